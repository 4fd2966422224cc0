/*
 * A LinearLayout that stacks a refresh header above an XNRecyclerView and turns vertical drags
 * into pull-to-refresh and load-more callbacks. onInterceptTouchEvent takes a drag when the list
 * is at its top and the finger moves down, or while the header is still showing. onTouchEvent then
 * scrolls the whole layout and moves STATE between pull and release at one third of the header
 * height. On release, the layout either springs back or settles at that third and starts onRefresh
 * on a pool thread. A scroll listener calls onLoadMore at the list's end, and callers must call
 * refreshFinish or loadMreFinish to return STATE to DEFAULT.
 */
package cn.lorrolor.uiview.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.lorrolor.http.NtThreadPools;

import com.lorrolor.nttools.ScreenUtils;
import com.lorrolor.xnchatui.R;

public class XNPullRecyclerView extends LinearLayout implements View.OnTouchListener {
    private XNRecyclerView mRecyclerView;

    private int rfreshHeaderWidth;
    /**
     * Header height in pixels, set in initView; one third of it is both the pull/release threshold
     * and the resting offset while refreshing.
     */
    private int refreshHeadviewHeight;
    /**
     * Fed every event in onTouchEvent and cleared on release; it is recycled on detach and
     * obtained again on attach.
     */
    private VelocityTracker mVelocityTracker = null;
    // 为了流畅的滑动
    private Scroller mScroller;
    private int mTouchSlop;

    private OnPullListener mOnPullListener;
    private OnPullShowViewListener mOnPullShowViewListener;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private View mRefreshHeaderView;
    private OnTouchRecycleListener onTouchRecycleListener;
    /**
     * Set by the scroll-state listener and by drags handled in onTouchEvent; read through
     * isScrolling().
     */
    private boolean isScrolling;

    /**
     * Written by both onInterceptTouchEvent and onTouchEvent, so the first move that onTouchEvent
     * handles measures its delta from the last intercepted point.
     */
    private int mLastX = 0;
    private int mLastY = 0;
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;
    private int DEFAULT = 0;


    /**
     * 下面是下拉和上滑 四种状态的定义
     */
    //元素下拉状态
    public final int PULL_DOWN_REFRESH = 1;
    //释放刷新状态
    public final int RELEASE_REFRESH = 2;
    //正在刷新状态
    public final int REFRESHING = 3;
    //正在加载更多中
    public final int LOAD_MORE = 4;

    //当前的元素状态，默认是正常什么都没干的状态
    public int STATE = DEFAULT;


    public XNPullRecyclerView(Context context) {
        super(context);
        initlayout();
        initView(context);
    }

    /**
     * initlayout must run first because the check reads refreshHeadviewId, which it sets.
     */
    public XNPullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initlayout();
        if (refreshHeadviewId != 0) {
            initView(context);
        }

    }

    public XNPullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initlayout();
        if (refreshHeadviewId != 0) {
            initView(context);
        }
    }

    int refreshHeadviewId;

    private void initlayout() {
        refreshHeadviewId = R.layout.nt_chat_listview_head;
    }

    private void initView(Context context) {
        mScroller = new Scroller(getContext());
        mVelocityTracker = VelocityTracker.obtain();
        // Inflated without attaching, then added as the first child so the header sits above the
        // list.
        mRefreshHeaderView = LayoutInflater.from(context).inflate(refreshHeadviewId, this, false);

        addView(mRefreshHeaderView);
        // The header is 240 units tall, converted to pixels by ScreenUtils.dpToPxRounded. One
        // third of this height is the threshold that separates "pull" from "release to refresh".
        refreshHeadviewHeight = ScreenUtils.dpToPxRounded(context,240);

        LinearLayout.LayoutParams headParam = new LayoutParams(LayoutParams.FILL_PARENT, refreshHeadviewHeight);
        // A negative top margin equal to the height hides the whole header above the view at
        // scrollY 0; pulling drives scrollY negative to reveal it.
        headParam.setMargins(0, -refreshHeadviewHeight, 0, 0);

        mRefreshHeaderView.setLayoutParams(headParam);

        mRecyclerView = new XNRecyclerView(context);
        // With clipping off, items are drawn into the 30 dp top and bottom padding while
        // scrolling.
        mRecyclerView.setClipToPadding(false);
        // 底部也增加high 处理通知栏cell上移
        mRecyclerView.setPadding(0, ScreenUtils.dpToPxRounded(context, 30.0F), 0, ScreenUtils.dpToPxRounded(context, 30.0F));
         mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Lets onTouch report the list's ACTION_DOWN events without consuming them.
        mRecyclerView.setOnTouchListener(this);
        addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Both listeners and the animator change need mRecyclerView, so they must come after it is
        // created.
        setLoadMore();
        setScrollListener();
        closeDefaultAnimator();

    }

    public void closeDefaultAnimator() {
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    }


    private void setLoadMore() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //是最后一个可见的ITEM时才加载
                int lastVisibleItem;
                // GridLayoutManager extends LinearLayoutManager, so grids are handled by this
                // first branch.
                if (mLayoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                } else if (mLayoutManager instanceof GridLayoutManager) {
                    lastVisibleItem = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
                    // Takes the largest last-visible position across all spans.
                    int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(into);
                    lastVisibleItem = into[0];
                    for (int pos : into) {
                        lastVisibleItem = Math.max(lastVisibleItem, pos);
                    }
                } else {
                    // After the increment this becomes 0, which matches only an empty adapter.
                    lastVisibleItem = -1;
                }
                lastVisibleItem++;
                // Example: with 20 items, a last visible position of 19 becomes 20 and equals the
                // count. mAdapter must already be set through setAdapter.
                if (lastVisibleItem == mAdapter.getItemCount()) {
                    // The DEFAULT check stops repeated onLoadMore calls during one load, until
                    // loadMreFinish resets STATE.
                    if (mOnPullListener != null && STATE == DEFAULT) {
                        STATE = LOAD_MORE;
                        mOnPullListener.onLoadMore();
                    }
                }
            }
        });
    }


    private void setScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The numbers 0, 1 and 2 are RecyclerView's idle, dragging and settling scroll
                // states.
                switch (newState) {
                    case 1: {//拖动
                        isScrolling = true;
                        break;
                    }
                    case 0: {//停止滑动
                        isScrolling = false;
                        break;
                    }
                    case 2: {//手指做了抛的动作（手指离开屏幕前，用力滑了一下）
                        isScrolling = true;
                        break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
            }
        });
    }

    private void smoothScrollBy(int dx, int dy) {
        //设置mScroller的滚动偏移量，这里只需要y轴的偏移量
        mScroller.startScroll(0, getScrollY(), 0, dy, 500);//设置dx 无关
        invalidate();//这句代码一定要有，重绘view ,会调用 computeScroll
    }

    @Override
    public void computeScroll() {
        //判断mScroller滚动是否完成
        if (mScroller.computeScrollOffset()) {//如果正在滚动，返回true
            //            这里调用View的scrollTo()完成实际的滚动
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            //             必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mVelocityTracker.addMovement(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any spring-back in progress so a new drag starts from the current offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;

                // The header only follows the finger while scrollY is in (-height, 0], and at half
                // the finger distance. Example: deltaY 40 scrolls by -20, so scrollY falls.
                if (getScrollY() <=0
                        && (getScrollY() <=0)
                        && (getScrollY() > -refreshHeadviewHeight)) {
                    //让header随着手指的滑动而改变高度
                    scrollBy(0, -deltaY / 2);
                }

                // 暂时只处理下拉刷新 !
                if (getScrollY() > -refreshHeadviewHeight / 3 && !(STATE == REFRESHING) && STATE != LOAD_MORE) {
                    //松开之后可以下拉，显示下拉刷新
                    STATE = PULL_DOWN_REFRESH;

                    if (mOnPullShowViewListener != null) {
                        isScrolling = true;
                        //通知 ui 控件作出处理； 参数1 需要滚动的高度； 参数2 就是多少需要显示的高度； 参数3 手指移动的距离
                        mOnPullShowViewListener.onPullDownRefreshState(getScrollY(), refreshHeadviewHeight / 3, deltaY);
                    }
                }

                // Continuing the example, scrollY -300 is below -240 and gives RELEASE_REFRESH. At
                // exactly -240 neither branch changes STATE.
                if (getScrollY() < -refreshHeadviewHeight / 3 && !(STATE == REFRESHING) && STATE != LOAD_MORE) {
                    STATE = RELEASE_REFRESH;
                    if (mOnPullShowViewListener != null) {
                        
                        //通知 ui 控件作出处理
                        mOnPullShowViewListener.onReleaseRefreshState(getScrollY(), deltaY);
                    }
                }


                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 回弹到原点
                int scrollY = getScrollY();
                // In DEFAULT there is no case, so no spring-back starts.
                switch (STATE) {
                    case PULL_DOWN_REFRESH:
                        //下拉距离不够，松手后隐藏下拉头
                        STATE = DEFAULT;
                        smoothScrollBy(0, -scrollY);
                        break;
                    case LOAD_MORE:
                        // During load-more the header springs back, but STATE stays LOAD_MORE
                        // until loadMreFinish.
                        smoothScrollBy(0, -scrollY);
                        break;
                    //刷新
                    case RELEASE_REFRESH:
                        STATE = REFRESHING;
                        // Settles at one third of the header height. Example: height 720 and
                        // scrollY -300 give dy = -240 + 300 = 60, ending at -240.
                        smoothScrollBy(0, -(refreshHeadviewHeight / 3) - scrollY);
                        // 加载数据持续刷新
                        if (mOnPullShowViewListener != null) {
                            //通知 业务处理控件-更新UI
                            mOnPullShowViewListener.onRefreshingState();
                        }

                        // 通知刷新
                        if (mOnPullListener != null) {
                            // 子线程发起请求
                            NtThreadPools.getInstance().getThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // onRefresh runs on a thread from NtThreadPools, not on the
                                    // thread delivering touch events.
                                    mOnPullListener.onRefresh();
                                }
                            });
                        }
                        break;
                    //如果下拉距离没到刷新位置则直接隐藏
                    case REFRESHING:
                        // While refreshing, a deeper pull settles back at the one-third line, and
                        // a shallower one springs to 0 without leaving REFRESHING.
                        if (getScrollY() < -(refreshHeadviewHeight / 3)) {
                            smoothScrollBy(0, -(refreshHeadviewHeight / 3) - scrollY);
                        } else {
                            smoothScrollBy(0, -scrollY);
                        }

                        break;

                }
                isScrolling = false;
                mVelocityTracker.clear();
                break;
        }
        mLastX = x;
        mLastY = y;
        // Returning true consumes the rest of the gesture, so the list gets no events until the
        // next ACTION_DOWN.
        return true;
    }

    /***
     * 复写onInterceptTouchEvent来判断滑动事件是否用于触发下拉刷新功能
     * 当RecyclerView第一个item完全可见且向下滑动，或下拉头仍未收起时返回true
     * 则执行onTouchEvent，否则返回false交由子RecyclerView进行滚动处理
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean intercepte = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                int firstVisibleItemFlag;
                // Grids take this branch as well, because they are LinearLayoutManagers.
                if (mLayoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemFlag = ((LinearLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition();
                } else if (mLayoutManager instanceof GridLayoutManager) {
                    firstVisibleItemFlag = ((GridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition();
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
                    int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(into);
                    // For staggered grids only the first span's position is checked.
                    firstVisibleItemFlag = into[0];
                } else {
                    firstVisibleItemFlag = -1;
                }

                // A list with no completely visible item counts as being at the top, so a downward
                // drag there is intercepted.
                if (firstVisibleItemFlag == -1) // - 1 错误位示空
                {
                    firstVisibleItemFlag = 0;
                }

                // Example: deltaY 12 and deltaX 3 with item 0 fully visible is intercepted. Any
                // move while scrollY < 0 is also intercepted, whatever its direction.
                if ((firstVisibleItemFlag == 0 && (deltaY > 0) && Math.abs(deltaY) > Math.abs(deltaX)) || (getScrollY() < 0)) {
                    //第二个条件刷新头没恢复之前，让其刷新不被另一个列表的上拉、下滑影响
                    intercepte = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercepte = false;
                break;
        }
        // These run for every action, ACTION_DOWN included, so the first move's delta is measured
        // from the touch-down point.
        mLastX = x;
        mLastY = y;
        mLastXIntercept = x;
        mLastYIntercept = y;
        return intercepte;
    }

    public void loadMreFinish() {
        getRecyclerView().getAdapter().notifyDataSetChanged();
        // Returning to DEFAULT re-enables both load-more and pulling.
        STATE = DEFAULT;
    }

    /**
     * 刷新完成时调用，恢复初始状态
     */
    public void refreshFinish() {
            // Springs the header back to scrollY 0 over 500 ms, starting from wherever it is now.
            smoothScrollBy(0, (0 - getScrollY()));
            getRecyclerView().getAdapter().notifyDataSetChanged();
            // STATE changes at once, before the spring-back finishes, so a new pull can begin
            // during it.
            STATE = DEFAULT;
            if (mOnPullShowViewListener != null) {
                mOnPullShowViewListener.onDefaultState();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        // The load-more listener reads mAdapter, so setAdapter must be called before the list
        // scrolls.
        mRecyclerView.setAdapter(mAdapter);
    }


    public View getRefreshHeaderView() {
        return mRefreshHeaderView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        // The touch and scroll logic branch on this field; other manager types make both the
        // load-more and intercept checks fall back to -1.
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The tracker is obtained again when the same view is re-attached.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        super.onDetachedFromWindow();
    }

    public void setOnPullListener(OnPullListener l) {
        this.mOnPullListener = l;
    }


    public void setOnPullShowViewListener(OnPullShowViewListener onPullShowViewListener) {
        this.mOnPullShowViewListener = onPullShowViewListener;
    }

    public void setOnTouchRecycleListener(OnTouchRecycleListener onTouchRecycleListener) {
        this.onTouchRecycleListener = onTouchRecycleListener;
    }

    public LinearLayoutManager getmLayoutManager() {
        // Throws ClassCastException if a StaggeredGridLayoutManager or another non-linear manager
        // was set.
        return (LinearLayoutManager) mLayoutManager;
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    /**
     * 下拉和加载更多的监听
     */
    public interface OnPullListener {

        void onRefresh();

        void onLoadMore();
    }

    /**
     * 移动模块的逻辑在 XNpullRecycler控制时的接口事件回调
     */
    public interface OnPullShowViewListener {
        void onPullDownRefreshState(int scrollY, int refreshHeadviewHeight, int dy);
        void onReleaseRefreshState(int scrollY, int dy);

        void onRefreshingState();
        void onDefaultState();
    }

    /**
     * 间接 实现XNPullRecyclerView 的touch时间监听时间
     */
    public interface OnTouchRecycleListener {
        void onTouchRecycleDown();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && (onTouchRecycleListener != null)) {
            onTouchRecycleListener.onTouchRecycleDown();
        }
        // Returning false leaves the event to the list; only ACTION_DOWN is reported, and only
        // when a listener is set.
        return false;
    }
}
