/*
 * Shows a list of goods that is filled from outside through setLogMessage. That method posts the
 * Message to a Handler, so the list is updated on the thread whose Looper the Handler was created
 * with. Only messages whose arg1 is 2 or 3 are used; their obj must be a List of ReturnGoodsModel,
 * and it replaces the contents of goods. goods is created in initView, so messages must arrive
 * after that has run.
 */
package com.dalrevex.jinbi.fragment.returnapplication;

import android.os.Handler;
import android.os.Message;

import butterknife.BindView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.adapter.ReturnGoodsAdapter;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.ReturnGoodsModel;
import com.dalrevex.jinbi.view.LockableListView;

import java.util.ArrayList;
import java.util.List;

public class MakeSureReturnFragment extends BaseFragment {

    @BindView(R.id.makesure_list)
    LockableListView makeSureList;

    private List<ReturnGoodsModel> goods;

    private ReturnGoodsAdapter adapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 2 || msg.arg1 == 3) {//arg1为2或3时用传入的数据刷新列表
                // The same list instance is cleared and refilled rather than replaced.
                goods.clear();
                goods.addAll((List<ReturnGoodsModel>) msg.obj);
                if (MakeSureReturnFragment.this.adapter == null) {
                    MakeSureReturnFragment.this.adapter = new ReturnGoodsAdapter(activity);
                }
                if (goods != null && goods.size() > 0) {
                    // When the new list is empty, setItems is skipped and the adapter keeps the
                    // items it already had.
                    adapter.setItems(goods);
                }
                // The adapter is set again on every handled message, so the list view redraws with
                // the current items.
                makeSureList.setAdapter(adapter);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_return_result;
    }

    /**
     * 通过handler传递值
     */
    public void setLogMessage(Message msg) {
        // The message is queued, not handled at once, so the caller returns before the list
        // changes.
        handler.sendMessage(msg);
    }

    @Override
    protected void initView() {
        if (goods == null) {
            goods = new ArrayList<>();
        }
    }
}
