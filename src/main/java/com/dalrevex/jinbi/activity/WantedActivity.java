/*
 * Shows the user's wish-gift list with pull-to-refresh, opens a gift's detail page when a row is
 * tapped, and deletes an entry after a confirmation dialog. initListView calls autoRefresh, whose
 * listener sets isRefresh and sends user_wishgift_list; the array reply then clears and refills
 * the adapter. Deleting sends user_wishgift_remove, and the object reply removes the row by the
 * giftid it carries, so the list changes only after the server answers. The two onSuccess
 * overloads are told apart by reply type, then by method name.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.WantedAdapter;
import com.dalrevex.jinbi.model.WantedModel;
import com.dalrevex.jinbi.request.SuperCheckRequest;
import com.dalrevex.jinbi.request.WishGiftListRequest;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WantedActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;

    private WantedAdapter adapter;
    /**
     * Starts true and is never set to false in this class, so every list reply replaces the
     * adapter's contents instead of appending to them.
     */
    private boolean isRefresh = true;

    /**
     * Every pull, and the automatic refresh at start, fetches the whole list again for the stored
     * user id.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            isRefresh = true;
            requestWantedList();
        }
    };

    private WantedAdapter.OnDeleteListener deleteListener = new WantedAdapter.OnDeleteListener() {
        @Override
        public void onDelete(final WantedModel model) {
            // Deletion waits until the user confirms in the dialog.
            showDeleteConfirm(model);
        }
    };

    private void showDeleteConfirm(final WantedModel model) {
        // Declared final so that both button listeners can dismiss this same dialog.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelable(true)
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.delete_item_dialog_message)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent before the dialog closes. The row stays in the list
                        // until the server's reply removes it.
                        deleteWanted(model);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void deleteWanted(WantedModel model) {
        SuperCheckRequest request = new SuperCheckRequest(this, "user_wishgift_remove");
        request.addParam("userid", "" + SpUtil.get(this, "user_id"));
        request.addParam("giftid", "" + model.getGiftId());
        request.sendRequest();
    }

    private void initListView() {
        adapter = new WantedAdapter(this);
        adapter.setOnDeleteListener(deleteListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshLayout.setOnRefreshListener(refreshListener);
        // autoRefresh fires refreshListener, and that is how the first load starts; initData sends
        // no request itself.
        refreshLayout.autoRefresh();
    }

    private void requestWantedList() {
        WishGiftListRequest request = new WishGiftListRequest(this, "user_wishgift_list");
        request.addParam("userid", "" + SpUtil.get(this, "user_id"));
        request.sendRequest();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wanted;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wanted_list_title;
    }

    @Override
    public void initData() {
        initListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem is cast and then null-checked, so a position for which the adapter returns null
        // opens nothing.
        WantedModel wantedModel = (WantedModel) adapter.getItem(position);
        if (wantedModel != null) {
            Intent intent = new Intent(this, GiftDetailActivity.class);
            // The id goes in as a String extra under gift_id, the same key that
            // WebViewActivity.checkGiftDetail uses.
            intent.putExtra("gift_id", String.valueOf(wantedModel.getGiftId()));
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String method, JSONArray jsonArray) {
        if ("user_wishgift_list".equals(method)) {
            // Both the refresh and the load-more indicators are stopped, so neither keeps spinning
            // whichever one started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            Gson gson = new Gson();
            Type giftDetailListType = new TypeToken<List<WantedModel>>() {
            }.getType();
            List<WantedModel> wantedList = gson.fromJson(jsonArray.toString(), giftDetailListType);
            // Because isRefresh is always true here, each reply is a full replacement. Example:
            // three rows followed by a two-item reply leaves two rows.
            if (isRefresh) {
                adapter.clearData();
            }
            adapter.addData(wantedList);
        }
    }

    @Override
    public void onSuccess(String method, JSONObject jsonObject) {
        if ("user_wishgift_remove".equals(method)) {
            // optInt yields 0 when giftid is missing from the reply, and removeByGiftId is then
            // given 0.
            adapter.removeByGiftId(jsonObject.optInt("giftid"));
        }
    }
}
