/*
 * Renders the footer states of a pull-up load-more gesture: a pull/release hint, a progress bar
 * while loading and a success icon when done. The three child views are looked up in
 * onFinishInflate, so the callbacks work only after the layout has been inflated with views
 * carrying those ids.
 */
package com.dalrevex.jinbi.view.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.dalrevex.jinbi.R;

public class LoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    private TextView loadMoreText;
    private ImageView successIcon;
    private ProgressBar progressBar;
    /**
     * Pull distance, in pixels, past which releasing triggers a load.
     */
    private int footerHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only swaps the progress bar for the success icon; the label keeps its loading text.
     */
    @Override
    public void onComplete() {
        progressBar.setVisibility(GONE);
        successIcon.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
        successIcon = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onLoadMore() {
        loadMoreText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * A pull-up reports y as negative, hence the negation. For example, with a 50px footer, y =
     * -60 gives 60 >= 50 and shows the release label, while y = -30 shows the pull label. Moves
     * after completion change nothing.
     */
    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            successIcon.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            if (-y >= footerHeight) {
                loadMoreText.setText(R.string.pull_to_refresh_from_bottom_release_label);
            } else {
                loadMoreText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
            }
        }
    }

    @Override
    public void onPrepare() {
        successIcon.setVisibility(GONE);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onReset() {
        successIcon.setVisibility(GONE);
    }
}
