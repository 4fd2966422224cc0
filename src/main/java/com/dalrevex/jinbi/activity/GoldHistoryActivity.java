/*
 * Shows the user's gold history as a paged list with pull-to-refresh and load-more. The two
 * listeners set the shared page and loadMore fields and then call loadData, and the response
 * callbacks read those same fields. On success they decide whether to replace or append rows; on
 * failure they decide whether to roll the page back. autoRefresh at start runs the refresh path,
 * so the first page loads without a gesture. The push manager is told when the screen resumes and
 * pauses.
 */
package com.dalrevex.jinbi.activity;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import android.content.Intent;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.android.tpush.XGPushManager;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.GoldHistoryAdapter;
import com.dalrevex.jinbi.model.GoldHistoryModel;
import com.dalrevex.jinbi.request.ApiRequest;
import com.dalrevex.jinbi.util.SpUtil;

import org.json.JSONObject;

public class GoldHistoryActivity extends BaseActivity {
    public static final String TAG = "GoldHistoryActivity";
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;
    private GoldHistoryAdapter adapter;
    /**
     * Page numbers start at 1; the refresh listener resets the page here and load-more moves it
     * forward.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Records whether the request in flight should append rows, so the callbacks can tell a
     * refresh from a load-more.
     */
    private boolean loadMore = false;

    @Override
    protected int getTitleResId() {
        return R.string.gold_history_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_history;
    }

    @Override
    public void initData() {
        initViews();
    }

    public void initViews() {
        adapter = new GoldHistoryAdapter(this);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        // This fires refreshListener, which loads page 1 through the same path as a manual pull.
        refreshLayout.autoRefresh();
    }

    // Pull to refresh: reload from the first page
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            page = 1;
            loadMore = false;
            loadData();
        }
    };
    // Load more: fetch the next page and append it
    private OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // The page is advanced before the request is sent, and it is rolled back if the
            // request fails.
            page++;
            loadMore = true;
            loadData();
        }
    };

    public void loadData() {
        ApiRequest request = new ApiRequest(this, "user_goldhistory");
        // String concatenation turns the stored user id into text for the request parameter.
        request.addParam("userId", SpUtil.get(this, "user_id") + "");
        request.addParam("page", page + "");
        request.addParam("pageSize", pageSize + "");
        request.sendRequest();
    }

    @Override
    public void onSuccess(String requestId, JSONObject response) {
        // Both indicators are finished whichever gesture started the request, so the one that is
        // running stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        Gson gson = new Gson();
        GoldHistoryModel tempModel = gson.fromJson(response.toString(), GoldHistoryModel.class);
        // A refresh clears old rows so page 1 replaces them, while a load-more keeps the rows and
        // appends to them.
        if (!loadMore) {
            adapter.clear();
        }
        // Load-more stays on only while page*pageSize is below totalCount. For example, page 2 of
        // size 10 with 25 in total gives 20 < 25, so it stays on; page 3 gives 30, which turns it
        // off.
        if (tempModel != null) {
            adapter.addItems(tempModel.getGoldHistory());
            // More pages remain while the loaded count is below the total
            refreshLayout.setEnableLoadmore(tempModel.getPage() * tempModel.getPageSize() < tempModel.getTotalCount());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        XGPushManager.onActivityStarted(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it instead of the one that first
        // started the activity.
        setIntent(intent);
    }

    @Override
    public void onFailure() {
        super.onFailure();
        // Undoes the advance made in onLoadmore, so a retry asks for the same page again.
        if (loadMore) {
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public boolean onApiError(String requestId, JSONObject response) {
        if (loadMore) {
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // After the local cleanup, the base class handles the error and supplies the return value.
        return super.onApiError(requestId, response);
    }

    @Override
    public boolean onSuccessWithDataNull(String requestId, JSONObject response) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        return super.onSuccessWithDataNull(requestId, response);
    }
}
