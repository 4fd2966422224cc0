/*
 * Shows the user's feedback conversation as a paged list and lets them send a question or clear
 * them all. initData wires the list, then asks for page 1. Each request carries an action string,
 * and the replies come back through onSuccess (the list) or onSuccessWithDataNull (add and
 * delete), which branch on that string. pageNum, pageSize, loadingMore and isRefreshing are shared
 * by the two list listeners, the send path and the reply handler, and decide which page is asked
 * for next and where its rows go.
 */
package com.dalrevex.jinbi.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jinbi.network.action.ApiAction;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.QuestionAddRequest;
import com.dalrevex.jinbi.request.QuestionDeleteRequest;
import com.dalrevex.jinbi.request.NoCacheRequest;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.FeedbackAdapter;
import com.dalrevex.jinbi.model.ChatModel;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.refresh_layout) RefreshLayout refreshLayout;
    @BindView(R.id.list_view) ListView mListView;
    @BindView(R.id.et_message) EditText etMessage;
    private FeedbackAdapter adapter;
    /**
     * Static, so every instance shares it; commitMsg keeps each local copy by its add request,
     * and the reply of that request takes it back here before it is appended to the list.
     */
    private static ChatModel.Conversation currentConversation;
    private final Map<ApiAction, ChatModel.Conversation> pendingConversations = new HashMap<>();
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Set after a send so refreshListener reloads the same page instead of advancing; cleared when
     * a non-empty page arrives.
     */
    private boolean loadingMore = false;
    /**
     * True makes the reply replace all rows; false makes it prepend them.
     */
    private boolean isRefreshing = false;

    @Override protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override protected int getTitleResId() {
        return R.string.feedback_title;
    }

    /**
     * initToolbar must run first because it creates the adapter that the reply is written into.
     */
    @Override public void initData() {
        initToolbar();
        loadQuestions(pageNum, pageSize);
    }

    private void loadQuestions(int pageNumber, int pageSize) {
        NoCacheRequest request = new NoCacheRequest(this, "user_question_list");
        request.addParam("userId", SpUtil.get(this, "user_id") + "");
        request.addParam("page", pageNumber + "");
        request.addParam("pageSize", pageSize + "");
        request.sendRequest();
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        // Advances pageNum unless a send has just reset the paging. The reply is prepended, so
        // page 2 lands above page 1.
        @Override public void onRefresh(RefreshLayout refreshLayout) {
            if (!loadingMore) {
                pageNum++;
            }
            isRefreshing = false;
            loadQuestions(pageNum, pageSize);
        }
    };

    private OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        // Goes back to page 1 with size 10, undoing a pageSize widened by updatePageInfo; the
        // reply replaces every row.
        @Override public void onLoadmore(RefreshLayout refreshLayout) {
            isRefreshing = true;
            pageNum = 1;
            pageSize = 10;
            loadQuestions(pageNum, pageSize);
        }
    };

    private void initToolbar() {
        // The header goes in before setAdapter, as older ListView versions require, and it holds
        // list position 0.
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_feedback_header_layout, null, false);
        mListView.addHeaderView(headerView);
        adapter = new FeedbackAdapter(this);
        mListView.setAdapter(adapter);
    }

    @OnClick(R.id.btn_send) public void commitMsg() {
        // Blank input sends nothing.
        String text = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        QuestionAddRequest addRequest = new QuestionAddRequest(this, "user_question_add");
        addRequest.addParam("userId", SpUtil.get(this, "user_id") + "");
        addRequest.addParam("text", text);
        addRequest.sendRequest();
        // 构造本地的Conversation
        currentConversation = new ChatModel().new Conversation();
        currentConversation.setText(text);
        currentConversation.setIsQuestion(1);
        pendingConversations.put(addRequest, currentConversation);
    }

    /**
     * 显示dialog
     */
    public void showClearDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(R.string.clear_feedback_dialog_msg);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override public void onClick(View v) {
                clearQuestions();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * On success the whole list is emptied.
     */
    private void clearQuestions() {
        QuestionDeleteRequest deleteRequest = new QuestionDeleteRequest(this, "user_question_delete");
        deleteRequest.addParam("userId", SpUtil.get(this, "user_id") + "");
        deleteRequest.addParam("questionGuids", "-1");
        deleteRequest.sendRequest();
    }

    @Override public void finish() {
        // Always returns RESULT_OK, whether or not anything changed.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.clear_feedback) {
            showClearDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onSuccess(String action, JSONObject response) {
        if ("user_question_list".equals(action)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            Gson gson = new Gson();
            ChatModel chatModel = gson.fromJson(response.toString(), ChatModel.class);
            // An empty page leaves the rows and the paging untouched.
            if (chatModel != null && chatModel.getList().size() > 0) {
                loadingMore = false;
                if (isRefreshing) {
                    adapter.clear();
                    adapter.appendConversations(chatModel.getList());
                } else {
                    adapter.prependConversations(chatModel.getList());
                }
                // With the header at position 0, position getCount() is the last row.
                if (chatModel.getPage() == 1) {
                    // 滚动到底部
                    mListView.setSelection(adapter.getCount());
                } else {
                    // The N prepended rows sit at positions 1 to N, so this keeps the view at the
                    // boundary between them and the older rows.
                    mListView.setSelectionFromTop(chatModel.getList().size(), 0);
                }
                int page = chatModel.getPage();
                int pageSize = chatModel.getPageSize();
                int total = chatModel.getTotal();
                // For example, page 2, pageSize 10 and total 25 give 20 < 25, which is true; page
                // 3 gives 30 < 25, which is false.
                refreshLayout.setEnableRefresh(page * pageSize < total);
            }
        }
    }

    /**
     * Runs after a send succeeds and also sets pageSize to the whole row count. With size 10 and
     * 11 rows: 11 / 10 is 1 with remainder 1, so pages is 2, pageNum becomes 2 and pageSize
     * becomes 11.
     */
    private void updatePageInfo() {
        loadingMore = true;
        // 按当前条数计算页数，超过一页时从第2页继续
        int pages = adapter.getCount() / pageSize;
        if (adapter.getCount() % pageSize > 0) {
            pages++;
        }
        if (pages > 1) {
            pageNum = 2;
        }
        pageSize = adapter.getCount();
    }

    @Override public void onSuccess(ApiAction apiAction, String responseString) {
        if (pendingConversations.containsKey(apiAction)) {
            currentConversation = pendingConversations.remove(apiAction);
        }
        super.onSuccess(apiAction, responseString);
    }

    @Override public boolean onSuccessWithDataNull(final String action, JSONObject response) {
        if ("user_question_add".equals(action)) {
            etMessage.setText(null);
            // The local copy goes at the end and the list scrolls to it.
            adapter.addConversation(currentConversation);
            mListView.setSelection(adapter.getCount());
            // 发送新消息的时候更新Page
            updatePageInfo();
        } else if ("user_question_delete".equals(action)) {
            // On delete success every row is removed and g is passed false.
            if (adapter != null) {
                adapter.clear();
                refreshLayout.setEnableRefresh(false);
            }
        }
        return false;
    }
}
