/*
 * Shows a modal loading dialog with a line of text and a spinning image. show adds it through the
 * activity's support fragment manager. onCreateView removes the title, makes the window
 * transparent, blocks outside-touch cancelling and starts the animation, and onDestroyView stops
 * it.
 */
package com.dalrevex.jinbi.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;

public class LoadingFragment extends DialogFragment {

    @BindView(R.id.tip_text)
    TextView loadingMsg;

    @BindView(R.id.loading_img)
    ImageView loadingImg;

    public void show(FragmentActivity activity) {
        // Any exception from showing, such as the fragment manager refusing after state is saved,
        // is printed instead of thrown.
        try {
            this.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMessage(String message) {
        // Before onCreateView has bound the views, the message is ignored rather than stored.
        if (loadingMsg != null) loadingMsg.setText(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.layout_loading_dialog, container);
        // Fills loadingMsg and loadingImg, which setMessage and onDestroyView rely on.
        ButterKnife.bind(this, view);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_loading_dialog);
        loadingImg.startAnimation(anim);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the animation started in onCreateView once the view is torn down.
        loadingImg.clearAnimation();
    }

}
