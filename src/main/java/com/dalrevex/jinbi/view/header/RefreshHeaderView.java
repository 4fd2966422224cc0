/*
 * Renders the header states of a pull-down refresh: an arrow with a pull/release hint, a progress
 * bar while refreshing and a success icon when done. arrowFlipped records which way the arrow
 * points, so each rotation animation runs once per crossing of the header height. onComplete and
 * onReset clear it, so the next pull starts with the arrow down. Child views are looked up in
 * onFinishInflate and the animations are loaded in the constructor, so both must happen before any
 * callback.
 */
package com.dalrevex.jinbi.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.dalrevex.jinbi.R;

public class RefreshHeaderView extends SwipeRefreshHeaderLayout {

    private TextView titleText;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private ImageView successImage;
    private boolean arrowFlipped = false;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    /**
     * Pull distance, in pixels, separating the pull label from the release label.
     */
    private int headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height);

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_up);
        rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_down);
    }

    @Override
    public void onComplete() {
        // Resetting the flag here means a pull that continues after completion does not replay the
        // down-rotation.
        arrowFlipped = false;
        successImage.setVisibility(VISIBLE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        titleText.setText(R.string.pull_to_refresh_complete_label);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.tvRefresh);
        arrowImage = (ImageView) findViewById(R.id.ivArrow);
        successImage = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    /**
     * Callbacks after completion are ignored. For example, with a 60px header, y = 70 flips the
     * arrow up once and shows the release label, and dropping back to y = 40 rotates it down once.
     * At exactly y = 60 neither branch runs, so the arrow and label keep their last state.
     */
    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            arrowImage.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            successImage.setVisibility(GONE);
            if (y > headerHeight) {
                titleText.setText(R.string.pull_to_refresh_release_label);
                if (!arrowFlipped) {
                    // Clearing any running animation first lets the new rotation start
                    // immediately, without waiting for the other one to finish.
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    arrowFlipped = true;
                }
            } else if (y < headerHeight) {
                if (arrowFlipped) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDownAnimation);
                    arrowFlipped = false;
                }
                titleText.setText(R.string.pull_to_refresh_pull_label);
            }
        }
    }

    @Override
    public void onPrepare() {

    }

    /**
     * Hides the arrow and success icon and shows the spinner. The arrow's animation is cleared so
     * that no rotation is left when it is shown again on the next move.
     */
    @Override
    public void onRefresh() {
        successImage.setVisibility(GONE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        titleText.setText(R.string.pull_to_refresh_refreshing_label);
    }


    @Override
    public void onRelease() {

    }

    /**
     * Returns everything to the hidden idle state but leaves the label text as it was; onMove sets
     * it again on the next pull.
     */
    @Override
    public void onReset() {
        arrowFlipped = false;
        successImage.setVisibility(GONE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }
}
