/*
 * Shows a pull-to-refresh discovery list of top-selling gifts, system notifications and
 * recommended gifts, filled first from the shared DataStore models and then from three server
 * requests. initView must run first, because it creates the adapter that every other method uses.
 * Responses come back through onDataArray and onDataObject, keyed by the same strings passed to
 * the request constructors. Each response updates the DataStore model, the adapter and the
 * DataCache copy. Taps on list items open a gift detail screen, a like/dislike dialog or a
 * notification dialog, and notification changes are reported to an optional DataChangeListener.
 */
package com.dalrevex.jinbi.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.GetItemsRequest;
import com.dalrevex.jinbi.request.NotifyMessageRequest;
import com.dalrevex.jinbi.request.PostItemRequest;
import com.dalrevex.jinbi.request.TopSaleRequest;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.WebShowActivity;
import com.dalrevex.jinbi.adapter.DiscoveryAdapter;
import com.dalrevex.jinbi.data.DataStore;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.DiscoveryModel;
import com.dalrevex.jinbi.util.DataCache;
import com.dalrevex.jinbi.util.PreferenceUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoveryFragment extends BaseFragment {

    /**
     * Optional observer told when notification data changes, for example after a refresh or when a
     * notification is marked read; every use is null-checked, so it may stay unset.
     */
    private DataChangeListener listener;

    @BindView(R.id.swipe_target)
    ListView listView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Runs when the user pulls down; it fires all three requests again, and the spinner is stopped
     * by whichever response or failure arrives first.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };

    private DiscoveryAdapter adapter;

    /**
     * Routes the three kinds of adapter item clicks: recommended gifts open a like/dislike dialog,
     * notifications open a read/open dialog, and top-sale items go straight to the detail screen.
     */
    private DiscoveryAdapter.ItemActionListener adapterListener = new DiscoveryAdapter.ItemActionListener() {
        @Override
        public void onGiftClick(DiscoveryModel.RecommendGiftModel.RecommendGift recommendGift) {
            showGiftDialog(recommendGift);
        }

        @Override
        public void onNotifyClick(DiscoveryModel.SysNotifyModel.SysNotify notify) {
            showSysNotifyDialog(notify);
        }

        @Override
        public void onTopSaleClick(DiscoveryModel.TopSaleModel.TopSale topSale) {
            Intent intent = new Intent(context, GiftDetailActivity.class);
            // The detail screen receives the id as a String, so the numeric id is converted here.
            intent.putExtra("gift_id", String.valueOf(topSale.getId()));
            startActivity(intent);
        }
    };

    /**
     * Builds a custom-view dialog showing the gift name and picture. Like and dislike each dismiss
     * the dialog and then report the choice; close only dismisses, so nothing is sent.
     */
    private void showGiftDialog(final DiscoveryModel.RecommendGiftModel.RecommendGift recommendGift) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_preference_dialog, null);

        ((TextView)view.findViewById(R.id.tv_title)).setText(recommendGift.getName());

        ImageView imageView = (ImageView)view.findViewById(R.id.iv_gift);
        // Caches the original downloaded image on disk, so the picture can be shown again without
        // refetching it.
        Glide.with(context).load(recommendGift.getPicUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

        view.findViewById(R.id.button_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportGiftAction(recommendGift,true);
            }
        });

        view.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.button_dislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportGiftAction(recommendGift,false);
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Sends one like/dislike vote for the gift's sku. Nothing is done with the reply beyond what
     * the request's callbacks do.
     */
    private void reportGiftAction(DiscoveryModel.RecommendGiftModel.RecommendGift recommendGift, boolean like) {
        PostItemRequest itemRequest = new PostItemRequest(this, "ansl_postitem");
        itemRequest.addParam("userid", PreferenceUtil.get(context, "user_id") + "");

        itemRequest.addParam("sku", recommendGift.getSku());
        // The othersku parameter is always sent as a single space, never as an empty value.
        itemRequest.addParam("othersku", " ");
        // op: "1" = like, "2" = dislike
        itemRequest.addParam("op", like ? "1" : "2");
        itemRequest.execute();
    }


    /**
     * The positive button's label depends on whether the notification has a url. With a url, the
     * dialog also gets a cancel button that only dismisses it. Without one, the positive button is
     * a plain OK.
     */
    private void showSysNotifyDialog(final DiscoveryModel.SysNotifyModel.SysNotify notify) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(R.string.sys_notify_dialog_title);
        dialog.setMessage(notify.getContent());
        dialog.setCancelable(true);
        dialog.setPositiveButton(!TextUtils.isEmpty(notify.getUrl()) ? R.string.sys_notify_dialog_positive_button_txt : R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Marks the item read in the adapter and then saves the whole shared notification
                // model to the cache, so the read state persists across launches.
                adapter.markNotifyRead(notify);
                DataCache.save(DataStore.sysNotifyModel, "system_notify");
                if (listener != null) {
                    listener.onDataChanged();
                    if (!TextUtils.isEmpty(notify.getUrl())) {
                        Intent intent = new Intent(context, WebShowActivity.class);
                        intent.putExtra("url", notify.getUrl());
                        startActivity(intent);
                    }
                }
            }
        });

        if (!TextUtils.isEmpty(notify.getUrl())) {
            dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Shows whatever models DataStore already holds before any network reply arrives. initView
     * calls this before refreshData, so the list is not empty while the requests are in flight.
     */
    private void loadCachedData() {
        adapter.setData(DataStore.topSaleModel);
        adapter.setData(DataStore.sysNotifyModel);
        adapter.setData(DataStore.recommendGiftModel);
    }

    private void refreshData() {
        requestTopSale();
        requestNotifications();
        requestRecommendGifts();
    }

    /**
     * Asks for the top three sellers; the reply arrives as an object in onDataObject.
     */
    private void requestTopSale() {
        TopSaleRequest topSaleRequest = new TopSaleRequest(this, "gift_topsale_v2");
        topSaleRequest.addParam("count", "3");
        topSaleRequest.execute();
    }

    /**
     * Requests at most 10 notifications for the current user; the reply arrives as an array in
     * onDataArray.
     */
    private void requestNotifications() {
        NotifyMessageRequest notifyRequest = new NotifyMessageRequest(this, "user_get_notifymessage");
        notifyRequest.addParam("userid", PreferenceUtil.get(context, "user_id") + "");
        notifyRequest.addParam("row", "10");
        notifyRequest.execute();
    }

    /**
     * The reply arrives as an array in onDataArray under the ansl_getitems key.
     */
    private void requestRecommendGifts() {
        GetItemsRequest itemsRequest = new GetItemsRequest(this, "ansl_getitems");
        itemsRequest.addParam("userid", PreferenceUtil.get(context, "user_id") + "");
        itemsRequest.execute();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    public void setDataChangeListener(DataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Handles array replies for notifications and recommended gifts. Any array reply stops the
     * refresh spinner, even if the other requests are still pending.
     */
    @Override
    public void onDataArray(String key,JSONArray jsonArray) {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if("user_get_notifymessage".equals(key)) {
            Type type = new TypeToken<List<DiscoveryModel.SysNotifyModel.SysNotify>>() {
            }.getType();
            Gson gson = new Gson();
            List<DiscoveryModel.SysNotifyModel.SysNotify> sysNotifies = gson.fromJson(jsonArray.toString(), type);
            // A reply is dropped when the shared model was never created or the JSON parsed to
            // null. The shared model is updated in place rather than replaced.
            if (DataStore.sysNotifyModel != null && sysNotifies != null) {
                // Runs before setSysNotify swaps in the new list, so it sees both the model's
                // current notifications and the fresh ones.
                DataStore.sysNotifyModel.refreshReadNotify(sysNotifies);
                DataStore.sysNotifyModel.setSysNotify(sysNotifies);
                adapter.updateData(DataStore.sysNotifyModel);
                DataCache.save(DataStore.sysNotifyModel, "system_notify");
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        }

        if("ansl_getitems".equals(key)){
            Type type = new TypeToken<List<DiscoveryModel.RecommendGiftModel.RecommendGift>>() {
            }.getType();
            Gson gson = new Gson();
            List<DiscoveryModel.RecommendGiftModel.RecommendGift> recommendGifts = gson.fromJson(jsonArray.toString(), type);
            // Same guard as for notifications: nothing happens if the shared model is null. Unlike
            // notifications, the listener is not told.
            if(DataStore.recommendGiftModel != null && recommendGifts != null){
                DataStore.recommendGiftModel.setRecommendGift(recommendGifts);
                adapter.updateData(DataStore.recommendGiftModel);
                DataCache.save(DataStore.recommendGiftModel, "recommend_gift");
            }
        }
    }

    /**
     * Handles the top-sale reply, which arrives as a single JSON object.
     */
    @Override
    public void onDataObject(String key, JSONObject jsonObject) {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if ("gift_topsale_v2".equals(key)) {
            DiscoveryModel.TopSaleModel topSaleModel = new Gson().fromJson(jsonObject.toString(), DiscoveryModel.TopSaleModel.class);
            // Unlike the array replies, this replaces the shared model outright. A null parse
            // result is also stored; only the adapter update and the cache write are skipped for
            // null.
            DataStore.topSaleModel = topSaleModel;
            if (topSaleModel != null) {
                adapter.updateData(topSaleModel);
                DataCache.save(topSaleModel, "top_sale");
            }
        }
    }

    /**
     * Load-more is disabled, so only the pull-down refresh path is active. The adapter must exist
     * before loadCachedData and refreshData, since both use it.
     */
    @Override
    public void initView() {
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        adapter = new DiscoveryAdapter(context);
        adapter.setItemActionListener(adapterListener);
        listView.setAdapter(adapter);

        loadCachedData();
        refreshData();
    }

    @Override
    public void onFailure() {
        super.onFailure();
        // The guard avoids touching the layout when the request was not started by a pull, such as
        // the initial refreshData from initView.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    public interface DataChangeListener {
        void onDataChanged();
    }
}
