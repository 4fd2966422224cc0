/*
 * Drives the pull-to-refresh header of an XNPullRecyclerView. The constructor finds an image view
 * and a text view inside that view's header. The pull and release callbacks clear the text and
 * load the rotating refresh drawable into the image. setHasMoreStatus decides which of the two is
 * shown, and the refreshing and default callbacks leave the header unchanged.
 */
package cn.lorrolor.uiview.recyclerview;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calroto.xnglide.Glide;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import com.lorrolor.xnchatui.R;

public class ImplOnPullShowViewListener implements XNPullRecyclerView.OnPullShowViewListener {

    private final ImageView nt_iv_anim_pull_refresh;
    private final TextView tv_loading;
    View mHeaderView;
    /**
     * Must be built after the pull view has inflated its header, since getRefreshHeaderView
     * returns the field that initView fills in.
     */
    public ImplOnPullShowViewListener(XNPullRecyclerView xnPullRecyclerView) {
        mHeaderView = xnPullRecyclerView.getRefreshHeaderView();
        nt_iv_anim_pull_refresh = (ImageView) mHeaderView.findViewById(R.id.nt_iv_anim_pull_refresh);
        tv_loading = (TextView) mHeaderView.findViewById(R.id.tv_loadmore);
    }

    @Override
    public void onPullDownRefreshState(int scrollY, int refreshHeadviewHeight, int dy) {
        tv_loading.setText("");
        // An IllegalArgumentException from the image load is caught and ignored here, so a failed
        // load during a drag leaves the image unchanged and touch handling goes on.
        try {
            Glide.with(GlobalUtilFactory.appContext).load(R.drawable.refreshrotate)
                    .into(nt_iv_anim_pull_refresh);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onReleaseRefreshState(int scrollY, int dy) {
        tv_loading.setText("");
        Glide.with(GlobalUtilFactory.appContext).load(R.drawable.refreshrotate)
                .into(nt_iv_anim_pull_refresh);
    }


    @Override
    public void onRefreshingState() {
    }

    private void loadingStart() {
        // The image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable background = (AnimationDrawable) nt_iv_anim_pull_refresh.getBackground();
        background.start();
    }

    private void loadingStop() {
        AnimationDrawable background = (AnimationDrawable) nt_iv_anim_pull_refresh.getBackground();
        background.stop();
    }


    @Override
    public void onDefaultState() {
    }

    /**
     * 下拉刷新和加载更多 UI
     *
     * @param hasMore true（有更多）
     * @param isPull
     */
    public void setHasMoreStatus(boolean hasMore, boolean isPull) {
        // Four outcomes: pull with more shows both views with the "more" string, and pull without
        // more shows only the image. Non-pull with more shows a visible but empty text and hides
        // the image, and non-pull without more hides both.
        if (isPull) {
            if (hasMore) {
                tv_loading.setVisibility(View.VISIBLE);
                nt_iv_anim_pull_refresh.setVisibility(View.VISIBLE);
                tv_loading.setText(mHeaderView.getResources().getString(R.string.xn_sdk_moreinfo));
            } else {
                // 如果再也没有 更多结果显示下拉刷新动画;
                nt_iv_anim_pull_refresh.setVisibility(View.VISIBLE);
                tv_loading.setVisibility(View.GONE);
            }
        } else {
            if (hasMore) {
                tv_loading.setVisibility(View.VISIBLE);
                nt_iv_anim_pull_refresh.setVisibility(View.GONE);
                tv_loading.setText("");
            } else {
                nt_iv_anim_pull_refresh.setVisibility(View.GONE);
                tv_loading.setVisibility(View.GONE);
            }
        }
    }

}
