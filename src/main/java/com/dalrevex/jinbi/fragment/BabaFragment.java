/*
 * Shows a two-column grid of gifts fetched with a "baba_gift_list" request when the view is set
 * up. The request carries the user id, and the addParams hook lets a subclass add filters before
 * it is sent; the array response is parsed into Gift objects and handed to the adapter.
 */
package com.dalrevex.jinbi.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.adapter.CategoryAdapter;
import com.dalrevex.jinbi.common.GiftItemDecoration;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.module.data.Gift;
import com.dalrevex.jinbi.request.ArrayRequest;
import com.dalrevex.jinbi.util.SpUtil;

import java.util.List;

import org.json.JSONArray;

/**
 * 88专区礼品列表
 */
public class BabaFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private CategoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_detail;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new GiftItemDecoration(activity));
        adapter = new CategoryAdapter(activity);
        recyclerView.setAdapter(adapter);

        ArrayRequest request = new ArrayRequest(this, "baba_gift_list");
        request.addParam("userid", String.valueOf(SpUtil.get(activity, "user_id")));
        addParams(request);
        request.execute();
    }

    protected void addParams(ArrayRequest request) {
    }

    @Override
    public void onDataArray(String action, JSONArray dataArray) {
        if ("baba_gift_list".equals(action)) {
            List<Gift> gifts = new Gson().fromJson(dataArray.toString(), new TypeToken<List<Gift>>() {
            }.getType());
            adapter.setGifts(gifts);
        }
    }
}
