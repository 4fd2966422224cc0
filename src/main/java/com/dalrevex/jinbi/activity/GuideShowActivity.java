/*
 * Shows a guide image for the model passed in the "data" extra. Once Glide delivers the bitmap,
 * the image view is sized to the screen and the container is made visible. Tapping the image opens
 * the intent ModuleData builds from the model's URL; tapping cancel only closes the screen. Both
 * taps and onDestroy record the model's id in the "GuideShow" preferences, so one exit writes the
 * same id more than once.
 */
package com.dalrevex.jinbi.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.GuideShowModel;
import com.dalrevex.jinbi.model.module.ModuleData;
import com.dalrevex.jinbi.util.AppUtil;

public class GuideShowActivity extends Activity {

    @BindView(R.id.iv_guide_channel)
    ImageView ivGuide;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.relative_guide)
    LinearLayout guideLinear;
    /**
     * Set only inside the Glide callback, once the image size is known.
     */
    private int bitmapHeight;
    private GuideShowModel guideModel;
    @OnClick(R.id.iv_guide_channel)
    public void goChannel(){
        startActivity(ModuleData.getIntent(this, guideModel.getUrl()));
        markShown();
        finish();
    }
    @OnClick(R.id.iv_cancel)
    public void cancelShow(){
        finish();
        markShown();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide_channel);
        ButterKnife.bind(this);
        loadGuide();
    }

    protected void loadGuide() {
        // Without this extra nothing is loaded and markShown records nothing.
        guideModel = (GuideShowModel) getIntent().getSerializableExtra("data");
        if (guideModel!= null) {
            Glide.with(this).load(guideModel.getImgUrl()).asBitmap().into(new SimpleTarget() {
                public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Scale to screen width, keeping the aspect ratio, capped at the screen width
                    bitmapHeight = AppUtil.getScreenWidth(GuideShowActivity.this) * bitmap.getHeight() / bitmap.getWidth();
                    // Multiplying before dividing keeps integer precision. For example, a
                    // 1080-wide screen and a 750x1000 bitmap give 1440, which is cut to 1080,
                    // while a 1000x500 bitmap gives 540 and stays.
                    bitmapHeight = Math.min(AppUtil.getScreenWidth(GuideShowActivity.this), bitmapHeight);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bitmapHeight);
                    ivGuide.setLayoutParams(layoutParams);
                    ivGuide.setImageBitmap(bitmap);
                    guideLinear.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResourceReady(Object o, GlideAnimation glideAnimation) {
                    showBitmap((Bitmap) o, glideAnimation);
                }
            });
        }
    }

    private void markShown() {
        if (guideModel == null) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("GuideShow", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only one id is kept, and each call overwrites the previous one; apply saves in the
        // background.
        editor.putInt("id", guideModel.getId());
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the id even when the screen closes without either button being tapped.
        markShown();
    }
}
