/*
 * Shows one category's gifts in a two-column grid. loadGifts sends a sort-list request built from
 * the category_id argument, the stored user id and the current price type; the JSON array that
 * comes back is parsed by Gson into Gift objects and handed to the adapter. The listener is then
 * told the load finished, so the parent can end its pull-to-refresh, and setPriceType changes the
 * type and reloads at once.
 */
package com.dalrevex.jinbi.fragment;

import android.os.Bundle;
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
import com.dalrevex.jinbi.request.GiftSortListRequest;
import com.dalrevex.jinbi.util.SpUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class CategoryDetailFragment extends BaseFragment
{
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Defaults to 1; CategoryFragment sets 1 when its box is checked and 2 when it is not.
     */
    private int priceType = 1;

    private CategoryAdapter adapter;

    /**
     * 刷新监听数据加载完成
     */
    private CategoryLoadedListener listener;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_category_detail;
    }

    /**
     * Reloads immediately; loadGifts does nothing until the arguments and the activity are both
     * present.
     */
    public void setPriceType(int type)
    {
        this.priceType = type;
        loadGifts();
    }

    public void setListener(CategoryLoadedListener categoryLoadedListener)
    {
        listener = categoryLoadedListener;
    }

    @Override
    public void onDataArray(String fun, JSONArray dataArray)
    {
        // The anonymous TypeToken subclass keeps the List<Gift> generic type so that Gson can
        // build typed elements.
        Type listType = new TypeToken<List<Gift>>()
        {
        }.getType();

        Gson gson = new Gson();
        List<Gift> giftList = gson.fromJson(dataArray.toString(), listType);

        adapter.setGifts(giftList);
        if (listener != null)
        {
            listener.onLoaded();
        }
    }

    @Override
    protected void initView()
    {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new GiftItemDecoration(activity));
        adapter = new CategoryAdapter(activity);
        recyclerView.setAdapter(adapter);
        loadGifts();
    }

    /**
     * 加载礼品数据
     */
    public void loadGifts()
    {
        Bundle bundle = getArguments();
        // Without arguments there is no category id to ask for, so no request is sent.
        if (bundle != null && activity != null)
        {
            GiftSortListRequest requestGifts = new GiftSortListRequest(this, "gift_sort_list");
            requestGifts.addParam("userid",
                    String.valueOf(SpUtil.get(activity, "user_id")));
            requestGifts.addParam("sort", String.valueOf(bundle.getInt("category_id")));
            requestGifts.addParam("pricetype", String.valueOf(priceType));
            requestGifts.execute();
        }
    }

    public interface CategoryLoadedListener
    {
        void onLoaded();
    }
}
