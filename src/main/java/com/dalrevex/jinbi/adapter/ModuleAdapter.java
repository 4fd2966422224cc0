/*
 * Renders a list of server-defined content modules as rows of one RecyclerView, with a different
 * row layout for each module kind. Each ModuleData's getType value becomes the row's view type,
 * and onCreateViewHolder maps it to a holder class and layout. onBindViewHolder then picks a bind
 * method by holder class, and that method reads the matching list from the ModuleData. Several row
 * kinds host a nested RecyclerView whose child adapter is created on first bind, cached on that
 * inner view, and reused on later binds. The adapter holds two pieces of state, the module list
 * and a gold count, and setModuleDataList and setGold each trigger a full rebind.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.LuckyGoldActivity;
import com.dalrevex.jinbi.activity.LuckyGoldDetailActivity;
import com.dalrevex.jinbi.model.module.ModuleData;
import com.dalrevex.jinbi.model.module.data.Banner;
import com.dalrevex.jinbi.model.module.data.CyclicText;
import com.dalrevex.jinbi.model.module.data.FlashSale;
import com.dalrevex.jinbi.model.module.data.Gift;
import com.dalrevex.jinbi.model.module.data.LuckyGold;
import com.dalrevex.jinbi.model.module.data.Menu;
import com.dalrevex.jinbi.model.module.data.RecommendSale;
import com.dalrevex.jinbi.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Application context, used only as the Glide.with argument. Image requests are therefore tied
     * to the application's lifetime rather than to this activity's lifecycle.
     */
    private Context context;
    /**
     * The host activity is used to start every click target, to build the child adapters and
     * layout managers, and to format string resources.
     */
    private Activity activity;
    /**
     * Built from the activity rather than the application context, so inflated rows pick up the
     * activity's theme.
     */
    private LayoutInflater inflater;

    /**
     * Backing list for the rows, where index i is adapter position i. setModuleDataList copies
     * elements into this one list object, so the caller's list can change afterwards without
     * changing the rows.
     */
    private List<ModuleData> moduleDataList = new ArrayList<>();

    /**
     * Gold count shown in the cyclic-text row. It stays 0 until setGold is called, and
     * bindCyclicText is the only method that reads it.
     */
    private int gold;

    /**
     * The activity must be non-null, because getApplicationContext and LayoutInflater.from are
     * called on it right away.
     */
    public ModuleAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Concatenates one formatted string per LuckyGold entry, in list order, with no separator
     * added here. Each piece passes three arguments to the cyclic_txt_content resource: user name,
     * gold, gift name. A null or empty list gives "". Two entries give the two formatted pieces
     * placed directly one after the other.
     */
    private String buildCyclicText(ModuleData moduleData) {
        List<LuckyGold> luckyGolds = moduleData.getLuckyGoldList();
        StringBuilder sb = new StringBuilder();
        if (luckyGolds != null && luckyGolds.size() > 0) {
            // The loop variable is a LuckyGold even though it is named gift.
            for (LuckyGold gift : luckyGolds) {
                sb.append(activity.getResources().getString(R.string.cyclic_txt_content,
                        gift.getUserName(), gift.getGold(), gift.getGiftName()));
            }
        }
        return sb.toString();
    }

    /**
     * Fallback holder for view types that onCreateViewHolder does not recognise. onBindViewHolder
     * has no branch for it, so such rows are created and never bound.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the type-1 banner row. It holds a ViewPager that bindBanner gives a
     * LoopViewPagerAdapter, plus the indicator container passed to that adapter.
     */
    public static class ModuleTypeBannerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_pager)
        ViewPager viewPager;
        @BindView(R.id.layout_indicator)
        LinearLayout indicator;

        public ModuleTypeBannerViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields here, so each annotated id must exist in the
            // layout inflated for this type. The fields are then ready before any bind method
            // reads them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 3: a nested list of gifts and a heading that bindType3 takes from the first
     * gift's module name.
     */
    public static class ModuleType3ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.tv_module_name)
        TextView tvModuleName;

        public ModuleType3ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the cyclic-text row. The marquee view shows the first CyclicText title, and
     * tvGold shows the adapter's gold field.
     */
    public static class ModuleTypeCyclicTextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_notification)
        MarqueeTextView tvCyclic;
        @BindView(R.id.tv_available_gold)
        TextView tvGold;

        public ModuleTypeCyclicTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the menu row. Its nested RecyclerView gets a grid whose column count bindMenu
     * works out on first bind.
     */
    public static class ModuleTypeMenuViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public ModuleTypeMenuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holder for type 6, with four fixed slots. bindType6 fills slots 4 and 1 from flash sales,
     * and slots 2 and 3 from the first recommended sale's gifts.
     */
    public static class ModuleType6ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_item1)
        View layoutItem1;
        @BindView(R.id.iv_item1)
        ImageView ivItem1;
        @BindView(R.id.tv_item1_name)
        TextView tvItem1GiftName;

        @BindView(R.id.layout_item2)
        View layoutItem2;
        @BindView(R.id.iv_item2)
        ImageView ivItem2;
        @BindView(R.id.tv_item2_title)
        TextView tvItem2Title;

        @BindView(R.id.layout_item3)
        View layoutItem3;
        @BindView(R.id.iv_item3)
        ImageView ivItem3;
        @BindView(R.id.tv_item3_title)
        TextView tvItem3Title;

        @BindView(R.id.layout_item4)
        View layoutItem4;
        @BindView(R.id.iv_item4)
        ImageView ivItem4;
        @BindView(R.id.tv_item4_gift_name)
        TextView tvItem4GiftName;
        @BindView(R.id.tv_item4_description)
        TextView tvItem4Description;

        public ModuleType6ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 7: three slots of image and title, each opening its gift's URL when tapped.
     */
    public static class ModuleType7ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_item1)
        View layoutItem1;
        @BindView(R.id.iv_item1)
        ImageView ivItem1;
        @BindView(R.id.title_item1)
        TextView tvItem1Title;

        @BindView(R.id.layout_item2)
        View layoutItem2;
        @BindView(R.id.iv_item2)
        ImageView ivItem2;
        @BindView(R.id.title_item2)
        TextView tvItem2Title;

        @BindView(R.id.layout_item3)
        View layoutItem3;
        @BindView(R.id.iv_item3)
        ImageView ivItem3;
        @BindView(R.id.title_item3)
        TextView tvItem3Title;

        public ModuleType7ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 8. It has a channel title, a "more" area that opens the module's extra URL,
     * and three gift slots with name, description and price.
     */
    public static class ModuleType8ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_channel_title)
        TextView tvChannelName;

        @BindView(R.id.layout_more)
        LinearLayout moreLayout;

        @BindView(R.id.layout_item1)
        View layoutItem1;
        @BindView(R.id.iv_item1)
        ImageView ivItem1;
        @BindView(R.id.tv_item1_title)
        TextView tvItem1Name;
        @BindView(R.id.tv_item1_description)
        TextView tvItem1Remark;
        @BindView(R.id.tv_item1_gold)
        TextView tvItem1Price;

        @BindView(R.id.layout_item2)
        View layoutItem2;
        @BindView(R.id.iv_item2)
        ImageView ivItem2;
        @BindView(R.id.tv_item2_title)
        TextView tvItem2Name;
        @BindView(R.id.tv_item2_description)
        TextView tvItem2Remark;
        @BindView(R.id.tv_item2_gold)
        TextView tvItem2Price;

        @BindView(R.id.layout_item3)
        View layoutItem3;
        @BindView(R.id.iv_item3)
        ImageView ivItem3;
        @BindView(R.id.tv_item3_title)
        TextView tvItem3Name;
        @BindView(R.id.tv_item3_description)
        TextView tvItem3Remark;
        @BindView(R.id.tv_item3_gold)
        TextView tvItem3Price;

        public ModuleType8ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Type 9 declares no bound views, so ButterKnife.bind finds nothing to fill. The row shows its
     * layout as inflated.
     */
    public static class ModuleType9ViewHolder extends RecyclerView.ViewHolder {
        public ModuleType9ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 10: three slots of image, title and description, each opening its gift's
     * URL.
     */
    public static class ModuleType10ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_item1)
        View layoutItem1;
        @BindView(R.id.iv_item1)
        ImageView ivItem1;
        @BindView(R.id.tv_item1_title)
        TextView tvItem1Title;
        @BindView(R.id.tv_item1_description)
        TextView tvItem1Description;

        @BindView(R.id.layout_item2)
        View layoutItem2;
        @BindView(R.id.iv_item2)
        ImageView ivItem2;
        @BindView(R.id.tv_item2_title)
        TextView tvItem2Title;
        @BindView(R.id.tv_item2_description)
        TextView tvItem2Description;

        @BindView(R.id.layout_item3)
        View layoutItem3;
        @BindView(R.id.iv_item3)
        ImageView ivItem3;
        @BindView(R.id.tv_item3_title)
        TextView tvItem3Title;
        @BindView(R.id.tv_item3_description)
        TextView tvItem3Description;

        public ModuleType10ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 11. It has the same shape as type 3, a heading plus a nested gift list, but
     * is bound with a ModuleType11Adapter.
     */
    public static class ModuleType11ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_module_name)
        TextView tvModuleName;

        @BindView(R.id.lv_gift)
        RecyclerView recyclerView;

        public ModuleType11ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 12: three gift slots that open lucky-gold details, plus a marquee built from
     * the module's LuckyGold list.
     */
    public static class ModuleType12ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_cyclic_text)
        MarqueeTextView cyclicText;

        @BindView(R.id.layout_item1)
        View layoutItem1;
        @BindView(R.id.iv_item1)
        ImageView ivItem1;
        @BindView(R.id.tv_item1_name)
        TextView tvItem1Name;
        @BindView(R.id.tv_item1_description)
        TextView tvItem1Description;

        @BindView(R.id.layout_item2)
        View layoutItem2;
        @BindView(R.id.iv_item2)
        ImageView ivItem2;
        @BindView(R.id.tv_item2_name)
        TextView tvItem2Name;
        @BindView(R.id.tv_item2_description)
        TextView tvItem2Description;

        @BindView(R.id.layout_item3)
        View layoutItem3;
        @BindView(R.id.iv_item3)
        ImageView ivItem3;
        @BindView(R.id.tv_item3_name)
        TextView tvItem3Name;
        @BindView(R.id.tv_item3_description)
        TextView tvItem3Description;

        public ModuleType12ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The holders for types 13 to 18 each wrap only a nested RecyclerView. Their bind methods
     * choose the child adapter and the layout manager.
     */
    public static class ModuleType13ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public ModuleType13ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ModuleType14ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public ModuleType14ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ModuleType15ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public ModuleType15ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ModuleType16ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public ModuleType16ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public static class ModuleType17ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public ModuleType17ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ModuleType18ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public ModuleType18ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /*
        type 13
     */
    private void bindType13(ModuleType13ViewHolder holder, List<Banner> banners) {
        // banners must be non-null, because size() is called on it directly. An empty list returns
        // before any nested adapter setup.
        if (banners.size() == 0) {
            return;
        }
        // The child adapter is cached on the inner RecyclerView. The first bind of this holder
        // creates and installs it, and every later bind, including after recycling, reuses it and
        // only swaps the data. The cast holds because this holder class is only created for type
        // 13, so its inner list only ever receives this adapter class.
        ModuleType13Adapter adapter = (ModuleType13Adapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new ModuleType13Adapter(activity);
            // With nested scrolling off, the inner list does not take part in scroll handling, and
            // scrolling is left to the outer RecyclerView.
            holder.recyclerView.setNestedScrollingEnabled(false);
            // A vertical linear layout, so the banners stack one per row inside this module.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            holder.recyclerView.setAdapter(adapter);
        }
        // Data is pushed on every bind, including the first one right after setAdapter.
        adapter.setBanners(banners);
    }

    /*
        type 14
    */
    private void bindType14(ModuleType14ViewHolder holder, List<Banner> banners) {
        // Same non-null precondition and empty-list early return as type 13.
        if (banners.size() == 0) {
            return;
        }
        ModuleType14Adapter adapter = (ModuleType14Adapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            // The adapter is given 2, which is the same value used as the grid's span count on the
            // next line.
            adapter = new ModuleType14Adapter(activity, 2);
            holder.recyclerView.setNestedScrollingEnabled(false);
            // A two-column grid: for example, 5 banners fill rows of 2, 2 and 1.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            holder.recyclerView.setAdapter(adapter);
        }
        adapter.setBanners(banners);
    }

    /*
        Type 15
     */
    private void bindType15(ModuleType15ViewHolder holder, List<Banner> banners) {
        // Same non-null precondition and empty-list early return as type 13.
        if (banners.size() == 0) {
            return;
        }
        ModuleType15Adapter adapter = (ModuleType15Adapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new ModuleType15Adapter(activity);
            holder.recyclerView.setNestedScrollingEnabled(false);
            // A horizontal strip in normal, unreversed order, scrolled sideways inside this row.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerView.setAdapter(adapter);
        }
        adapter.setBanners(banners);
    }

    /*
        type 16
     */
    private void bindType16(ModuleType16ViewHolder holder, List<Gift> gifts) {
        // gifts must be non-null, and an empty list returns before adapter setup.
        if (gifts.size() == 0) {
            return;
        }
        ModuleType16Adapter adapter = (ModuleType16Adapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new ModuleType16Adapter(activity);
            holder.recyclerView.setNestedScrollingEnabled(false);
            // A two-column grid of gifts.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            holder.recyclerView.setAdapter(adapter);
        }
        adapter.setGifts(gifts);
    }

    /*
        type 17
     */
    private void bindType17(ModuleType17ViewHolder holder, List<Gift> gifts) {
        // Same pattern as type 16, but with a ModuleType17Adapter.
        if (gifts.size() == 0) {
            return;
        }
        ModuleType17Adapter adapter = (ModuleType17Adapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new ModuleType17Adapter(activity);
            holder.recyclerView.setNestedScrollingEnabled(false);
            // Three columns: for example, 7 gifts lay out as rows of 3, 3 and 1.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            holder.recyclerView.setAdapter(adapter);
        }
        adapter.setGifts(gifts);
    }

    /*
        type 18
     */
    private void bindType18(ModuleType18ViewHolder holder, List<Banner> banners) {
        // Same non-null precondition and empty-list early return as type 13.
        if (banners.size() == 0) {
            return;
        }
        ModuleType18Adapter adapter = (ModuleType18Adapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new ModuleType18Adapter(activity);
            holder.recyclerView.setNestedScrollingEnabled(false);
            // A four-column grid of banners.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
            holder.recyclerView.setAdapter(adapter);
        }
        adapter.setBanners(banners);
    }

    /*
        type 3
     */
    private void bindType3(ModuleType3ViewHolder holder, List<Gift> giftList) {
        // Unlike types 13 to 18, a null list is tolerated here and just skips the row.
        if (giftList != null) {
            if (giftList.size() == 0) {
                return;
            }
            // The adapter is reused from the inner RecyclerView in the same way as bindType13,
            // with a vertical linear layout.
            BabyBirthdayGiftAdapter adapter = (BabyBirthdayGiftAdapter) holder.recyclerView.getAdapter();
            if (adapter == null) {
                adapter = new BabyBirthdayGiftAdapter(activity);
                holder.recyclerView.setNestedScrollingEnabled(false);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                holder.recyclerView.setAdapter(adapter);
            }
            adapter.setGifts(giftList);

            // The heading comes from the first gift. Index 0 exists because the empty case
            // returned above.
            holder.tvModuleName.setText(giftList.get(0).getModuleName());
        }
    }

    /*
        bind cyclic text
     */
    private void bindCyclicText(ModuleTypeCyclicTextViewHolder holder,
                                List<CyclicText> cyclicTexts) {

        // cyclicTexts must be non-null. Only the first entry is shown, and any later entries are
        // ignored.
        if (cyclicTexts.size() > 0) {
            CyclicText cyclicText = cyclicTexts.get(0);
            holder.tvCyclic.setText(cyclicText.getTitle());
            // UrlClickListener ignores taps when the URL is null or empty.
            holder.tvCyclic.setOnClickListener(new UrlClickListener(cyclicText.getUrl()));
        }
        // The gold text is written even when there is no cyclic text, so setGold updates this
        // row's count on every rebind. For example, setGold(250) shows "250".
        holder.tvGold.setText(String.valueOf(gold));
    }

    /*
        bind menu
     */
    private void bindMenu(ModuleTypeMenuViewHolder holder, ModuleData moduleData) {
        List<Menu> menuList = moduleData.getMenuList();
        // A null menu list skips the row, and an empty one returns before adapter setup.
        if (menuList != null) {
            if (menuList.size() == 0) {
                return;
            }

            ModuleTypeMenuAdapter adapter = (ModuleTypeMenuAdapter) holder.recyclerView.getAdapter();
            // The column count is worked out only when the child adapter is first created. Later
            // binds of the same holder keep that span and only replace the menus.
            if (adapter == null) {
                adapter = new ModuleTypeMenuAdapter(activity);
                holder.recyclerView.setNestedScrollingEnabled(false);
                // A non-zero server column count is used as given. A zero value falls back to the
                // smaller of the menu count and 4. For example, 6 menus give 4 columns (rows of 4
                // and 2), and 3 menus give 3 columns.
                int columnNum = moduleData.getColumnNum();
                if (columnNum == 0) {
                    if (menuList.size() > 4) {
                        columnNum = 4;
                    } else {
                        columnNum = menuList.size();
                    }
                }
                holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, columnNum));
                holder.recyclerView.setAdapter(adapter);
            }
            adapter.setMenus(menuList);
        }
    }

    /*
        type 6
     */
    private void bindType6(ModuleType6ViewHolder holder,
                           List<FlashSale> flashSaleList,
                           List<RecommendSale> recommendSaleList) {

        // Slot mapping: flash sale 0 goes to slot 4 and flash sale 1 to slot 1. Flash sales after
        // the second are not shown. Flash-sale slots open gift details by giftId.
        if (flashSaleList != null) {
            if (flashSaleList.size() >= 1) {
                FlashSale flashSale = flashSaleList.get(0);
                holder.tvItem4GiftName.setText(flashSale.getGiftName());
                Glide.with(context)
                        .load(flashSale.getGiftImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .into(holder.ivItem4);
                // The numeric gift id is turned into a String, because GiftClickListener sends it
                // as a String extra.
                holder.layoutItem4.setOnClickListener(new GiftClickListener(String.valueOf(flashSale.getGiftId())));
            }
            if (flashSaleList.size() >= 2) {
                FlashSale flashSale = flashSaleList.get(1);
                holder.tvItem1GiftName.setText(flashSale.getGiftName());

                Glide.with(context)
                        .load(flashSale.getGiftImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .into(holder.ivItem1);
                holder.layoutItem1.setOnClickListener(new GiftClickListener(String.valueOf(flashSale.getGiftId())));
            }

        }

        // Only the first RecommendSale is read. Its gifts 0 and 1 fill slots 2 and 3 and open
        // their own URLs when tapped.
        if (recommendSaleList != null) {
            if (recommendSaleList.size() >= 1) {
                RecommendSale recommendSale = recommendSaleList.get(0);
                List<Gift> giftList = recommendSale.getGiftList();
                if (giftList != null) {
                    if (giftList.size() >= 1) {
                        Gift gift = giftList.get(0);
                        holder.tvItem2Title.setText(gift.getTitle());
                        Glide.with(context)
                                .load(gift.getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .crossFade()
                                .into(holder.ivItem2);
                        holder.layoutItem2.setOnClickListener(new UrlClickListener(gift.getUrl()));
                    }

                    if (giftList.size() >= 2) {
                        Gift gift = giftList.get(1);
                        holder.tvItem3Title.setText(gift.getTitle());
                        Glide.with(context)
                                .load(gift.getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .crossFade()
                                .into(holder.ivItem3);
                        holder.layoutItem3.setOnClickListener(new UrlClickListener(gift.getUrl()));
                    }
                }
            }
        }
    }

    /*
        type 7
     */
    private void bindType7(ModuleType7ViewHolder holder, List<Gift> giftList) {
        // giftList must be non-null. Gifts 0 to 2 fill slots 1 to 3 in order, and any after the
        // third are ignored. With 2 gifts, only slots 1 and 2 are set here.
        if (giftList.size() >= 1) {
            Gift gift = giftList.get(0);
            holder.tvItem1Title.setText(gift.getTitle());
            Glide.with(context)
                    .load(gift.getImageUrl())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivItem1);
            holder.layoutItem1.setOnClickListener(new UrlClickListener(gift.getUrl()));
        }

        if (giftList.size() >= 2) {
            Gift gift = giftList.get(1);
            holder.tvItem2Title.setText(gift.getTitle());
            Glide.with(context)
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.ivItem2);
            holder.layoutItem2.setOnClickListener(new UrlClickListener(gift.getUrl()));
        }

        if (giftList.size() >= 3) {
            Gift gift = giftList.get(2);
            holder.tvItem3Title.setText(gift.getTitle());
            Glide.with(context)
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.ivItem3);
            holder.layoutItem3.setOnClickListener(new UrlClickListener(gift.getUrl()));
        }
    }

    /*
        type 8
     */
    private void bindType8(ModuleType8ViewHolder holder,
                           ModuleData moduleData, String title) {
        // The recommended-sale list must be non-null. An empty one returns before the title or the
        // "more" listener are set.
        List<RecommendSale> recommendSaleList = moduleData.getRecommendSaleList();
        if (recommendSaleList.size() == 0) {
            return;
        }

        holder.tvChannelName.setText(title);
        // A new listener is set on each bind, so it always captures this row's current ModuleData.
        // Tapping opens the intent ModuleData.getIntent builds from the module's extra URL.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(ModuleData.getIntent(activity, moduleData.getExtraUrl()));
            }
        });

        // Only the first RecommendSale's gifts are shown, and that gift list must be non-null.
        List<Gift> giftList = recommendSaleList.get(0).getGiftList();

        if (giftList.size() >= 1) {
            Gift gift = giftList.get(0);
            holder.tvItem1Name.setText(gift.getGiftName());
            holder.tvItem1Remark.setText(gift.getDescription());
            // The price text is built by Gift itself, using the activity for resources.
            holder.tvItem1Price.setText(gift.getGiftPriceString(activity));

            Glide.with(context)
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.ivItem1);
            // The tap opens gift details using gift.getId(), whereas flash sales in type 6 use
            // getGiftId.
            holder.layoutItem1.setOnClickListener(new GiftClickListener(String.valueOf(gift.getId())));
        }

        if (giftList.size() >= 2) {
            Gift gift = giftList.get(1);
            holder.tvItem2Name.setText(gift.getGiftName());
            holder.tvItem2Remark.setText(gift.getDescription());
            holder.tvItem2Price.setText(gift.getGiftPriceString(activity));

            Glide.with(context)
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.ivItem2);
            holder.layoutItem2.setOnClickListener(new GiftClickListener(String.valueOf(gift.getId())));
        }

        if (giftList.size() >= 3) {
            Gift gift = giftList.get(2);
            holder.tvItem3Name.setText(gift.getGiftName());
            holder.tvItem3Remark.setText(gift.getDescription());
            holder.tvItem3Price.setText(gift.getGiftPriceString(activity));

            Glide.with(context)
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.ivItem3);
            holder.layoutItem3.setOnClickListener(new GiftClickListener(String.valueOf(gift.getId())));
        }
    }


    /*
        type 10
     */
    private void bindType10(ModuleType10ViewHolder holder, List<Gift> giftList) {
        // giftList must be non-null. Up to three gifts fill slots 1 to 3 with title, description
        // and image, and each opens its own URL.
        if (giftList.size() >= 1) {
            Gift gift = giftList.get(0);
            holder.tvItem1Title.setText(gift.getTitle());
            holder.tvItem1Description.setText(gift.getDescription());
            Glide.with(context)
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.ivItem1);
            holder.layoutItem1.setOnClickListener(new UrlClickListener(gift.getUrl()));
        }

        if (giftList.size() >= 2) {
            Gift gift = giftList.get(1);
            holder.tvItem2Title.setText(gift.getTitle());
            holder.tvItem2Description.setText(gift.getDescription());
            Glide.with(context)
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.ivItem2);
            holder.layoutItem2.setOnClickListener(new UrlClickListener(gift.getUrl()));
        }

        if (giftList.size() >= 3) {
            Gift gift = giftList.get(2);
            holder.tvItem3Title.setText(gift.getTitle());
            holder.tvItem3Description.setText(gift.getDescription());
            Glide.with(context)
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.ivItem3);
            holder.layoutItem3.setOnClickListener(new UrlClickListener(gift.getUrl()));
        }
    }

    /*
        type 11
     */
    private void bindType11(ModuleType11ViewHolder holder, List<Gift> giftList) {

        // Same flow as bindType3: null skips, empty returns, and the child adapter is cached on
        // the inner list. The heading comes from the first gift.
        if (giftList != null) {
            if (giftList.size() == 0) {
                return;
            }
            ModuleType11Adapter adapter = (ModuleType11Adapter) holder.recyclerView.getAdapter();
            if (adapter == null) {
                adapter = new ModuleType11Adapter(activity);
                holder.recyclerView.setNestedScrollingEnabled(false);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                holder.recyclerView.setAdapter(adapter);
            }
            adapter.setGifts(giftList);

            holder.tvModuleName.setText(giftList.get(0).getModuleName());
        }
    }

    /*
        type 12
     */
    private void bindType12(ModuleType12ViewHolder holder, ModuleData data) {
        // The module's gift list must be non-null. Up to three gifts fill the slots, and each slot
        // opens lucky-gold details with getLuckyGoldId sent as a String.
        List<Gift> giftList = data.getGiftList();
        if (giftList.size() >= 1) {
            Gift gift = giftList.get(0);
            holder.tvItem1Name.setText(gift.getGiftName());
            holder.tvItem1Description.setText(gift.getDescription());
            Glide.with(context)
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.ivItem1);
            holder.layoutItem1.setOnClickListener(new LuckyGoldClickListener(String.valueOf(gift.getLuckyGoldId())));
        }

        if (giftList.size() >= 2) {
            Gift gift = giftList.get(1);
            holder.tvItem2Name.setText(gift.getGiftName());
            holder.tvItem2Description.setText(gift.getDescription());
            Glide.with(context)
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.ivItem2);
            holder.layoutItem2.setOnClickListener(new LuckyGoldClickListener(String.valueOf(gift.getLuckyGoldId())));
        }

        if (giftList.size() >= 3) {
            Gift gift = giftList.get(2);
            holder.tvItem3Name.setText(gift.getGiftName());
            holder.tvItem3Description.setText(gift.getDescription());
            Glide.with(context)
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(holder.ivItem3);
            holder.layoutItem3.setOnClickListener(new LuckyGoldClickListener(String.valueOf(gift.getLuckyGoldId())));
        }

        // The marquee text is rebuilt from the module's LuckyGold list on every bind. An empty or
        // null list leaves it as "".
        holder.cyclicText.setText(buildCyclicText(data));
        // Tapping the marquee opens LuckyGoldActivity with no extras, whatever text is showing.
        holder.cyclicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, LuckyGoldActivity.class));
            }
        });
    }

    /*
        type 1
     */
    private void bindBanner(ModuleTypeBannerViewHolder holder,
                            List<Banner> bannerList) {
        // A null banner list skips the row, and an empty one returns before the pager is touched.
        if (bannerList != null) {
            if (bannerList.size() == 0) {
                return;
            }
            // The cast reads any adapter already installed. When there is none, the next block
            // replaces the null with a new adapter before setBanners is called.
            LoopViewPagerAdapter adapter = (LoopViewPagerAdapter) holder.viewPager.getAdapter();

            if (holder.viewPager.getAdapter() == null) {
                // The pager and indicator are handed to the adapter when it is built. The adapter
                // is then set up only once per holder.
                adapter = new LoopViewPagerAdapter(activity, holder.viewPager, holder.indicator);
                // The pager gets full width and a height taken from the adapter's getBannerHeight,
                // in RelativeLayout.LayoutParams. This happens only when the adapter is first
                // created.
                holder.viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, adapter.getBannerHeight()));
                // The same adapter is also registered for page-change callbacks. It is added
                // before setAdapter, so the listener is in place for the first page.
                holder.viewPager.addOnPageChangeListener(adapter);
                holder.viewPager.setAdapter(adapter);
            }
            adapter.setBanners(bannerList);
        }
    }

    /**
     * Rebinds every row just to refresh the gold text in the cyclic-text row.
     */
    public void setGold(int gold) {
        // The value is stored before notifyDataSetChanged, so the rebind that follows reads the
        // new count.
        this.gold = gold;
        notifyDataSetChanged();
    }

    /**
     * moduleList must be non-null, because addAll reads it. The adapter keeps its own list object
     * and only replaces its contents.
     */
    public void setModuleDataList(List<ModuleData> moduleList) {
        moduleDataList.clear();
        moduleDataList.addAll(moduleList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return moduleDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the count is 0, so RecyclerView does not ask for view types.
        // Otherwise the module's own type value is returned unchanged, and onCreateViewHolder maps
        // it.
        if (moduleDataList.size() > 0) {
            return moduleDataList.get(position).getType();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same empty-list guard as getItemViewType. After it, position indexes moduleDataList
        // directly.
        if (moduleDataList.size() == 0) {
            return;
        }
        ModuleData data = moduleDataList.get(position);
        // Dispatch is by holder class rather than view type. Each holder class is created for
        // exactly one type in onCreateViewHolder, so the class identifies the module kind, and the
        // branch order does not matter.
        if (holder instanceof ModuleTypeBannerViewHolder) {
            bindBanner((ModuleTypeBannerViewHolder) holder, data.getBannerList());
        } else if (holder instanceof ModuleType3ViewHolder) {
            bindType3((ModuleType3ViewHolder) holder, data.getGiftList());
        } else if (holder instanceof ModuleTypeCyclicTextViewHolder) {
            bindCyclicText((ModuleTypeCyclicTextViewHolder) holder, data.getCyclicTextList());
        } else if (holder instanceof ModuleTypeMenuViewHolder) {
            bindMenu((ModuleTypeMenuViewHolder) holder, data);
        } else if (holder instanceof ModuleType6ViewHolder) {
            bindType6((ModuleType6ViewHolder) holder, data.getFlashSaleList(), data.getRecommendSaleList());
        } else if (holder instanceof ModuleType7ViewHolder) {
            bindType7((ModuleType7ViewHolder) holder, data.getGiftList());
        } else if (holder instanceof ModuleType8ViewHolder) {
            // The title is passed separately from the ModuleData, while bindType8 reads the
            // recommended sales and extra URL from the data itself.
            bindType8((ModuleType8ViewHolder) holder, data, data.getTitle());
        } else if (holder instanceof ModuleType9ViewHolder) {
            // type 9 has nothing to bind
        } else if (holder instanceof ModuleType10ViewHolder) {
            bindType10((ModuleType10ViewHolder) holder, data.getGiftList());
        } else if (holder instanceof ModuleType11ViewHolder) {
            bindType11((ModuleType11ViewHolder) holder, data.getGiftList());
        } else if (holder instanceof ModuleType12ViewHolder) {
            bindType12((ModuleType12ViewHolder) holder, data);
        } else if (holder instanceof ModuleType13ViewHolder) {
            bindType13((ModuleType13ViewHolder) holder, data.getBannerList());
        } else if (holder instanceof ModuleType14ViewHolder) {
            bindType14((ModuleType14ViewHolder) holder, data.getBannerList());
        } else if (holder instanceof ModuleType15ViewHolder) {
            bindType15((ModuleType15ViewHolder) holder, data.getBannerList());
        } else if (holder instanceof ModuleType16ViewHolder) {
            bindType16((ModuleType16ViewHolder) holder, data.getGiftList());
        } else if (holder instanceof ModuleType17ViewHolder) {
            bindType17((ModuleType17ViewHolder) holder, data.getGiftList());
        } else if (holder instanceof ModuleType18ViewHolder) {
            bindType18((ModuleType18ViewHolder) holder, data.getBannerList());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The case labels must be compile-time constants, so the ModuleData type constants are
        // constant expressions. Every listed type gets its own layout, and any other value falls
        // to default.
        switch (viewType) {
            case ModuleData.MODULE_DATA_TYPE_BANNER:
                return new ModuleTypeBannerViewHolder(
                        inflater.inflate(R.layout.layout_module_type_banner, parent, false));
            case ModuleData.MODULE_DATA_TYPE_MODULE_3:
                // This layout is inflated with a null root, unlike the rows that pass parent and
                // false, so its root is created without parent-derived LayoutParams.
                return new ModuleType3ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_3_item, null));
            case ModuleData.MODULE_DATA_TYPE_CYCLIC_TEXT_ADS:
                return new ModuleTypeCyclicTextViewHolder(
                        inflater.inflate(R.layout.layout_module_type_cyclic_text_item, parent, false));

            case ModuleData.MODULE_DATA_TYPE_MENU:
                return new ModuleTypeMenuViewHolder(
                        inflater.inflate(R.layout.layout_module_type_menu, parent, false));
            case ModuleData.MODULE_DATA_TYPE_MODULE_6:
                return new ModuleType6ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_6_item, parent, false));
            case ModuleData.MODULE_DATA_TYPE_MODULE_7:
                return new ModuleType7ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_7_item, parent, false));
            case ModuleData.MODULE_DATA_TYPE_MODULE_8:
                return new ModuleType8ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_8_item, parent, false));
            case ModuleData.MODULE_DATA_TYPE_MODULE_9:
                return new ModuleType9ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_9_item, parent, false));
            case ModuleData.MODULE_DATA_TYPE_MODULE_10:
                return new ModuleType10ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_10_item, parent, false));
            case ModuleData.MODULE_DATA_TYPE_MODULE_11:
                return new ModuleType11ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_11_item, parent, false));
            case ModuleData.MODULE_DATA_TYPE_MODULE_12:
                return new ModuleType12ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_12_item, parent, false));
            case ModuleData.MODULE_DATA_TYPE_MODULE_13:
                return new ModuleType13ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_13_item, parent, false));
            case ModuleData.MODULE_DATA_TYPE_MODULE_14:
                return new ModuleType14ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_14_item, parent, false));
            case ModuleData.MODULE_DATA_TYPE_MODULE_15:
                // Types 15 to 18 are also inflated with a null root, in the same way as type 3.
                return new ModuleType15ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_15_item, null));
            case ModuleData.MODULE_DATA_TYPE_MODULE_16:
                return new ModuleType16ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_16_item, null));
            case ModuleData.MODULE_DATA_TYPE_MODULE_17:
                return new ModuleType17ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_17_item, null));
            case ModuleData.MODULE_DATA_TYPE_MODULE_18:
                return new ModuleType18ViewHolder(
                        inflater.inflate(R.layout.layout_module_type_18_item, null));
            default:
                // Unknown types get a bare View built in code. Such a row is never bound and has
                // no content.
                return new EmptyViewHolder(new View(activity));
        }
    }

    /**
     * Opens GiftDetailActivity for one gift. The id string is captured when the listener is set.
     */
    private class GiftClickListener implements View.OnClickListener {

        private String giftId;

        GiftClickListener(String giftId) {
            this.giftId = giftId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, GiftDetailActivity.class);
            // The detail screen has to read the same "gift_id" key, and the value is a String, not
            // a number.
            intent.putExtra("gift_id", giftId);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens LuckyGoldDetailActivity. The lucky-gold id is sent as a String under the key "id".
     */
    private class LuckyGoldClickListener implements View.OnClickListener {

        private String luckyGoldId;

        LuckyGoldClickListener(String luckyGoldId) {
            this.luckyGoldId = luckyGoldId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, LuckyGoldDetailActivity.class);
            intent.putExtra("id", luckyGoldId);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens a module or gift URL through openUrl. The URL is captured at bind time.
     */
    private class UrlClickListener implements View.OnClickListener {

        private String url;

        UrlClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // TextUtils.isEmpty is true for both null and "", so a tap on a slot without a URL
            // does nothing.
            if (!TextUtils.isEmpty(url)) {
                openUrl(url);
            }
        }
    }

    /**
     * Intent construction is delegated to ModuleData.getIntent, the same helper the type-8 "more"
     * link uses. URL taps therefore lead wherever that helper routes them.
     */
    private void openUrl(String url) {
        activity.startActivity(ModuleData.getIntent(activity, url));
    }
}
