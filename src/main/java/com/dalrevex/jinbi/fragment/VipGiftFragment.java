/*
 * Shows one category's gifts in a two-column grid, as one tab page of VipFragment. initView reads
 * the category code from the arguments, sets up the grid and its adapter, and sends the
 * "tequangou_list" request. The array reply is parsed into Gift objects and given to the adapter.
 * VipFragment calls requestGifts again when the screen refreshes.
 */
package com.dalrevex.jinbi.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.adapter.VipGiftAdapter;
import com.dalrevex.jinbi.common.GiftItemDecoration;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.module.data.Gift;
import com.dalrevex.jinbi.request.VipAction;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class VipGiftFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private VipGiftAdapter adapter;
    private String categoryCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_gift;
    }

    @Override
    public void onDataArray(String loader, JSONArray dataArray) {
        if ("tequangou_list".equals(loader)) {
            // The anonymous TypeToken subclass keeps the generic type List<Gift> at runtime, which
            // a plain class literal would lose.
            Type type = new TypeToken<List<Gift>>() {
            }.getType();
            List<Gift> giftList = new Gson().fromJson(dataArray.toString(), type);
            adapter.setGiftList(giftList);
        }
    }

    @Override
    protected void initView() {
        // Arguments must be set before the view is created; without them this line throws a
        // NullPointerException.
        Bundle bundle = getArguments();
        categoryCode = bundle.getString("category_code");

        // The adapter exists before the request is sent, so onDataArray always has a target.
        adapter = new VipGiftAdapter(activity);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new GiftItemDecoration(activity));
        recyclerView.setAdapter(adapter);

        requestGifts();
    }

    /**
     * This method is public so that the parent can reload the shown tab. It sends the categoryCode
     * set in initView, so a call made before initView sends null.
     */
    public void requestGifts() {
        VipAction listAction = new VipAction(this, "tequangou_list");
        listAction.addParam("mskey", categoryCode);
        listAction.execute();
    }
}
