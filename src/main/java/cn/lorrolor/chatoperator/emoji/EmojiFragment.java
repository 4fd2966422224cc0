/*
 * Shows the shared emoji set as swipeable pages, one grid per page list, with a row of dots that
 * marks the current page. initData builds one GridView and EmojiAdapter per page, hands the views
 * to the ViewPager, then builds and sets the dots. Swiping updates mCurrentPageIndex, which the
 * click listener uses to pick the adapter the tapped item belongs to. A tap either inserts the
 * emoji span into mEditTextToControl or, for the delete icon, removes text before the cursor.
 */
package cn.lorrolor.chatoperator.emoji;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.emoji.ChatEmojiBody;
import cn.lorrolor.emoji.EmojiAdapter;
import cn.lorrolor.emoji.XNEmotion;
import cn.lorrolor.funcplus.ViewPagerAdapter;

import com.lorrolor.xnchatui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示某个表情包表情列表
 */
public class EmojiFragment extends BaseChatExtensionFragment {


    /**
     * Holds one page per entry of mEmojiData; its adapter is set once in initEmojiPager.
     */
    private ViewPager mVpEmoji; //显示表情的ViewPager

    /**
     * Gets one dot per page, added only when there is more than one page.
     */
    private LinearLayout mPageIndicator;

    /**
     * 表情包的数据
     */
    private List<List<ChatEmojiBody>> mEmojiData;
    /**
     * 用于存放不同表情页的View
     */
    private List<View> mEmojiPageList;
    /**
     * 用于存放不同表情页的EmojiAdapter
     */
    private List<EmojiAdapter> mEmojiAdapterList;
    //当前页数
    private int mCurrentPageIndex;

    @Override
    public float getContainerHeight() {
        return 235;
    }

    @Override
    protected void initCustomData(Bundle bundle) {
        // Takes the page lists straight from the XNEmotion singleton, so each inner list becomes
        // one grid page.
        mEmojiData = XNEmotion.getInstance().emojiLists;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.nt_chat_operator_fragment_emoji, container, false);
        mVpEmoji = (ViewPager) mView.findViewById(R.id.vp_contains);
        mPageIndicator = (LinearLayout) mView.findViewById(R.id.iv_image);
        return mView;
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The page views must exist before the pager adapter is built, and the dots must exist
        // before updateIndicatorByPosition can colour them.
        initEmojiData();
        initEmojiPager();
        initIndicator();
        //默认为第一页
        updateIndicatorByPosition(0);
    }

    private void initEmojiData() {
        mEmojiPageList = new ArrayList<>();
        mEmojiAdapterList = new ArrayList<>();
        // mEmojiPageList and mEmojiAdapterList are filled in the same order, so index i in both
        // refers to page i.
        for (int i = 0; i < mEmojiData.size(); i++) {
            GridView gridView = new GridView(mContext);
            EmojiAdapter emojiAdapter = new EmojiAdapter(mContext, mEmojiData.get(i));
            gridView.setAdapter(emojiAdapter);
            mEmojiAdapterList.add(emojiAdapter);
            //向每一页GridView设置事件监听器
            gridView.setOnItemClickListener(faceOnItemClickListener);
            // 每页7列
            int NUM_COLUMNS = 7;
            /**
             * 设置GridView的行数, 列数弹性适应
             */
            gridView.requestFocus();
            // With 7 columns a page of 21 items lays out as 3 rows.
            gridView.setNumColumns(NUM_COLUMNS);
            gridView.setBackgroundColor(0x0000000);
            gridView.setHorizontalSpacing(2);
            gridView.setVerticalSpacing(12);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(0, 24, 10, 0);
            gridView.setSelector(new ColorDrawable(0x0000000));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            mEmojiPageList.add(gridView);
        }
    }

    /**
     * GridView的每个item点击事件
     */
    private AdapterView.OnItemClickListener faceOnItemClickListener = new AdapterView.OnItemClickListener() {
        /**
         * position，每一页里每个表情的索引
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The adapter is looked up by mCurrentPageIndex rather than by parent, so it
                // relies on onPageSelected having kept that index in step with the visible page.
                ChatEmojiBody item = (ChatEmojiBody) mEmojiAdapterList.get(mCurrentPageIndex).getItem(position);
                // Delete key: if the text just before the cursor ends in "]" or in "] " (a code
                // with the space appended after it) and a "[" comes before it, everything from
                // the last "[" before the cursor up to the cursor is removed in one step and
                // the method returns; otherwise one character before the cursor is removed.
                if (item.getId() == R.drawable.nt_emoji_del_icon) {
                    int selectionCursor = mEditTextToControl.getSelectionStart();
                    String body = mEditTextToControl.getText().toString();
                    if (selectionCursor > 1) {//如果长度大于1
                        int start = body.lastIndexOf("[", selectionCursor - 1);//找到最后一个[的索引值
                        if (start >= 0 && (body.startsWith("]", selectionCursor - 1) || body.startsWith("] ", selectionCursor - 2))) {//如果检测到最后是]
                            mEditTextToControl.getText().delete(start, selectionCursor);//删除[到光标之间的文字
                            return;
                        } else {//删除最后一个字符
                            mEditTextToControl.getText().delete(selectionCursor - 1, selectionCursor);
                        }
                    }
                    // A cursor at 1 skips the branch above, so the single leading character is
                    // deleted here; at 0 nothing is removed.
                    if (selectionCursor == 1) {//如果长度为1
                        mEditTextToControl.getText().delete(selectionCursor - 1, selectionCursor);
                    }
                }
                // The append runs for any item with a non-empty character string; the trailing
                // space separates the inserted span from the next input.
                if (!TextUtils.isEmpty(item.getCharacter())) {//如果是表情
                    SpannableString spannableString = XNEmotion.addFace(mContext, item.getId(), item.getCharacter());
                    mEditTextToControl.append(spannableString);
                    mEditTextToControl.append(" ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void recycle() {

    }


    /**
     * 表情ViewPager初始化方法
     */
    private void initEmojiPager() {
        mVpEmoji.setAdapter(new ViewPagerAdapter(mEmojiPageList));
        mVpEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so that the click listener resolves positions against the page now shown.
                mCurrentPageIndex = position;
                updateIndicatorByPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mVpEmoji.setCurrentItem(0);
        // The limit equals the page count, so every page stays attached and no grid is rebuilt
        // while swiping.
        mVpEmoji.setOffscreenPageLimit(mEmojiPageList.size());//预渲染相应的页数
    }

    private void initIndicator() {
        //指示器 的初始化
        if (mEmojiPageList != null && mEmojiPageList.size() > 1) {
            mPageIndicator.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
            layoutParams.leftMargin = 12;
            layoutParams.rightMargin = 12;
            for (int i = 0; i < mEmojiPageList.size(); i++) {
                ImageView pointView = new ImageView(mContext);
                mPageIndicator.addView(pointView, layoutParams);
            }
        }
    }

    private void updateIndicatorByPosition(int position) {
        for (int i = 0; i < mPageIndicator.getChildCount(); i++) {
            ImageView pointView = (ImageView) mPageIndicator.getChildAt(i);
            // Only the dot at position gets the selected drawable; for example, with 3 pages and
            // position 1, dots 0 and 2 get point_1 and dot 1 gets point_2.
            pointView.setImageResource(i == position ? R.drawable.nt_emoji_point_2 : R.drawable.nt_emoji_point_1);
        }
    }
}
