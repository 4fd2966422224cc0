/*
 * Builds the plus panel: a list of plus functions split into pages of eight, each shown as a
 * 4-column grid in a ViewPager with page dots. updateFuncs reloads the functions from XNSDKUICore,
 * keeps only type 1, slices them into mFuncData and calls initData, which rebuilds grids, dots and
 * pager only after initView has set isInitView. Page views, adapters and page data share the same
 * index order, and updateIndicatorByPosition records the current page so that a tap resolves to
 * the right adapter and is passed by name to FunctionCallBack.
 */
package cn.lorrolor.chatoperator.plus;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.funcplus.FunctionCallBack;
import cn.lorrolor.funcplus.FunctionPlusAdapter;
import cn.lorrolor.funcplus.FunctionSettingsBody;
import cn.lorrolor.funcplus.ViewPagerAdapter;

import com.lorrolor.nttools.ToastUtil;
import com.lorrolor.xnchatui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>Fragment name : PlusFuncFragment</p>
 * <p>Description :加号下的功能的Frg</p>
 */

public class PlusFuncFragment extends BaseChatExtensionFragment {
    private ToastUtil mToast;
    /**
     * Together with SINGLE_PAGE_FUNC_NUM this gives two rows of four per full page.
     */
    private final int COLUMNS_NUM = 4;//功能区列数
    private final int SINGLE_PAGE_FUNC_NUM = 8;//单页功能数量
    /**
     * A copy-on-write list, so updateFuncs can remove entries while iterating over it.
     */
    public final List<FunctionSettingsBody> mFuncList = new CopyOnWriteArrayList<>();//动态功能列表
    /**
     * 用于存放所有的Funcs
     */
    private final List<List<FunctionSettingsBody>> mFuncData = new ArrayList<>();
    /**
     * 用于存放不同功能页的FunctionPlusAdapter
     */
    private final List<FunctionPlusAdapter> mFuncAdapterList = new ArrayList<>();


    private ViewPager mVpFunc; //显示功能的ViewPager

    private LinearLayout mPageIndicator;
    /**
     * 用于存放不同Fnc页的View
     */
    private final List<View> mFuncPageList = new ArrayList<>();
    private int mCurrentPageIndex;
    /**
     * Set in initView; until then initData skips rebuilding because mVpFunc and mPageIndicator are
     * not yet bound.
     */
    private boolean isInitView;//判断是否已经初始化了View


    @Override
    public float getContainerHeight() {
        return 235;
    }

    @Override
    public void onVisiabilityChanged(boolean isVisiable) {
        // Each page's adapter is told to refresh when visibility changes; a page whose view or
        // adapter is not of the expected type only logs its exception, and the remaining pages are
        // still refreshed.
        if (mFuncPageList == null){
            return;
        }
        for (View v : mFuncPageList) {
            try{
                GridView gridView = (GridView) v;
                BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();
                adapter.notifyDataSetChanged();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initCustomData(Bundle bundle) {
        mToast = new ToastUtil();
        // If this runs before initView, the page data is prepared here but the views are built
        // later through initData.
        updateFuncs();

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.nt_chat_operator_fragment_func, container, false);
        mVpFunc = (ViewPager) mView.findViewById(R.id.vp_contains);
        mPageIndicator = (LinearLayout) mView.findViewById(R.id.iv_image);
        isInitView = true;
        return mView;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Order matters: page views are built first, the dots are counted from them, and the pager
        // adapter wraps the same mFuncPageList.
        if (isInitView) {
            initFuncData();
            initIndicator();
            initFuncPager();
            //默认为第一页
            updateIndicatorByPosition(0);
        }
    }

    private void initFuncData() {
        try{
            // Both lists are cleared so that a repeated updateFuncs replaces pages instead of
            // appending duplicates.
            mFuncAdapterList.clear();
            mFuncPageList.clear();
            if (mFuncData != null) {
                for (int i = 0; i < mFuncData.size(); i++) {
                    mFuncPageList.add(getPageContent(i));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private View getPageContent(int pageIndex) {
        if (mContext == null) {
            // Falls back to the Fragment's context when mContext has not been set yet.
            mContext = getContext();
        }
        FunctionPlusAdapter functionAdapter = new FunctionPlusAdapter(mContext, mFuncData.get(pageIndex));
        // Adapters are added in page order, so mFuncAdapterList index matches the page index used
        // by the click listener.
        mFuncAdapterList.add(functionAdapter);
        GridView gridView = new GridView(mContext);
        gridView.setAdapter(functionAdapter);
        //向每一页GridView设置事件监听器
        gridView.setOnItemClickListener(functionOnItemClickListener);
        /**
         * 设置GridView的行数, 列数弹性适应
         */
        gridView.requestFocus();
        gridView.setNumColumns(COLUMNS_NUM);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(0);
        gridView.setPadding(1, 0, 1, 1);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        gridView.setGravity(Gravity.TOP);
        return gridView;
    }


    /**
     * GridView的每个item点击事件
     */
    private AdapterView.OnItemClickListener functionOnItemClickListener = new AdapterView.OnItemClickListener() {
        /**
         * position，每一页里每个功能的索引
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Like the emoji panel, it relies on mCurrentPageIndex matching the visible page;
                // any failure, such as an out-of-range index, is only logged.
                FunctionSettingsBody item = mFuncAdapterList.get(mCurrentPageIndex).getItem(position);
                /**
                 * 执行回调方法
                 */
                FunctionCallBack.getInstance().lorrolorCallBack(getActivity(), item.functionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void recycle() {

    }


    /**
     * Func的ViewPager初始化方法
     */
    private void initFuncPager() {
        try{
            ViewPagerAdapter adapter = new ViewPagerAdapter(mFuncPageList);
            mVpFunc.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // setOnPageChangeListener replaces any earlier listener, so rebuilding the pager does
            // not stack duplicate callbacks.
            mVpFunc.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateIndicatorByPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mVpFunc.setCurrentItem(0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initIndicator() {
        // Old dots are cleared before the size check, so shrinking to a single page leaves no
        // stale dots.
        mPageIndicator.removeAllViews();
        //指示器 的初始化
        if (mFuncPageList != null && mFuncPageList.size() > 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
            layoutParams.leftMargin = 12;
            layoutParams.rightMargin = 12;
            for (int i = 0; i < mFuncPageList.size(); i++) {
                ImageView pointView = new ImageView(mContext);
                mPageIndicator.addView(pointView, layoutParams);
            }
        }
    }

    private void updateIndicatorByPosition(int position) {
        // The current page is recorded here rather than in onPageSelected, so the reset to page 0
        // in initData also resets the index used for clicks.
        mCurrentPageIndex = position;
        for (int i = 0; i < mPageIndicator.getChildCount(); i++) {
            ImageView pointView = (ImageView) mPageIndicator.getChildAt(i);
            pointView.setImageResource(i == position ? R.drawable.nt_emoji_point_2 : R.drawable.nt_emoji_point_1);
        }
    }

    private void showToast(int id) {
        mToast.showMessage(mContext, mContext.getResources().getString(id));
    }

    /**
     * 动态Fragment数据更新方法
     */
    public synchronized void updateFuncs() {
        try{
            // Both lists are cleared first, so a null result from XNSDKUICore leaves the panel
            // empty after initData.
            mFuncData.clear();
            mFuncList.clear();
            List<FunctionSettingsBody> functionSettingsBodyList = XNSDKUICore.getInstance().getAllDefaultPlusFunctions();
            if (functionSettingsBodyList != null) {
                mFuncList.addAll(functionSettingsBodyList);
                // 只保留类型为1的功能
                for (FunctionSettingsBody body : mFuncList) {
                    // Removing during the for-each is allowed because the CopyOnWriteArrayList
                    // iterator walks a snapshot.
                    if (body.plusFunctionType != 1) {
                        mFuncList.remove(body);
                    }
                }
                int pageNum = calcPageNum();

                for (int i = 0; i < pageNum; i++) {
                    // Example: 11 functions give 2 pages, sliced as [0,8) and [8,11); toIndex is
                    // capped at the list size so the last page can be short.
                    int toIndex = Math.min((i + 1) * SINGLE_PAGE_FUNC_NUM, mFuncList.size());
                    List<FunctionSettingsBody> functionSettingsBodyListTemp = mFuncList.subList(i * SINGLE_PAGE_FUNC_NUM, toIndex);
                    // The slice is copied because subList is only a view of mFuncList, which the
                    // next updateFuncs clears.
                    CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList(functionSettingsBodyListTemp);
                    mFuncData.add(copyOnWriteArrayList);
                }
            }
            initData();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private int calcPageNum() {
        // Integer division rounded up: 16 functions give 2 pages, 17 give 3, and 0 give none.
        int pageNum = mFuncList.size() / SINGLE_PAGE_FUNC_NUM;
        if (mFuncList.size() % SINGLE_PAGE_FUNC_NUM != 0) {
            pageNum += 1;
        }
        return pageNum;
    }
}
