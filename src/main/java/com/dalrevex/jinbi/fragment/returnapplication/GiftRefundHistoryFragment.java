/*
 * Shows a pull-to-refresh, paged list of the user's returned bills, fetched by POST with the tag
 * "get_has_return_list". Tapping a row opens OrderDetailActivity for that bill's order id.
 * Load-more leaves pageIndex unchanged; requestList asks for the page after it, and pageIndex
 * moves forward only when a load-more reply brings rows. A failed or empty load-more therefore
 * leaves paging as it was, so onFailure only stops the indicators. A refresh resets to page 0 and
 * replaces the rows.
 */
package com.dalrevex.jinbi.fragment.returnapplication;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jinbi.network.action.RequestMethod;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.HasReturnListAction;
import com.dalrevex.jinbi.activity.OrderDetailActivity;
import com.dalrevex.jinbi.adapter.GiftRefundHistoryAdapter;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.RefundGiftHistoryModel;
import com.dalrevex.jinbi.util.SpUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 用于显示用户已退货列表
 */
public class GiftRefundHistoryFragment extends BaseFragment {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    private GiftRefundHistoryAdapter adapter;
    /**
     * 当前页 - 由pageIndex*pageSize组成skip字段
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Selects both the skip used by requestList and whether the reply replaces or extends the
     * rows.
     */
    private boolean loadingMore = false;

    private OnRefreshListener refreshListener =
            new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // pageSize is not reset here because nothing in this class changes it from 10.
                    pageIndex = 0;
                    loadingMore = false;
                    requestList();
                }
            };

    private OnLoadmoreListener loadMoreListener =
            new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshLayout) {
                    // pageIndex is not touched here; requestList adds one while loadingMore is
                    // set, and onDataObject advances it on success.
                    loadingMore = true;
                    requestList();
                }
            };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is used directly as the adapter index, and each item is cast to
            // RefundGiftHistoryModel.ReturnBillList.
            RefundGiftHistoryModel.ReturnBillList returnBillList = (RefundGiftHistoryModel.ReturnBillList) adapter.getItem(position);
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            // The order id is passed as a String extra under "order_id".
            intent.putExtra("order_id", returnBillList.getOrderID() + "");
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_refund_history;
    }

    @Override
    public void onDataObject(String apiName, JSONObject response) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if ("get_has_return_list".equals(apiName)) {
            Type type = new TypeToken<RefundGiftHistoryModel>() {
            }.getType();
            RefundGiftHistoryModel returnBills = new Gson().fromJson(response.toString(), type);
            // A refresh clears the rows even when the reply has no bills.
            if (!loadingMore) {
                adapter.clear();
            }
            if (returnBills.getReturnBillList() != null && returnBills.getReturnBillList().size() > 0) {
                adapter.addBills(returnBills.getReturnBillList());
                if (loadingMore) {
                    // For example, with pageIndex 0 a load-more asked for skip 10. Rows came back,
                    // so pageIndex becomes 1 and the next load-more asks for skip 20.
                    pageIndex += 1;
                }
            }
        }
    }

    @Override
    protected void initView() {
        initList();
    }

    @Override
    public boolean shouldShowMessage(String apiName, JSONObject response) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        return super.shouldShowMessage(apiName, response);
    }

    public void initList() {
        adapter = new GiftRefundHistoryAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        // Called after the listeners are set, because autoRefresh starts the first request through
        // refreshListener.
        refreshLayout.autoRefresh();
    }

    public void requestList() {
        HasReturnListAction action = new HasReturnListAction(this, "get_has_return_list");
        action.setMethod(RequestMethod.POST);
        action.addParam("userId", "" + SpUtil.get(activity, "user_id"));
        // On refresh skip = 10 * pageIndex; on load-more skip = 10 * (pageIndex + 1). With
        // pageIndex 2 that gives 20 or 30.
        action.addParam("skip", "" + pageSize * (loadingMore ? pageIndex + 1 : pageIndex));
        action.addParam("pageSize", pageSize + "");
        action.execute();
    }

    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onFailure() {
        // No rollback is needed here because pageIndex only advances after a successful load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        super.onFailure();
    }
}
