/*
 * Renders the discovery screen as a list of rows, each a DiscoveryModel whose type picks one of
 * three layouts: top sales with menu and game buttons, system notices, or recommended gifts.
 * getView inflates or reuses the row, fills its views through a ButterKnife holder, then hands the
 * row's item list to a nested child adapter shown in a lockable grid or list. One instance of each
 * child adapter is created with the outer adapter and reused for every row of its type, so each
 * bind replaces that adapter's contents. Taps on nested items become ItemClickListener callbacks,
 * while menu and game buttons start activities directly.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.WebViewActivity;
import com.dalrevex.jinbi.model.DiscoveryModel;
import com.dalrevex.jinbi.model.DiscoveryModel.RecommendGiftModel;
import com.dalrevex.jinbi.model.DiscoveryModel.RecommendGiftModel.RecommendGift;
import com.dalrevex.jinbi.model.DiscoveryModel.SysNotifyModel;
import com.dalrevex.jinbi.model.DiscoveryModel.SysNotifyModel.SysNotify;
import com.dalrevex.jinbi.model.DiscoveryModel.TopSaleModel;
import com.dalrevex.jinbi.model.DiscoveryModel.TopSaleModel.GameModel;
import com.dalrevex.jinbi.model.DiscoveryModel.TopSaleModel.MenuModel;
import com.dalrevex.jinbi.model.DiscoveryModel.TopSaleModel.TopSale;
import com.dalrevex.jinbi.model.module.ModuleData;
import com.dalrevex.jinbi.view.LockableGridView;
import com.dalrevex.jinbi.view.LockableListView;
import com.dalrevex.jinbi.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAdapter extends BaseAdapter {

    private Activity activity;
    private List<DiscoveryModel> models;
    /**
     * Receives nested item taps; every click path checks it for null first and does nothing when
     * it is null.
     */
    private ItemClickListener itemClickListener;

    /**
     * Shared by all rows of their type; built once in the constructor so that getView can attach
     * the same instance each time.
     */
    private TopSaleAdapter topSaleAdapter;
    private SysMsgAdapter sysMsgAdapter;
    private RecommendAdapter recommendAdapter;

    public DiscoveryAdapter(Activity activity, List<DiscoveryModel> models) {
        this.activity = activity;
        // The list is held, not copied; getCount and getItem read it live, so callers changing it
        // must call notifyDataSetChanged.
        this.models = models;
        this.topSaleAdapter = new TopSaleAdapter(activity);
        this.sysMsgAdapter = new SysMsgAdapter(activity);
        this.recommendAdapter = new RecommendAdapter(activity);
    }

    @Override
    public int getCount() {
        // Counts every row, including system-notice rows whose layout may end up hidden.
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable across changes to models.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type, so this count must exceed every value
        // getItemViewType returns.
        return DiscoveryModel.DISCOVERY_TYPE_ARR.length;
    }

    @Override
    public int getItemViewType(int position) {
        DiscoveryModel discoveryModel = (DiscoveryModel) getItem(position);
        // The model's own type code is the view type; it must lie between 0 and getViewTypeCount()
        // - 1, and getView switches on the same value.
        return discoveryModel.getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder matching this row's type gets set; the other two stay null.
        TopSaleViewHolder topSaleViewHolder = null;
        SysMsgViewHolder sysMsgViewHolder = null;
        RecommendGiftViewHolder recommendGiftViewHolder =  null;
        DiscoveryModel discoveryModel = models.get(position);
        int type = getItemViewType(position);
        // A fresh row inflates the layout for its type and stores its holder as the tag; a
        // recycled row comes from the same type's pool, so its tag casts to the matching holder.
        if (convertView == null) {
            switch (type) {
                case DiscoveryModel.TYPE_TOP_SALE:
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_discovery_topsale_layout, parent, false);
                    topSaleViewHolder = new TopSaleViewHolder(convertView);
                    convertView.setTag(topSaleViewHolder);
                    break;
                case DiscoveryModel.TYPE_SYS_MSG:
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_discovery_system_notify_layout, parent, false);
                    sysMsgViewHolder = new SysMsgViewHolder(convertView);
                    convertView.setTag(sysMsgViewHolder);
                    break;
                case DiscoveryModel.TYPE_RECOMMEND_GIFT:
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_discovery_recommend_gift_layout, parent, false);
                    recommendGiftViewHolder = new RecommendGiftViewHolder(convertView);
                    convertView.setTag(recommendGiftViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case DiscoveryModel.TYPE_TOP_SALE:
                    topSaleViewHolder = (TopSaleViewHolder) convertView.getTag();
                    break;
                case DiscoveryModel.TYPE_SYS_MSG:
                    sysMsgViewHolder = (SysMsgViewHolder) convertView.getTag();
                    break;
                case DiscoveryModel.TYPE_RECOMMEND_GIFT:
                    recommendGiftViewHolder = (RecommendGiftViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case DiscoveryModel.TYPE_TOP_SALE:
                // The cast relies on getType() matching the subclass, such as TYPE_TOP_SALE for
                // TopSaleModel.
                final TopSaleModel mTopSaleModel = (TopSaleModel) discoveryModel;
                // The grid gets the shared adapter on each bind; on a recycled row this is the
                // same instance it already had.
                topSaleViewHolder.topSaleGridView.setAdapter(topSaleAdapter);
                topSaleViewHolder.topSaleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the shared adapter, so it resolves against the
                        // sales from the latest top-sale bind.
                        TopSale mTopSale = (TopSale) topSaleAdapter.getItem(position);
                        if (mTopSale != null && itemClickListener != null) {
                            itemClickListener.onTopSaleSelected(mTopSale);
                        }
                    }
                });
                topSaleViewHolder.tvTitle.setText(R.string.top_sale_title);
                if (mTopSaleModel != null) {
                    if (mTopSaleModel.getHotGift() != null) {
                        // A null hot-gift section or a null gift list leaves the shared adapter's
                        // previous sales in place.
                        topSaleAdapter.setSales(mTopSaleModel.getHotGift().getGiftList());
                    }
                    if (mTopSaleModel.getMenuList() != null) {
                        // Children are filled in order, one per menu entry. When the menu list is
                        // shorter than the child count, the rest of the buttons are cleared of
                        // text and listeners.
                        try {
                            for (int i = 0, count = topSaleViewHolder.menuLayout.getChildCount(); i < count; i++) {
                                Button btn = (Button) topSaleViewHolder.menuLayout.getChildAt(i);
                                if (i >= mTopSaleModel.getMenuList().size()) {
                                    btn.setText(null);
                                    btn.setOnClickListener(null);
                                    continue;
                                }
                                // Captured as final so that each button's listener opens its own
                                // entry's URL.
                                final MenuModel mMenuModel = mTopSaleModel.getMenuList().get(i);
                                btn.setText(mMenuModel.getMenuName());
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activity.startActivity(ModuleData.getIntent(activity, mMenuModel.getUrl()));
                                    }
                                });
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mTopSaleModel.getGameList() != null) {
                        try {
                            for (int i = 0, count = topSaleViewHolder.gameButtonsLayout.getChildCount(); i < count; i++) {
                                // Unlike the menu pass, this loop has no size check: with 4
                                // buttons and 2 games, buttons 0 and 1 get images and listeners,
                                // get(2) throws into the catch below, and buttons 2 and 3 keep
                                // whatever image and listener they had.
                                final GameModel game = mTopSaleModel.getGameList().get(i);
                                SquareImageView squareImageView = (SquareImageView) topSaleViewHolder.gameButtonsLayout.getChildAt(i);
                                // centerCrop fills the square view and trims the parts of the
                                // picture that do not fit.
                                Glide.with(activity).load(game.getGamePic()).centerCrop().into(squareImageView);
                                squareImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Game taps open WebViewActivity with the game URL under
                                        // the "url" extra and do not go through ItemClickListener.
                                        Intent intent = new Intent(activity, WebViewActivity.class);
                                        intent.putExtra("url", game.getGameUrl());
                                        activity.startActivity(intent);
                                    }
                                });
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case DiscoveryModel.TYPE_SYS_MSG:
                SysNotifyModel mSysNotifyModel = (SysNotifyModel) discoveryModel;
                // The section is shown only when there is at least one notice; for a null model, a
                // null list or an empty list the whole layout is hidden, and the child adapter
                // keeps its old notices.
                if (mSysNotifyModel != null && mSysNotifyModel.getSysNotify() != null && mSysNotifyModel.getSysNotify().size() > 0) {
                    sysMsgViewHolder.systemNotifyLayout.setVisibility(View.VISIBLE);
                    sysMsgViewHolder.sysMsgListView.setAdapter(sysMsgAdapter);
                    sysMsgViewHolder.sysMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            SysNotify sysNotify = (SysNotify) sysMsgAdapter.getItem(position);
                            if (sysNotify != null && itemClickListener != null) {
                                itemClickListener.onSysNotifySelected(sysNotify);
                            }
                        }
                    });
                    // setNotifies copies the list and calls notifyDataSetChanged, which refreshes
                    // the list view that was just given this adapter.
                    sysMsgAdapter.setNotifies(mSysNotifyModel.getSysNotify());
                    sysMsgViewHolder.tvTitle.setText(R.string.system_notify_title);
                } else {
                    sysMsgViewHolder.systemNotifyLayout.setVisibility(View.GONE);
                }
                break;
            case DiscoveryModel.TYPE_RECOMMEND_GIFT:
                RecommendGiftModel mRecommendGiftModel = (RecommendGiftModel) discoveryModel;
                recommendGiftViewHolder.recommendGiftGridView.setAdapter(recommendAdapter);
                recommendGiftViewHolder.recommendGiftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        RecommendGift recommendGift = (RecommendGift) recommendAdapter.getItem(position);
                        if (recommendGift != null && itemClickListener != null) {
                            itemClickListener.onRecommendGiftSelected(recommendGift);
                        }
                    }
                });
                // setGifts ignores a null gift list, so the grid then keeps the gifts from the
                // last bind.
                recommendAdapter.setGifts(mRecommendGiftModel.getRecommendGift());
                recommendGiftViewHolder.tvTitle.setText(R.string.recommend_gift_title);
                break;
        }
        return convertView;
    }

    /**
     * Called with the item from the child adapter at the tapped position, and only when that item
     * is non-null.
     */
    public interface ItemClickListener {
        void onTopSaleSelected(TopSale topSale);
        void onSysNotifySelected(SysNotify sysNotify);
        void onRecommendGiftSelected(RecommendGift recommendGift);
    }

    /**
     * Holds the top-sale row's views; ButterKnife.bind fills the annotated fields from the given
     * row view and throws if any ID is missing from it.
     */
    public static class TopSaleViewHolder {
        @BindView(R.id.tv_channel_title)
        TextView tvTitle;
        @BindView(R.id.menu_layout)
        LinearLayout menuLayout;
        @BindView(R.id.game_buttons_layout)
        LinearLayout gameButtonsLayout;
        @BindView(R.id.lockable_grid_view)
        LockableGridView topSaleGridView;

        public TopSaleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * systemNotifyLayout is the part switched between VISIBLE and GONE depending on whether
     * notices exist.
     */
    public static class SysMsgViewHolder {
        @BindView(R.id.system_notify_layout)
        LinearLayout systemNotifyLayout;
        @BindView(R.id.tv_channel_title)
        TextView tvTitle;
        @BindView(R.id.lockable_list_view)
        LockableListView sysMsgListView;

        public SysMsgViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Uses the same title and grid IDs as TopSaleViewHolder, looked up within the recommend-gift
     * row layout.
     */
    public static class RecommendGiftViewHolder {
        @BindView(R.id.tv_channel_title)
        TextView tvTitle;
        @BindView(R.id.lockable_grid_view)
        LockableGridView recommendGiftGridView;

        public RecommendGiftViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Lists system notices, with an unread marker per item. The notices list starts empty.
     */
    public static class SysMsgAdapter extends BaseAdapter {

        private Activity activity;
        /**
         * Owned by this adapter; setNotifies refills it in place rather than replacing it.
         */
        private List<SysNotify> notifies;

        public SysMsgAdapter(Activity activity) {
            this.activity = activity;
            this.notifies = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return notifies.size();
        }

        @Override
        public Object getItem(int position) {
            return notifies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            SysNotify sysNotify = notifies.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_system_msg_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null notice leaves a recycled view showing the previous item's icon state and
            // text.
            if (sysNotify != null) {
                // Both branches set visibility because a reused view may carry the other state.
                if (sysNotify.isRead()) {
                    holder.ivStatus.setVisibility(View.GONE);
                } else {
                    holder.ivStatus.setVisibility(View.VISIBLE);
                }
                holder.tvContent.setText(sysNotify.getTitle());
            }
            return convertView;
        }

        /**
         * A null argument is ignored and the current notices stay; otherwise the items are copied
         * in, so later changes to the caller's list are not seen until the next call.
         */
        public void setNotifies(List<SysNotify> notifies) {
            if (notifies != null) {
                this.notifies.clear();
                this.notifies.addAll(notifies);
                notifyDataSetChanged();
            }
        }

        /**
         * ivStatus is the unread marker; both IDs must exist in layout_system_msg_item, or binding
         * throws.
         */
        public static class ViewHolder {
            @BindView(R.id.iv_notify_status)
            ImageView ivStatus;
            @BindView(R.id.tv_sys_msg_content)
            TextView tvContent;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Supplies the top-sale grid with picture-and-name cells; its sales list starts empty and is
     * refilled only through setSales.
     */
    public static class TopSaleAdapter extends BaseAdapter {

        private Activity activity;
        private List<TopSale> sales;

        public TopSaleAdapter(Activity activity) {
            this.activity = activity;
            this.sales = new ArrayList<>();
        }

        /**
         * Null input keeps the current sales; otherwise the elements are copied into this
         * adapter's own list and the grid is told to redraw.
         */
        public void setSales(List<TopSale> sales) {
            if (sales != null) {
                this.sales.clear();
                this.sales.addAll(sales);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return sales.size();
        }

        @Override
        public Object getItem(int position) {
            return sales.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            TopSale topSale = sales.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_topsale_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null entry leaves the recycled cell's old picture and name in place.
            if (topSale != null) {
                // Loading into a reused image view replaces any earlier Glide request for that
                // view, so a late image from a previous position does not land here.
                Glide.with(activity).load(topSale.getPic()).into(holder.ivTopSale);
                holder.tvTopSale.setText(topSale.getName());
            }
            return convertView;
        }

        public static class ViewHolder {
            @BindView(R.id.iv_topsale) ImageView ivTopSale;
            @BindView(R.id.tv_topsale) TextView tvTopSale;

            public ViewHolder(View view) {ButterKnife.bind(this, view);}
        }

    }

    /**
     * Lists recommended gifts. As with SysMsgAdapter, the gifts list starts empty.
     */
    public static class RecommendAdapter extends BaseAdapter {

        private Activity activity;
        /**
         * Refilled in place by setGifts and never replaced.
         */
        private List<RecommendGift> gifts;

        public RecommendAdapter(Activity activity) {
            this.activity = activity;
            this.gifts = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            RecommendGift gift = gifts.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_recommend_gift_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null gift leaves the reused cell's earlier picture and name.
            if (gift != null) {
                Glide.with(activity).load(gift.getPicUrl()).into(holder.ivGiftPic);
                holder.tvGiftName.setText(gift.getName());
            }
            return convertView;
        }

        /**
         * Null input is ignored; otherwise the gifts are copied and notifyDataSetChanged redraws
         * the attached grid.
         */
        public void setGifts(List<RecommendGift> gifts) {
            if (gifts != null) {
                this.gifts.clear();
                this.gifts.addAll(gifts);
                notifyDataSetChanged();
            }
        }

        /**
         * Its two IDs must exist in layout_recommend_gift_item, or binding throws.
         */
        public static class ViewHolder {
            @BindView(R.id.iv_recommend_gift) ImageView ivGiftPic;
            @BindView(R.id.tv_recommend_gift) TextView tvGiftName;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
