/*
 * Lists the user's gift orders page by page, opens an order's details on tap, and deletes an order
 * after the user confirms. initList wires the adapter and both list listeners. The listeners set
 * pageNum and loadingMore and then call initToolbar, which sends the order_history request. The
 * reply arrives as a JSON array in onSuccess, which replaces the rows on a first-page load and
 * appends them otherwise. A delete remembers its order in selectedOrder so the success callback
 * knows which row to remove.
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
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.OrderHistoryRequest;
import com.dalrevex.jinbi.request.PlainRequest;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.GiftOrderAdapter;
import com.dalrevex.jinbi.model.OrderHistoryModel;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftOrderActivity extends BaseActivity {

    @BindView(R.id.refresh_layout) RefreshLayout refreshLayout;
    @BindView(R.id.list_view) ListView listView;
    private GiftOrderAdapter adapter;
    /**
     * The two listeners set pageNum and loadingMore together before every history request;
     * onSuccess reads loadingMore to choose between clearing and appending.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean loadingMore = false;
    public static final String TAG = "GiftOrderActivity";
    /**
     * Both are held in fields: the dialog's buttons dismiss it, and the delete reply needs the
     * order it refers to.
     */
    private CommonDialog deleteDialog;
    private OrderHistoryModel selectedOrder;

    @Override protected int getLayoutId() {
        return R.layout.activity_gift_order;
    }

    @Override protected int getTitleResId() {
        return R.string.gift_order_title;
    }

    @Override public void initData() {
        initList();
    }

    /**
     * 初始化listview
     */
    public void initList() {
        adapter = new GiftOrderAdapter(this);
        adapter.setOnOrderDeleteListener(deleteListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        // Ends with the same refreshLayout call that onActivityResult makes for the results it
        // reloads on.
        refreshLayout.autoRefresh();
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        // Goes back to page 1 with loadingMore false, so the reply replaces every row.
        @Override public void onRefresh(RefreshLayout refreshLayout) {
            pageNum = 1;
            loadingMore = false;
            initToolbar();
        }
    };

    private OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        // Asks for the next page with loadingMore true, so the reply is appended; for example,
        // after pages 1 and 2, page 3 follows the rows already shown.
        @Override public void onLoadmore(RefreshLayout refreshLayout) {
            pageNum++;
            loadingMore = true;
            initToolbar();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // The list has no header here, so pos indexes the adapter directly; the order id is passed
        // to OrderDetailActivity as the string extra "order_id".
        @Override public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            OrderHistoryModel orderHistoryModel =
                    (OrderHistoryModel) adapter.getItem(pos);
            Intent intent = new Intent(GiftOrderActivity.this, OrderDetailActivity.class);
            intent.putExtra("order_id", String.valueOf(orderHistoryModel.getOrderId()));
            startActivityForResult(intent, 17);
        }
    };

    private GiftOrderAdapter.OnOrderDeleteListener deleteListener =
            new GiftOrderAdapter.OnOrderDeleteListener() {
                @Override public void onOrderDelete(OrderHistoryModel orderHistoryModel) {
                    // A null order opens no dialog.
                    if (orderHistoryModel != null) {
                        showDeleteDialog(orderHistoryModel);
                    }
                }
            };

    /**
     * 显示删除订单的dialog
     */
    private void showDeleteDialog(final OrderHistoryModel order) {
        deleteDialog = new CommonDialog(this);
        deleteDialog.setCancelable(true);
        deleteDialog.setTitle(R.string.dialog_title);
        deleteDialog.setMessage(R.string.order_delete_dialog_message);
        // The positive button captures order, so each dialog deletes the order it was opened for;
        // the request is sent before the dialog closes.
        deleteDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override public void onClick(View v) {
                deleteOrder(order);
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * 删除订单
     */
    private void deleteOrder(OrderHistoryModel order) {
        PlainRequest request = new PlainRequest(this, "order_delete");
        request.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        request.addParam("orderid", String.valueOf(order.getOrderId()));
        request.sendRequest();
        // Stored after the request is sent; onSuccessWithDataNull removes this order when
        // order_delete succeeds.
        selectedOrder = order;
    }

    /**
     * Sends the history request for the current pageNum and pageSize, so callers must set them
     * first.
     */
    private void initToolbar() {
        OrderHistoryRequest orderHistory = new OrderHistoryRequest(this, "order_history");
        orderHistory.addParam("userId", SpUtil.get(this, "user_id") + "");
        orderHistory.addParam("page", pageNum + "");
        orderHistory.addParam("pageSize", pageSize + "");
        orderHistory.sendRequest();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The order detail returns RESULT_OK; 9 and 1 also reload. requestCode is ignored.
        if (resultCode == RESULT_OK || resultCode == 9 || resultCode == 1) {
            refreshLayout.autoRefresh();
            return;
        }
    }

    @Override public boolean onApiError(String action, JSONObject response) {
        // Errors and failures make the same two refreshLayout calls as a successful reply and
        // leave the rows unchanged; a failed next page is asked for again by the next load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (loadingMore && pageNum > 1 && "order_history".equals(action)) {
            pageNum--;
        }
        return super.onApiError(action, response);
    }

    @Override public void onFailure() {
        hideLoading();
        if (loadingMore && pageNum > 1) {
            pageNum--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override public void onSuccess(String action, JSONArray response) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        Type jsonType = new TypeToken<List<OrderHistoryModel>>() {
        }.getType();
        List<OrderHistoryModel> orders = new Gson().fromJson(response.toString(), jsonType);
        // An empty array on a first-page load still clears the list.
        if (!loadingMore) {
            adapter.clear();
        }
        adapter.addOrders(orders);
    }

    @Override public boolean onSuccessWithDataNull(String action, JSONObject response) {
        if ("order_delete".equals(action)) {
            adapter.removeOrder(selectedOrder);
            showToast(R.string.order_delete_message);
        }
        return false;
    }
}
