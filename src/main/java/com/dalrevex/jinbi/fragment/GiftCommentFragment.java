/*
 * Shows the comments for the gift whose id comes from the host activity's intent, loading them
 * page by page. initView clears any old list and requests page 1; loadNextPage moves to the next
 * page and sets loadingMore, so later responses append instead of replacing. A response tagged
 * comment_list decides whether more pages exist and switches between the list and the no-comment
 * text. A failure or a server message on a next-page request takes the page number back, and the
 * listener hears about every completed load.
 */
package com.dalrevex.jinbi.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.adapter.CommentAdapter;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.CommentModel;
import com.dalrevex.jinbi.request.CommentListRequest;
import com.dalrevex.jinbi.util.SpUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftCommentFragment extends BaseFragment
{
    @BindView(R.id.list_view)
    ListView commentListView;

    @BindView(R.id.tv_no_comment)
    TextView tvNoComment;

    private String giftId;

    private CommentAdapter adapter;

    private CommentLoadedListener listener;
    /**
     * Pages are numbered from 1, and the page size of 10 is sent with every request.
     */
    private int page = 1;
    private int pageSize = 10;
    private boolean loadingMore = false;
    private boolean hasMoreData = false;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_gift_comment;
    }

    public void setListener(CommentLoadedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onDataArray(String fun, JSONArray dataArray)
    {
        if ("comment_list".equals(fun))
        {
            Type listType = new TypeToken<List<CommentModel>>()
            {
            }.getType();

            Gson gson = new Gson();
            List<CommentModel> comments = gson.fromJson(dataArray.toString(), listType);
            // The first load replaces the list; once loadingMore is set, new comments are added
            // after the existing ones.
            if (!loadingMore)
            {
                adapter.clearComments();
            }
            if (comments != null && comments.size() > 0)
            {
                adapter.addComments(comments);
            }
            // A full page of 10 means more may follow; 7, or an empty page, ends paging.
            hasMoreData = comments != null && comments.size() >= pageSize;
            // The list and the no-comment text are shown in turn, based on the adapter's total
            // count and not on this page alone.
            commentListView.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            tvNoComment.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            if (listener != null)
            {
                listener.onLoaded();
            }
        }
    }

    @Override
    public boolean shouldShowMessage(String loader, JSONObject dataObject)
    {
        // For a next-page request, this undoes the increment from loadNextPage, so the same page
        // is asked for again next time.
        if (loadingMore)
        {
            page--;
        }
        return super.shouldShowMessage(loader, dataObject);
    }

    @Override
    public void onFailure()
    {
        if (loadingMore)
        {
            page--;
        }
        super.onFailure();
    }

    @Override
    protected void initView()
    {
        // The gift id is taken from the host activity's intent instead of fragment arguments.
        giftId = activity.getIntent().getStringExtra("gift_id");
        adapter = new CommentAdapter(activity);
        commentListView.setAdapter(adapter);
        requestComments();
    }

    /**
     * Stays false until a full page has arrived.
     */
    public boolean hasMore()
    {
        return hasMoreData;
    }

    /**
     * The page is incremented before the request and taken back if it fails; loadingMore is never
     * reset, so every later response appends.
     */
    public void loadNextPage()
    {
        page++;
        loadingMore = true;
        requestComments();
    }

    public void requestComments()
    {
        // The "comment_list" tag is the one onDataArray checks before it parses a response.
        CommentListRequest requestComments = new CommentListRequest(this, "comment_list");
        requestComments.addParam("giftId", giftId);
        // Concatenating with "" turns a missing user id into the text "null" instead of throwing.
        requestComments.addParam("userId", "" + SpUtil.get(activity, "user_id"));
        requestComments.addParam("page", String.valueOf(page));
        requestComments.addParam("pageSize", String.valueOf(pageSize));
        requestComments.execute();
    }

    public interface CommentLoadedListener
    {
        void onLoaded();
    }
}
