/*
 * Shows the shopping cart kept in the local database and lets the user change quantities, select,
 * delete and submit items for payment. Each item change is written through the static
 * giftInfoModelDao, then the adapter is notified and refreshSummary recomputes the count, the
 * total text and the list-or-empty visibility. A reload runs when the pull-to-refresh fires:
 * reloadData reads every row, resets stale stock flags and refills the adapter. The static
 * needRefresh flag, set from outside through setNeedRefresh, and an OK result from either screen
 * started with request code 14 both schedule that refresh. initView must run first, because it
 * assigns the DAO and the adapter that every callback uses.
 */
package com.dalrevex.jinbi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.App;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.HomeActivity;
import com.dalrevex.jinbi.activity.PayOrderActivity;
import com.dalrevex.jinbi.adapter.CartAdapter;
import com.dalrevex.jinbi.database.dao.GiftInfoModelDao;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.db.GiftInfoModel;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends BaseFragment
{
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;

    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    @BindView(R.id.button_commit)
    TextView btCommit;

    /**
     * Created in initView; reloadData returns without doing anything while this is still null.
     */
    private CartAdapter adapter;

    /**
     * Holds the most recently created dialog, and both dialogs' buttons dismiss through this
     * field, so they always close whichever dialog was shown last.
     */
    private CommonDialog dialog;

    /**
     * Bound to the Looper of the thread that constructs the fragment; the delayed refreshes are
     * posted through it.
     */
    private Handler handler = new Handler();

    /**
     * Static and shared by every instance; assigned in initView, so it is null until the first
     * instance has built its view.
     */
    private static GiftInfoModelDao giftInfoModelDao;

    /**
     * Static, so other screens can request a reload without holding this fragment; it is read only
     * in onVisible and cleared once a refresh has run.
     */
    private static boolean needRefresh;

    /**
     * Makes the refresh layout visible first, because refreshSummary hides it when the cart is
     * empty, and autoRefresh then drives refreshListener.
     */
    private Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.autoRefresh();
        }
    };

    @OnClick(R.id.go_shopping_button)
    public void checkMain()
    {
        // The action string is what distinguishes this request to HomeActivity; here it is sent
        // from the go-shopping button.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setAction("check_main");
        startActivity(intent);
    }

    private OnRefreshListener refreshListener = new OnRefreshListener()
    {
        @Override
        public void onRefresh(RefreshLayout refreshLayout)
        {
            // The load is synchronous, so the refresh can be finished straight after it.
            reloadData();
            refreshLayout.finishRefresh();
            needRefresh = false;
        }
    };

    private CartAdapter.CartItemListener cartItemListener
            = new CartAdapter.CartItemListener()
    {
        @Override
        public void onIncrease(GiftInfoModel giftInfoModel)
        {
            // Quantity can only grow while it is below getMaxNum; for example, at 3 of a maximum
            // of 3, a toast is shown and nothing is saved.
            if (giftInfoModel.getGiftNum() < giftInfoModel.getMaxNum())
            {
                giftInfoModel.setGiftNum(giftInfoModel.getGiftNum() + 1);
                giftInfoModelDao.updateInTx(giftInfoModel);
                adapter.notifyDataSetChanged();
                refreshSummary();
            }
            else
            {
                showToast(R.string.exceed_max_count_msg);
            }
        }

        @Override
        public void onDecrease(GiftInfoModel giftInfoModel)
        {
            // The quantity stops at 1 with no message; removing an item goes through onDelete
            // instead.
            if (giftInfoModel.getGiftNum() > 1)
            {
                giftInfoModel.setGiftNum(giftInfoModel.getGiftNum() - 1);
                giftInfoModelDao.updateInTx(giftInfoModel);
                adapter.notifyDataSetChanged();
                refreshSummary();
            }
        }

        @Override
        public void onDelete(GiftInfoModel giftInfoModel)
        {
            showDeleteDialog(giftInfoModel);
        }

        @Override
        public void onCheckChanged(GiftInfoModel giftInfoModel)
        {
            // An item without stock can be neither selected nor deselected, whatever its current
            // state.
            if (!giftInfoModel.getHasStorage())
            {
                showToast(R.string.no_storage_toast_text);
                return;
            }
            // The mixing check below only applies when the item is about to be selected and at
            // least one item is already selected; deselecting always goes through.
            List<GiftInfoModel> selectedGifts = adapter.getSelectedItems();
            /* 已有选中商品时，检查该商品能否与已选商品一起选中 */
            if (selectedGifts.size() > 0)
            {
                if (!giftInfoModel.getIsSelected())
                {
                    // An item with getIsJD 0 conflicts when isNonJDSelected is false, and an item
                    // with getIsJD 1 conflicts when it is true; a conflict opens a dialog instead
                    // of toggling.
                    boolean notCarriedJD = giftInfoModel.getIsJD() == 0 && !adapter.isNonJDSelected();
                    boolean carriedNotJD = giftInfoModel.getIsJD() == 1 && adapter.isNonJDSelected();
                    if (notCarriedJD || carriedNotJD)
                    {
                        showCannotCheckDialog(giftInfoModel);
                        return;
                    }
                }
            }
            // The toggle is saved before the adapter and summary are refreshed, and the select-all
            // box is then brought in line with the new selection.
            giftInfoModel.setIsSelected(!giftInfoModel.getIsSelected());
            giftInfoModelDao.updateInTx(giftInfoModel);
            adapter.notifyDataSetChanged();
            refreshSummary();
            cbSelectAll.setChecked(adapter.isAllSelected());
        }

        @Override
        public void onGiftClick(GiftInfoModel giftInfoModel)
        {
            Intent intent = new Intent(activity, GiftDetailActivity.class);
            // The id is sent as a string, and the request code 14 is the same one setUpOrder uses,
            // so an OK result from either screen reloads the cart.
            intent.putExtra("gift_id", String.valueOf(giftInfoModel.getGiftID()));
            startActivityForResult(intent, 14);
        }
    };

    /**
     * On confirmation, the tapped item becomes the only selected one: it is marked selected, then
     * every other selected item is cleared and saved.
     */
    private void showCannotCheckDialog(final GiftInfoModel giftInfo)
    {
        dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.dialog_title)
                .setMessage(R.string.can_not_check_msg)
                .setPositiveButton(R.string.ok, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        giftInfo.setIsSelected(true);
                        giftInfoModelDao.updateInTx(giftInfo);
                        for (GiftInfoModel model : adapter.getSelectedItems())
                        {
                            // Compares the unboxed id values, so equal ids match even when they
                            // are held in separate boxed objects.
                            if (model.getGiftID().intValue() != giftInfo.getGiftID().intValue())
                            {
                                model.setIsSelected(false);
                                giftInfoModelDao.updateInTx(model);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        refreshSummary();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Static, so it can be called before any instance exists; the flag is only acted on in the
     * next onVisible.
     */
    public static void setNeedRefresh(boolean refresh)
    {
        needRefresh = refresh;
    }

    /**
     * 显示删除确认对话框
     *
     * @param giftInfo 要删除的礼品
     */
    private void showDeleteDialog(final GiftInfoModel giftInfo)
    {
        dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.dialog_title)
                .setMessage(R.string.delete_item_msg)
                .setPositiveButton(R.string.ok, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The row is deleted by its key, then removed from the adapter, and then
                        // the totals and the empty state are recomputed.
                        dialog.dismiss();
                        giftInfoModelDao.deleteByKeyInTx(giftInfoModelDao.getKey(giftInfo));
                        adapter.removeItem(giftInfo);
                        refreshSummary();
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    private void refreshIfNeeded()
    {
        if (needRefresh)
        {
            // The refresh is run 100 ms later through the handler instead of straight away.
            handler.postDelayed(refreshRunnable, 100);
        }
    }

    /**
     * 更新总计信息
     */
    private void refreshSummary()
    {
        // The count, gold and money are all taken from the adapter's current selection, and the
        // pay button shows the count.
        int giftCount = adapter.getSelectedItems().size();
        int totalGold = adapter.getTotalGold();
        float totalMoney = adapter.getTotalMoney();
        /* 根据订单中不同的总金额，显示不同的格式 */
        btCommit.setText(getResources().getString(R.string.pay_button_text, giftCount));
        String summaryText = "";
        // Three formats: gold 500 with money 12.5 shows both; gold 500 with money 0 shows gold
        // only; gold 0 with money 12.5 shows money only. With both at 0 the text stays empty.
        if (totalGold > 0 && totalMoney > 0.0F)
        {
            summaryText = getResources().getString(R.string.gift_item_price_money_and_gold,
                    totalGold, totalMoney);
        }
        else if (totalGold > 0 && totalMoney == 0.0F)
        {
            summaryText = getResources().getString(R.string.gift_item_price_gold,
                    totalGold);
        }
        else if (totalGold == 0 && totalMoney > 0.0F)
        {
            summaryText = getResources().getString(R.string.gift_item_price_money,
                    totalMoney);
        }
        tvTotalPrice.setText(summaryText);
        // When there are no rows, the list is hidden and the empty view is shown in its place.
        if (adapter.getCount() > 0)
        {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.cb_select_all)
    public void onCheckBoxClicked()
    {
        // The click arrives after the box has already toggled itself, so isChecked is the new
        // state, and it is written to every item.
        if (adapter.canSelectAll())
        {
            if (adapter.getCount() > 0)
            {
                for (GiftInfoModel giftInfoModel : adapter.getItems())
                {
                    giftInfoModel.setIsSelected(cbSelectAll.isChecked());
                    giftInfoModelDao.updateInTx(giftInfoModel);
                }
                adapter.notifyDataSetChanged();
                refreshSummary();
            }
        }
        else
        {
            showToast(R.string.can_not_select_all);
            // Reverts the box to match the items, because the click has already changed its state.
            cbSelectAll.setChecked(adapter.isAllSelected());
        }
    }

    /**
     * 重新加载数据
     */
    private void reloadData()
    {
        if (adapter != null)
        {
            List<GiftInfoModel> cartItems = giftInfoModelDao.loadAll();
            // 86400000 ms is 24 hours; when the stored time is more than that behind now, every
            // item's stock flag is set back to true and the time is stamped again.
            long lastCheck = SpUtil.getLong(App.getInstance(), "update_storage");
            long now = System.currentTimeMillis();
            /* 距上次更新超过一天时，重置库存标记 */
            if (now - lastCheck > 86400000L)
            {
                for (GiftInfoModel model : cartItems)
                {
                    model.setHasStorage(true);
                    giftInfoModelDao.updateInTx(model);
                }
                SpUtil.put(App.getInstance(), "update_storage",
                        System.currentTimeMillis());
            }
            // Clear-then-add replaces the whole list with the freshly loaded rows, dropping any
            // in-memory copies.
            adapter.clear();
            adapter.addItems(cartItems);
            refreshSummary();
            cbSelectAll.setChecked(adapter.isAllSelected());
        }
    }

    /**
     * 生成订单
     */
    @OnClick(R.id.button_commit)
    public void setUpOrder()
    {
        // The selected items go to the payment screen as a serializable list extra; with none
        // selected only a toast is shown.
        ArrayList<GiftInfoModel> shopCart = adapter.getSelectedItems();
        if (shopCart.size() > 0)
        {
            Intent intent = new Intent(activity, PayOrderActivity.class);
            intent.putExtra("selected", shopCart);
            startActivityForResult(intent, 14);
        }
        else
        {
            showToast(R.string.selected_none_text);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_cart;
    }

    @Override
    protected void initView()
    {
        // Assigned before the adapter is created and before reloadData, which both rely on it.
        giftInfoModelDao = App.getDaoSession().getGiftInfoModelDao();
        refreshLayout.setOnRefreshListener(refreshListener);
        adapter = new CartAdapter(activity);
        adapter.setCartItemListener(cartItemListener);
        listView.setAdapter(adapter);
        reloadData();
    }

    @Override
    public void onVisible()
    {
        // Only checks the flag; visibility alone does not reload the cart.
        refreshIfNeeded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Both the gift detail and pay-order screens use code 14, so an OK from either one reloads
        // the cart after 100 ms.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 14)
        {
            handler.postDelayed(refreshRunnable, 100);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
