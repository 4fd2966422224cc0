/*
 * Shows a paged list of the most popular limited-time sale items, parsed into the same
 * GiftLimitGrabPastModel type that the past-sales list uses. A caller sets the mode with
 * setRefresh and then calls requestPage. The gift_xsqd_pasthotact reply replaces the adapter
 * contents in refresh mode and is appended otherwise. page moves forward only on a non-empty
 * reply, so an empty page leaves both the list and the page counter unchanged.
 */
package com.dalrevex.jinbi.fragment.limitgrab;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.PopularLimitGrabRequest;
import com.dalrevex.jinbi.adapter.MomentBuyPopularAdapter;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.GiftLimitGrabPastModel;
import com.dalrevex.jinbi.util.LogUtil;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.view.LockableListView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

/**
 * 人气最高
 */
public class PopularFragment extends BaseFragment {

    @BindView( R.id.listview )
    LockableListView listView;

    private MomentBuyPopularAdapter adapter;

    /**
     * Next page to request; starts at 1 and is reset to 1 by setRefresh(true).
     */
    private int page = 1;
    private boolean isRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_limit_grab;
    }

    @Override
    public void onDataArray( String methodName, JSONArray jsonArray ) {
        if ( "gift_xsqd_pasthotact".equals( methodName ) ) {
            // The anonymous TypeToken keeps the generic List type for Gson.
            Type type = new TypeToken< List< GiftLimitGrabPastModel > >() {
            }.getType();
            List< GiftLimitGrabPastModel > data = new Gson().fromJson( jsonArray.toString(), type );
            // A null or empty result changes nothing, including on refresh, so the old items stay
            // visible.
            if ( data != null && data.size() > 0 ) {
                if ( isRefresh ) {
                    adapter.clear();
                }
                adapter.addGifts( data );
                // The list height is recomputed from the adapter after each add.
                AppUtil.setListViewHeight( adapter, listView );
                page++;
            }
        }
    }

    /**
     * Must come before requestPage. For example, after page 1 has loaded, page is 2;
     * setRefresh(false) keeps it at 2 so the next reply is appended, while setRefresh(true) sets
     * it to 1 and the reply replaces the list.
     */
    public void setRefresh( boolean refresh ) {
        this.isRefresh = refresh;
        if ( isRefresh ) {
            page = 1;
        }
    }

    @Override
    protected void initView() {
        adapter = new MomentBuyPopularAdapter( activity );
        listView.setAdapter( adapter );
    }

    public void requestPage() {
        // Logs the mode and page before each request, which shows which page a reply will be
        // applied to.
        LogUtil.log( "PopularFragment", "isRefresh = " + isRefresh + ", page = " + page );
        PopularLimitGrabRequest request = new PopularLimitGrabRequest( this, "gift_xsqd_pasthotact" );
        request.addParam( "page", String.valueOf( page ) );
        request.execute();
    }
}
