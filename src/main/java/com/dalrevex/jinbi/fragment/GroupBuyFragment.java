/*
 * Shows a list of group-buy gifts, an optional advert list above it, and a sort bar whose three
 * buttons reorder the gifts. initData wires adapters and listeners and fires the first request;
 * pull-to-refresh repeats it, and onDataReceived parses the JSON reply with Gson, refills both
 * adapters and resets every sort button to the neutral icon. Each sort click flips a static flag,
 * calls sortGifts and swaps arrow icons. Scroll callbacks and every layout pass reposition the
 * sort bar so it sticks to the top once scrolled past realView.
 */
package com.dalrevex.jinbi.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.task.RequestTask;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.PayOrderActivity;
import com.dalrevex.jinbi.adapter.GroupBuyAdapter;
import com.dalrevex.jinbi.adapter.GroupBuySecondAdapter;
import com.dalrevex.jinbi.comparator.SortComparator;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.GroupBuyModel;
import com.dalrevex.jinbi.model.db.GiftInfoModel;
import com.dalrevex.jinbi.view.LockableListView;
import com.dalrevex.jinbi.view.MyScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 拼团列表
 */
public class GroupBuyFragment extends BaseFragment implements MyScrollView.OnScrollListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.secondlist)
    LockableListView listView;
    @BindView(R.id.firstlist)
    LockableListView firstList;
    @BindView(R.id.group_purchase_gift_gold)
    Button groupPurchaseGiftGold;
    @BindView(R.id.group_purchase_price)
    Button groupPurchasePrice;
    @BindView(R.id.group_purchase_stock)
    Button groupPurchaseStock;
    @BindView(R.id.realview)
    View realView;
    @BindView(R.id.topsort)
    LinearLayout topSort;
    @BindView(R.id.swipe_target)
    MyScrollView myScrollView;
    @BindView(R.id.image_view)
    ImageView imageView;

    /**
     * giftAdapter feeds listView (secondlist) and adAdapter feeds firstList; the names cross over,
     * so check the ids before swapping them.
     */
    private GroupBuyAdapter giftAdapter;
    private GroupBuySecondAdapter adAdapter;

    /**
     * Static, so the alternation is shared by every instance and survives fragment recreation; a
     * refresh resets the icons but not these flags.
     */
    private static boolean goldSortAscending = true;
    private static boolean priceSortAscending = true;
    private static boolean stockSortAscending = true;

    /**
     * Replaced by fresh instances on each initSortIcons call.
     */
    private Drawable arrowUpIcon;
    private Drawable arrowDownIcon;
    private Drawable sortIcon;

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestGiftList();
        }
    };

    private GroupBuyAdapter.OnGiftActionListener giftClickListener = new GroupBuyAdapter.OnGiftActionListener() {
        @Override
        public void onRemainderClick(GroupBuyModel.GiftsModel gift) {
            // The single chosen gift is converted and sent as a one-element list under "selected".
            GiftInfoModel model = gift.transferToGiftInfoModel(gift);
            ArrayList<GiftInfoModel> deleteGiftIds = new ArrayList<>();
            deleteGiftIds.add(model);

            Intent confirmIntent = new Intent(activity, PayOrderActivity.class);
            confirmIntent.putExtra("selected", deleteGiftIds);
            startActivity(confirmIntent);
        }

        @Override
        public void onItemClick(GroupBuyModel.GiftsModel gift) {
            Intent intent = new Intent(activity, GiftDetailActivity.class);
            intent.putExtra("gift_id", String.valueOf(gift.getGiftID()));
            startActivity(intent);
        }
    };

    private GroupBuySecondAdapter.OnAdvertGiftClickListener adClickListener = new GroupBuySecondAdapter.OnAdvertGiftClickListener() {
        @Override
        public void onGiftClick(GroupBuyModel.GuangGaoModel guangGaoModel, int position) {
            Intent intent = new Intent(activity, GiftDetailActivity.class);
            // position indexes the advert's own gift list, not the outer advert list.
            intent.putExtra("gift_id", String.valueOf(guangGaoModel.getGifts().get(position).getGiftID()));
            startActivity(intent);
        }
    };

    @Override
    protected void initView() {
        setupScrollListener();
        // Only pull-to-refresh is enabled, so the whole list is always reloaded rather than paged.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(refreshListener);

        giftAdapter = new GroupBuyAdapter(activity);
        adAdapter = new GroupBuySecondAdapter(activity);
        giftAdapter.setOnItemClickListener(giftClickListener);
        adAdapter.setOnItemClickListener(adClickListener);
        listView.setAdapter(giftAdapter);
        firstList.setAdapter(adAdapter);

        requestGiftList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_buy;
    }

    private void requestGiftList() {
        // onDataObject acts only on replies whose url equals this same key.
        new RequestTask(this, "gift_fktg_list").execute();
    }

    @Override
    public void onDataObject(String url, JSONObject response) {
        // Runs before the key check, so any reply stops the refresh spinner.
        swipeToLoadLayout.setRefreshing(false);
        if ("gift_fktg_list".equals(url)) {
            try {
                Type type = new TypeToken<GroupBuyModel>() {
                }.getType();
                GroupBuyModel model = new Gson()
                        .fromJson(response.toString(), type);
                // Both adapters are emptied before parsing the parts; if a getter below throws,
                // the catch leaves the lists empty.
                giftAdapter.clearGifts();
                adAdapter.clearItems();

                List<GroupBuyModel.GiftsModel> gifts = model.getFktgList().getGifts();
                // A null or empty gift list hides the sort bar, since there is nothing to sort.
                if (gifts!=null&&gifts.size()>0) {
                    giftAdapter.addGifts(gifts);
                    topSort.setVisibility(View.VISIBLE);
                }else{
                    topSort.setVisibility(View.GONE);
                }

                List<GroupBuyModel.GuangGaoModel> guanggaoAll = model.getFktgGg().getGuangGao();
                // The advert list is shown only when its first entry exists and has a title; a
                // list whose first entry lacks a title is dropped entirely.
                if (guanggaoAll != null && !guanggaoAll.isEmpty() && guanggaoAll.get(0) != null && guanggaoAll.get(0).getTitle() != null) {
                    adAdapter.addItems(guanggaoAll);
                    firstList.setVisibility(View.VISIBLE);
                } else {
                    firstList.setVisibility(View.GONE);
                    // With the advert list gone, focus is moved onto the sort bar.
                    topSort.setFocusable(true);
                    topSort.setFocusableInTouchMode(true);
                    topSort.requestFocus();
                }

                initSortIcons();

                // After every load all three buttons show the neutral icon, since the new data is
                // unsorted.
                groupPurchaseGiftGold.setCompoundDrawables(null, null, sortIcon, null);
                groupPurchasePrice.setCompoundDrawables(null, null, sortIcon, null);
                groupPurchaseStock.setCompoundDrawables(null, null, sortIcon, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void initSortIcons() {
        arrowUpIcon = getResources().getDrawable(R.mipmap.up);
        arrowDownIcon = getResources().getDrawable(R.mipmap.down);
        sortIcon = getResources().getDrawable(R.mipmap.groupbuy_sort);
        // setCompoundDrawables draws using the drawable's bounds, so without these calls the icons
        // would have zero size.
        arrowUpIcon.setBounds(0, 0, arrowUpIcon.getMinimumWidth(), arrowUpIcon.getMinimumHeight());
        arrowDownIcon.setBounds(0, 0, arrowDownIcon.getMinimumWidth(), arrowDownIcon.getMinimumHeight());
        sortIcon.setBounds(0, 0, sortIcon.getMinimumWidth(), sortIcon.getMinimumHeight());
    }

    @OnClick(R.id.topsort)
    public void textDo() {
    }

    /**
     * 设置Scroll监听
     */
    public void setupScrollListener() {
        myScrollView.setOnScrollListener(this);
        // Any layout pass puts topSort back at its layout position, so the pinned position is
        // reapplied after every layout.
        myScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onVerticalScroll(myScrollView.getScrollY());
            }
        });
    }

    @Override
    public void onVerticalScroll(int scrollY) {
        // Clamping keeps the bar at realView's top until scrolled past it. Example: realView top
        // 600, scrollY 200 gives y 600 and hides imageView; scrollY 900 gives y 900, the visible
        // top, and shows imageView.
        scrollY = Math.max(scrollY, realView.getTop());
        topSort.layout(0, scrollY, topSort.getWidth(), scrollY + topSort.getHeight());
        // After the clamp, scrollY is never below realView.getTop(), so this is true only while
        // the view is not scrolled past realView.
        if (scrollY == 0 || scrollY <= realView.getTop()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.group_purchase_gift_gold)
    public void sortGold() {
        // New icon instances are created, then the other two buttons reset to neutral, so only one
        // button ever shows an arrow.
        initSortIcons();

        groupPurchasePrice.setCompoundDrawables(null, null, sortIcon, null);
        groupPurchaseStock.setCompoundDrawables(null, null, sortIcon, null);

        // The first click passes order 1 and shows the down arrow; the next passes 0 and shows the
        // up arrow, alternating from then on.
        if (goldSortAscending) {
            sortGifts(1, 1);
            goldSortAscending = false;

            groupPurchaseGiftGold.setCompoundDrawables(null, null, arrowDownIcon, null);
        } else {
            sortGifts(1, 0);
            goldSortAscending = true;

            groupPurchaseGiftGold.setCompoundDrawables(null, null, arrowUpIcon, null);
        }
    }

    @OnClick(R.id.group_purchase_price)
    public void sortPrice() {
        initSortIcons();

        groupPurchaseGiftGold.setCompoundDrawables(null, null, sortIcon, null);
        groupPurchaseStock.setCompoundDrawables(null, null, sortIcon, null);

        if (priceSortAscending) {
            sortGifts(2, 1);
            priceSortAscending = false;

            groupPurchasePrice.setCompoundDrawables(null, null, arrowDownIcon, null);
        } else {
            sortGifts(2, 0);
            priceSortAscending = true;

            groupPurchasePrice.setCompoundDrawables(null, null, arrowUpIcon, null);
        }
    }

    @OnClick(R.id.group_purchase_stock)
    public void sortStock() {
        initSortIcons();

        groupPurchaseGiftGold.setCompoundDrawables(null, null, sortIcon, null);
        groupPurchasePrice.setCompoundDrawables(null, null, sortIcon, null);

        if (stockSortAscending) {
            sortGifts(3, 1);
            stockSortAscending = false;

            groupPurchaseStock.setCompoundDrawables(null, null, arrowDownIcon, null);
        } else {
            sortGifts(3, 0);
            stockSortAscending = true;

            groupPurchaseStock.setCompoundDrawables(null, null, arrowUpIcon, null);
        }
    }

    /**
     * sortType picks the field (1 gold, 2 price, 3 stock, as passed by the click handlers) and
     * sortOrder the direction; both are interpreted by SortComparator.
     */
    public void sortGifts(int sortType, int sortOrder) {
        List<GroupBuyModel.GiftsModel> sortdGames;
        sortdGames = new ArrayList<>();
        List<GroupBuyModel.GiftsModel> gifts = giftAdapter.getGifts();

        // Sorts the list returned by the adapter in place.
        Collections.sort(gifts, new SortComparator(sortType, sortOrder));
        // The sorted entries are copied because gifts is cleared two lines later; adding gifts
        // itself back would add nothing.
        sortdGames.addAll(gifts);
        giftAdapter.clearGifts();
        gifts.clear();
        giftAdapter.addGifts(sortdGames);
        sortdGames.clear();
    }

}
