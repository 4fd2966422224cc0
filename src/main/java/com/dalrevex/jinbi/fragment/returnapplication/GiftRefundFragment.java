/*
 * Shows a pull-to-refresh, paged list of the user's bills that can still be returned, fetched with
 * the tag "get_can_return_list". A refresh resets paging to page 0 with 10 rows, and load-more
 * moves pageIndex forward before asking. requestList turns these into skip = pageIndex * pageSize.
 * Replies parsed into GiftRefundModel replace the rows on refresh and are appended on load-more.
 * Every reply, message or failure stops both loading indicators, and onFailure steps pageIndex
 * back after a failed load-more.
 */
package com.dalrevex.jinbi.fragment.returnapplication;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.CanReturnListAction;
import com.dalrevex.jinbi.adapter.GiftRefundAdapter;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.GiftRefundModel;
import com.dalrevex.jinbi.util.SpUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 用于显示用户可以申请退货的列表
 */
public class GiftRefundFragment extends BaseFragment {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    private GiftRefundAdapter adapter;
    /**
     * 当前页 - 由pageIndex*pageSize组成skip字段
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Decides whether the next reply replaces the rows (false) or is added after them (true).
     */
    private boolean loadingMore = false;

    public OnRefreshListener refreshListener =
            new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // For example, after two load-mores pageIndex is 2; a refresh sets it back to
                    // 0, so the request asks for skip 0.
                    pageIndex = 0;
                    pageSize = 10;
                    loadingMore = false;
                    requestList();
                }
            };

    public OnLoadmoreListener loadMoreListener =
            new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshLayout) {
                    // Advanced before the request: from pageIndex 0 this asks for skip 10, the
                    // second page of 10.
                    pageIndex += 1;
                    loadingMore = true;
                    requestList();
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_refund;
    }

    @Override
    public void onDataObject(String apiName, JSONObject response) {
        // Both indicators are stopped for any tag, because a reply may answer either a refresh or
        // a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if ("get_can_return_list".equals(apiName)) {
            Type type = new TypeToken<GiftRefundModel>() {
            }.getType();
            GiftRefundModel returnBillModel = new Gson().fromJson(response.toString(), type);
            if (returnBillModel != null) {
                List<GiftRefundModel.ReturnBillListModel> returnBillList = returnBillModel.getReturnBillList();
                // On a refresh the rows are cleared even when the reply's list is empty or
                // missing, so an empty reply empties the screen.
                if (!loadingMore) {
                    adapter.clear();
                }
                if (returnBillList != null && returnBillList.size() > 0) {
                    adapter.addReturnBills(returnBillList);
                }
            }
        }
    }

    @Override
    protected void initView() {
        adapter = new GiftRefundAdapter(activity);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        // The listeners are set first because autoRefresh starts a refresh through
        // refreshListener, which sends the first request.
        refreshLayout.autoRefresh();
    }

    @Override
    public boolean shouldShowMessage(String apiName, JSONObject response) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        return super.shouldShowMessage(apiName, response);
    }

    public void requestList() {
        CanReturnListAction action = new CanReturnListAction(this, "get_can_return_list");
        action.addParam("userId", "" + SpUtil.get(activity, "user_id"));
        // With pageIndex 2 and pageSize 10 this sends skip 20, so rows 21 to 30 are requested.
        action.addParam("skip", String.valueOf(pageIndex * pageSize));
        action.addParam("pageSize", pageSize + "");
        action.execute();
    }

    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onFailure() {
        // Undoes the step made in loadMoreListener, so retrying asks for the same page. The
        // pageIndex > 0 check keeps it from going below 0.
        if (loadingMore && pageIndex > 0) {
            pageIndex -= 1;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        super.onFailure();
    }
}
