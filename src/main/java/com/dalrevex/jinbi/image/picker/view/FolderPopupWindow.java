/*
 * Shows a full-width popup that lists image folders in a RecyclerView, over a dimmed background,
 * and slides the list in and out with animations. The constructor inflates the layout, sizes the
 * window and calls setupViews to build the adapter, so setItemClickListener and setFolders only
 * forward to that adapter afterwards. showAsDropDown starts the in-animation after the window is
 * shown. dismiss plays the out-animation first and closes the window through the parent class when
 * it ends, using the dismissing flag to drop calls that arrive in between.
 */
package com.dalrevex.jinbi.image.picker.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.image.picker.adapter.ImageSetAdapter;
import com.dalrevex.jinbi.image.picker.util.ScreenUtil;
import com.dalrevex.jinbi.image.picker.model.ImageFolder;

import java.lang.reflect.Method;
import java.util.List;

public class FolderPopupWindow extends PopupWindow {
    private View contentView;
    private Activity activity;
    private RecyclerView folderList;
    private ImageSetAdapter adapter;
    /**
     * Starts false, is set at the start of dismiss and is reset in onAnimationEnd.
     */
    private boolean dismissing = false;

    public FolderPopupWindow(Activity activity) {
        super();
        this.activity = activity;

        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_pupup_window_folder, null);

        setContentView(contentView);

        setWidth(ScreenUtil.getScreenWidth(activity));
        // The window leaves 96 dp of the screen uncovered, converted with ScreenUtil.dp2px; if 96
        // dp converts to 288 px on a 1920 px screen, the window is 1632 px tall.
        int screenHeight=ScreenUtil.getScreenHeight(activity)- ScreenUtil.dp2px(activity,96.0f);
        setHeight(screenHeight);
        setAnimationStyle(R.style.WindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // Alpha 153 of 255 gives black at 60% opacity behind the list.
        setBackgroundDrawable(new ColorDrawable(Color.argb(153,0,0,0)));

        // setupViews looks up views in contentView, so it has to run after the layout is inflated
        // and set.
        setupViews();
        applyTouchModal(this, false);
    }

    /**
     * 通过反射调用 PopupWindow.setTouchModal
     */
    public static void applyTouchModal(PopupWindow popupWindow, boolean touchModal) {
        // A null window is ignored.
        if (popupWindow == null) {
            return;
        }
        try {
            // setTouchModal is not public API, so it is looked up by name on PopupWindow and made
            // accessible; any failure, such as the method not being found, is caught below and
            // only printed.
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", new Class[]{Boolean.TYPE});
            method.setAccessible(true);
            method.invoke(popupWindow, new Object[]{Boolean.valueOf(touchModal)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a fresh adapter, so a listener or data passed in earlier would be lost if
     * this ran again; the constructor already calls it once.
     */
    public void setupViews() {
        adapter = new ImageSetAdapter(activity);

        folderList = (RecyclerView) contentView.findViewById(R.id.folder_list);
        // The divider is registered before the adapter and draws the lines between rows (see
        // FolderDivider).
        folderList.addItemDecoration(new FolderDivider());
        folderList.setLayoutManager(new LinearLayoutManager(activity));
        folderList.setAdapter(adapter);
    }

    /**
     * Forwards to the adapter built in setupViews, so setupViews must already have run, as it does
     * in the constructor.
     */
    public void setItemClickListener(ImageSetAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setFolders(List<ImageFolder> folders) {
        adapter.setData(folders);
    }

    @Override
    public void dismiss() {
        if (dismissing)
            return;

        dismissing = true;

        // The window stays open while down_out plays on the list; it closes in onAnimationEnd
        // through super.dismiss, and the flag is cleared there so the popup can be dismissed again
        // after it is shown again.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.down_out);
        folderList.startAnimation(animation);
        dismiss();

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;

                // Calls the PopupWindow implementation directly, because calling this class's
                // dismiss here would start the animation path over again.
                FolderPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The window must be showing before the list can animate, so the base call comes first and
        // up_in plays afterwards.
        super.showAsDropDown(anchor);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.up_in);
        folderList.startAnimation(animation);
    }

    /**
     * Reserves space under each row and draws an inset line there, using the activity's
     * item_divider drawable.
     */
    public class FolderDivider extends RecyclerView.ItemDecoration {
        private Drawable divider;

        public FolderDivider () {
            this.divider = activity.getResources().getDrawable(R.drawable.item_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Every item, the last one included, gets a bottom gap as tall as the drawable's
            // intrinsic height.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
            // Lines are inset 16 dp on both sides; for a 1080 px wide list where 16 dp is 48 px,
            // each line runs from x 48 to x 1032.
            int left = ScreenUtil.dp2px(parent.getContext(), 16.0f);
            int right = parent.getWidth() - left;

            int childCount = parent.getChildCount();

            // The loop stops one short of the child count, so the last attached row keeps its gap
            // but gets no line; with 5 rows on screen, 4 lines are drawn.
            for (int i = 0; i < childCount - 1; i ++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just below the child's bottom margin, inside the gap added by
                // getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
