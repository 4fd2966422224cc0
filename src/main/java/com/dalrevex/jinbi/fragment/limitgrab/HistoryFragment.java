/*
 * Shows a paged list of past limited-time sale items. A caller first sets the mode with setRefresh
 * and then calls requestPage. The gift_xsqd_pastact reply is parsed with Gson into
 * GiftLimitGrabPastModel items, which replace the adapter contents in refresh mode and are
 * appended otherwise. page moves forward only when a non-empty page arrives, so an empty reply
 * leaves both the list and the next page number unchanged.
 */
package com.dalrevex.jinbi.fragment.limitgrab;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.PastLimitGrabRequest;
import com.dalrevex.jinbi.adapter.MomentBuyPastAdapter;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.GiftLimitGrabPastModel;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.view.LockableListView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

/**
 * 限时抢购- 往期回顾
 */
public class HistoryFragment extends BaseFragment {

    @BindView( R.id.listview )
    LockableListView listView;

    private MomentBuyPastAdapter adapter;

    /**
     * Next page to request; starts at 1 and is set back to 1 by setRefresh(true).
     */
    private int page = 1;
    private boolean isRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_limit_grab;
    }

    @Override
    public void onDataArray( String methodName, JSONArray jsonArray ) {
        if ( "gift_xsqd_pastact".equals( methodName ) ) {
            // An anonymous TypeToken subclass keeps the generic List type, so Gson builds model
            // objects instead of plain maps.
            Type type = new TypeToken< List< GiftLimitGrabPastModel > >() {
            }.getType();
            List< GiftLimitGrabPastModel > data = new Gson().fromJson( jsonArray.toString(), type );
            // A null or empty result does nothing at all, so a refresh that returns nothing keeps
            // the old items on screen.
            if ( data != null && data.size() > 0 ) {
                if ( isRefresh ) {
                    adapter.clear();
                }
                adapter.addGifts( data );
                // The list height is recomputed from the adapter after every add.
                AppUtil.setListViewHeight( adapter, listView );
                page++;
            }
        }
    }

    /**
     * Must be called before requestPage. For example, after pages 1 and 2 have loaded, page is 3;
     * setRefresh(true) sets it to 1, the next request fetches page 1, and its reply clears the
     * list first.
     */
    public void setRefresh( boolean refresh ) {
        this.isRefresh = refresh;
        if ( isRefresh ) {
            page = 1;
        }
    }

    @Override
    protected void initView() {
        adapter = new MomentBuyPastAdapter( activity );
        listView.setAdapter( adapter );
    }

    public void requestPage() {
        PastLimitGrabRequest request = new PastLimitGrabRequest( this, "gift_xsqd_pastact" );
        // The page number is sent as a decimal string.
        request.addParam( "page", page + "" );
        request.execute();
    }
}
