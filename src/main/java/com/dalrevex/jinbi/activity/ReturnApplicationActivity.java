/*
 * Shows one returned gift's order details at the top and, below, a non-swipeable three-page pager
 * for the return steps, with four numbered step labels. On start it reads the order, gift and
 * return ids from the intent and POSTs "return_bill_info". That JSON reply fills the header,
 * stores the return bill id and flow status, and maps the status to a step from 0 to 3, which is
 * queued to tabHandler. tabHandler highlights that step and, for steps 1 to 3, POSTs
 * "returnbill_log". Its JSON array reply goes to the goods page (step 1) or the confirm page
 * (steps 2 and 3). Pages report back through fragmentHandler, which reloads the bill info and
 * moves to step 1, while the two count buttons keep the return count between 1 and maxCount and
 * reprice it.
 */
package com.dalrevex.jinbi.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jinbi.network.action.RequestMethod;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.request.ReturnBillInfoAction;
import com.dalrevex.jinbi.request.ReturnBillLogAction;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.fragment.returnapplication.MakeSureReturnFragment;
import com.dalrevex.jinbi.fragment.returnapplication.ReturnApplicationFragment;
import com.dalrevex.jinbi.fragment.returnapplication.ReturnGoodsFragment;
import com.dalrevex.jinbi.model.ReturnBillInfoModel;
import com.dalrevex.jinbi.model.ReturnGoodsModel;
import com.dalrevex.jinbi.view.CustomViewPager;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退货申请界面：上边显示订单信息，下边分步骤显示退货流程
 */

public class ReturnApplicationActivity extends BaseActivity {

    private static final String TAG = "ReturnApplicationActivity";
    @BindView(R.id.bt_decrease)
    ImageView btDecrease;
    @BindView(R.id.bt_increase)
    ImageView btIncrease;
    @BindView(R.id.tv_create_order_time)
    TextView createOrderTime;
    @BindView(R.id.et_gold_count)
    EditText etGoldCount;
    @BindView(R.id.fragment_viewpager)
    CustomViewPager fragmentViewPager;
    @BindView(R.id.tv_item_count)
    TextView itemCount;
    @BindView(R.id.iv_item_image)
    ImageView itemImage;
    @BindView(R.id.tv_item_name)
    TextView itemName;
    @BindView(R.id.tv_item_price)
    TextView itemPrice;
    @BindView(R.id.lay_count)
    LinearLayout layCount;
    @BindView(R.id.tv_order_code)
    TextView orderCode;
    @BindView(R.id.tv_order_price)
    TextView orderPrice;
    @BindView(R.id.tv_order_refund)
    TextView orderRefund;
    @BindView(R.id.tv_order_status)
    TextView orderStatus;
    @BindView(R.id.tv_return_application)
    TextView returnApplication;
    @BindView(R.id.tv_return_goods)
    TextView returnGoods;
    @BindView(R.id.tv_return_receipt)
    TextView returnReceipt;
    @BindView(R.id.text_four)
    TextView textFour;
    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_three)
    TextView textThree;
    @BindView(R.id.text_two)
    TextView textTwo;
    private TabPagerAdapter pagerAdapter;

    //确认退货界面
    private MakeSureReturnFragment makeSureFragment;
    //退还申请界面
    private ReturnApplicationFragment applicationFragment;
    //退货界面
    private ReturnGoodsFragment goodsFragment;

    /**
     * Log entries parsed from the latest "returnbill_log" reply; replaced by each new reply.
     */
    private List<ReturnGoodsModel> goodsList;
    /**
     * Return bill id taken from the last bill-info reply; initToolbar sends it as "billlogid".
     */
    private int returnBillId;
    /**
     * Server flow status from the last bill-info reply; onSuccess maps it to a step, and the goods
     * page receives it with the log list.
     */
    private int flowStatus;
    private String returnStatusName = "";
    /**
     * Step last received by tabHandler (0 to 3); the log reply uses it to choose which page gets
     * the list.
     */
    private int tabState;
    /**
     * Upper bound for count: ordered quantity minus quantity already applied for, e.g. 5 ordered
     * and 2 applied gives 3.
     */
    private int maxCount;
    /**
     * Quantity currently being returned; starts at maxCount and is moved only by the decrease and
     * increase buttons.
     */
    private int count;
    /**
     * Unit cash and unit gold prices of the gift; a zero means that currency is not part of the
     * price.
     */
    private float giftPrice;
    private int giftGold;
    /**
     * Request ids read from the intent; returnId is later replaced by the id the application page
     * reports.
     */
    private String orderId;
    private String giftId;
    private String returnId;
    /**
     * Rebuilt on every bill-info reply, so its what defaults to 0 unless a status branch sets it.
     */
    private Message resultMessage;
    /**
     * what carries the step to show; values other than 0 to 3 are ignored. Only step 0 skips the
     * log request, because no return bill log exists before the application is made.
     */
    private Handler tabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tabState = msg.what;
            if (tabState == 0)//退款申请界面
            {
                selectTab(tabState);
            } else if (tabState == 1 || tabState == 2 || tabState == 3) {   // 退货邮寄地址  //退货收件  //退货完成
                selectTab(tabState);
                initToolbar();
            }
        }
    };
    /**
     * Only what == 1 is handled. arg1 == 2 keeps the current returnId; any other arg1 takes the
     * new id from the application page. The bill info is then reloaded and step 1 shown at once,
     * and the reply may move the view to a later step.
     */
    private Handler fragmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.arg1 != 2) {
                    returnId = "" + applicationFragment.getReturnBillId();
                }
                requestBillInfo();
                selectTab(1);
            }
        }
    };

    /**
     * Only the first gift of the bill is used. The header fills only when the gift list is
     * non-empty. In status 0 the editable count is shown and preset to the maximum; in any other
     * status the fixed applied quantity is shown and the count box is hidden.
     */
    private void fillBillInfo(ReturnBillInfoModel billInfoModel) {

        //订单信息
        if (billInfoModel != null && billInfoModel.getGiftList() != null && billInfoModel.getGiftList().size() > 0) {
            ReturnBillInfoModel.GiftList giftList = billInfoModel.getGiftList().get(0);
            orderCode.setText(getResources().getString(R.string.order_code_text, billInfoModel.getOrderCode()));
            createOrderTime.setText(getResources().getString(R.string.order_create_time_text, billInfoModel.getCreateTime()));
            orderStatus.setText(billInfoModel.getReturnFlowStatusName());

            //显示礼品名称
            itemName.setText(giftList.getGiftName());

            // Example: giftNum 4 and hasApplyReturnNum 1 give maxCount 3, and count is reset to 3
            // on every reload.
            maxCount = giftList.getGiftNum() - giftList.getHasApplyReturnNum();
            count = maxCount;
            giftGold = giftList.getGiftGold();
            giftPrice = giftList.getGiftPrice();

            //显示当前申请退还礼品数量
            if (billInfoModel.getReturnFlowStatus() == 0) {
                itemCount.setText(getResources().getString(R.string.gift_item_count));
                etGoldCount.setText(String.valueOf(maxCount));
                layCount.setVisibility(View.VISIBLE);
                applicationFragment.setReturnCount(count + "");
                // Prices the full remaining quantity so the total matches the preset count.
                updateOrderPrice(maxCount);
            } else {
                itemCount.setText(getResources().getString(R.string.item_refund_count, giftList.getThisApplyReturnNum()));
                updateOrderPrice(giftList.getThisApplyReturnNum());
                layCount.setVisibility(View.GONE);
            }

            //显示礼品价格
            String price = "";
            // Both prices positive gives the combined text, a single positive price gives that
            // currency only, and both zero leaves the text empty; e.g. gold 100 with cash 0 takes
            // the gold-only branch.
            if (giftGold > 0 && giftPrice > 0) {
                price = getResources().getString(R.string.item_price_text, giftGold, giftPrice);
            } else if (giftGold > 0 && giftPrice == 0) {
                price = getResources().getString(R.string.item_price_text_of_gold, giftGold);
            } else if (giftGold == 0 && giftPrice > 0) {
                price = getResources().getString(R.string.item_price_text_of_money, giftPrice);
            }
            itemPrice.setText(price);

            // The default product icon shows while the picture loads.
            Glide.with(this).load(giftList.getPic()).placeholder(R.mipmap.icon_product_default).into(itemImage);
            applicationFragment.setGiftId(giftList.getGiftID() + "");
        }
        // Order status and code reach the application page even when the gift list is empty.
        applicationFragment.setOrderStatus(billInfoModel.getOrderStatus());
        applicationFragment.setOrderCode(billInfoModel.getOrderCode());

    }

    /**
     * Marks steps before position as done, position as current and later steps as future, in both
     * the label row and the numbered row. A position outside 0 to 3 changes nothing.
     */
    private void selectTab(int position) {
        int selectColor = getResources().getColor(R.color.return_now);
        int normalColor = getResources().getColor(R.color.return_future);
        int doneColor = getResources().getColor(R.color.return_pass);

        Drawable first = getResources().getDrawable(R.mipmap.return_now);
        Drawable normal = getResources().getDrawable(R.mipmap.return_future);
        Drawable done = getResources().getDrawable(R.mipmap.return_past);
        if (position == 0) {
            returnApplication.setTextColor(selectColor);
            returnGoods.setTextColor(normalColor);
            returnReceipt.setTextColor(normalColor);
            orderRefund.setTextColor(normalColor);
            fragmentViewPager.setCurrentItem(position);
            textOne.setTextColor(selectColor);
            textTwo.setTextColor(normalColor);
            textThree.setTextColor(normalColor);
            textFour.setTextColor(normalColor);
            textOne.setBackgroundDrawable(first);
            textTwo.setBackgroundDrawable(normal);
            textThree.setBackgroundDrawable(normal);
            textFour.setBackgroundDrawable(normal);
        } else if (position == 1) {
            returnApplication.setTextColor(doneColor);
            returnGoods.setTextColor(selectColor);
            returnReceipt.setTextColor(normalColor);
            orderRefund.setTextColor(normalColor);

            textOne.setTextColor(doneColor);
            textTwo.setTextColor(selectColor);
            textThree.setTextColor(normalColor);
            textFour.setTextColor(normalColor);
            textOne.setBackgroundDrawable(done);
            textTwo.setBackgroundDrawable(first);
            textThree.setBackgroundDrawable(normal);
            textFour.setBackgroundDrawable(normal);
            fragmentViewPager.setCurrentItem(position);
        } else if (position == 2) {
            returnApplication.setTextColor(doneColor);
            returnGoods.setTextColor(doneColor);
            returnReceipt.setTextColor(selectColor);
            orderRefund.setTextColor(normalColor);

            textOne.setTextColor(doneColor);
            textTwo.setTextColor(doneColor);
            textThree.setTextColor(selectColor);
            textFour.setTextColor(normalColor);
            textOne.setBackgroundDrawable(done);
            textTwo.setBackgroundDrawable(done);
            textThree.setBackgroundDrawable(first);
            textFour.setBackgroundDrawable(normal);
            fragmentViewPager.setCurrentItem(position);
        } else if (position == 3) {
            //完成
            returnApplication.setTextColor(doneColor);
            returnGoods.setTextColor(doneColor);
            returnReceipt.setTextColor(doneColor);
            orderRefund.setTextColor(selectColor);

            textOne.setTextColor(doneColor);
            textTwo.setTextColor(doneColor);
            textThree.setTextColor(doneColor);
            textFour.setTextColor(selectColor);
            textOne.setBackgroundDrawable(done);
            textTwo.setBackgroundDrawable(done);
            textThree.setBackgroundDrawable(done);
            textFour.setBackgroundDrawable(first);
            // Step 3 has no page of its own; it reuses page 2 (the confirm page), and only the
            // labels differ from step 2.
            fragmentViewPager.setCurrentItem(2);
        }
    }

    /**
     * Page order here (0 application, 1 goods, 2 confirm) is the index order that selectTab relies
     * on. Sliding is disabled so only selectTab changes pages. Only the application and goods
     * pages get fragmentHandler; the confirm page is fed through setLogMessage.
     */
    private void initFragments() {
        makeSureFragment = new MakeSureReturnFragment();
        applicationFragment = new ReturnApplicationFragment();
        goodsFragment = new ReturnGoodsFragment();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(applicationFragment);
        pagerAdapter.addFragment(goodsFragment);
        pagerAdapter.addFragment(makeSureFragment);
        fragmentViewPager.setCanSlide(false);
        fragmentViewPager.setAdapter(pagerAdapter);
        applicationFragment.setHandler(fragmentHandler);
        goodsFragment.setHandler(fragmentHandler);
        // Intent keys must match those used by the caller; any missing id is sent as-is in
        // requestBillInfo.
        orderId = getIntent().getStringExtra("orderid");
        giftId = getIntent().getStringExtra("giftId");
        returnId = getIntent().getStringExtra("returnId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_returnapplication;

    }

    /**
     * Multiplies each unit price by the given quantity, e.g. gold 10 and cash 2.5 at quantity 3
     * give 30 gold and 7.5 cash. With both unit prices zero the total text is cleared.
     */
    public void updateOrderPrice(int increaseCount) {
        if (giftGold > 0 && giftPrice > 0) {
            orderPrice.setText(getResources().getString(R.string.order_price_text, giftGold * increaseCount, giftPrice * increaseCount));
        } else if (giftGold > 0 && giftPrice == 0) {
            orderPrice.setText(getResources().getString(R.string.order_price_gold_text, giftGold * increaseCount));
        } else if (giftGold == 0 && giftPrice > 0) {
            orderPrice.setText(getResources().getString(R.string.order_price_money_text, giftPrice * increaseCount));
        } else {
            orderPrice.setText("");
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.return_title;
    }

    /**
     * Same pricing as updateOrderPrice, but the totals are computed first and the text is left
     * unchanged when both totals are zero. It also passes the count as a string to the application
     * page, which submits it.
     */
    public void setReturnCount(int count) {
        int goldPrice = giftGold * count;
        float cashPrice = giftPrice * count;

        if (goldPrice > 0 && cashPrice > 0) {
            orderPrice.setText(getResources().getString(R.string.order_price_text, goldPrice, cashPrice));
        } else if (goldPrice == 0 && cashPrice > 0) {
            orderPrice.setText(getResources().getString(R.string.order_price_money_text, cashPrice));
        } else if (goldPrice > 0 && cashPrice == 0) {
            orderPrice.setText(getResources().getString(R.string.order_price_gold_text, goldPrice));
        }
        applicationFragment.setReturnCount(count + "");
    }

    @Override
    protected void initData() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The fragments and intent ids must be ready before the request, because requestBillInfo
        // reads orderId, giftId and returnId. The pager makes its pages on its first layout, so the
        // request goes out after it and the reply finds the pages' views.
        initFragments();
        fragmentViewPager.post(new Runnable() {
            @Override
            public void run() {
                requestBillInfo();
            }
        });
    }

    /**
     * Lower bound is 1; a click at 1 does nothing and shows no message.
     */
    @OnClick(R.id.bt_decrease)
    public void decreaseNumber() {
        if (count > 1) {
            count--;
            etGoldCount.setText(String.valueOf(count));
            setReturnCount(count);
        }
    }

    /**
     * POSTs the three ids; the reply comes back through onSuccess(String, JSONObject) tagged
     * "return_bill_info".
     */
    public void requestBillInfo() {
        ReturnBillInfoAction billInfoAction = new ReturnBillInfoAction(this, "return_bill_info");
        billInfoAction.setMethod(RequestMethod.POST);
        billInfoAction.addParam("orderid", orderId);
        billInfoAction.addParam("giftId", giftId);
        billInfoAction.addParam("returnBillID", returnId);
        billInfoAction.sendRequest();
    }

    /**
     * Requests the log for returnBillId. It is called only from tabHandler, whose only sender runs
     * after a bill-info reply has set that id.
     */
    public void initToolbar() {
        ReturnBillLogAction billLogAction = new ReturnBillLogAction(this, "returnbill_log");
        billLogAction.setMethod(RequestMethod.POST);
        billLogAction.addParam("billlogid", returnBillId + "");
        billLogAction.sendRequest();
    }

    /**
     * Upper bound is maxCount; clicking past it shows a toast instead.
     */
    @OnClick(R.id.bt_increase)
    public void increaseNumber() {
        if (count < maxCount) {
            count++;
            etGoldCount.setText(String.valueOf(count));
            setReturnCount(count);
        } else {
            showToast(R.string.exceed_max_count_msg);
        }
    }

    /**
     * Back press returns result code 1 when the application page reports apply result 1, so the
     * caller can tell that an application was made; the key is still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (applicationFragment.getApplyResult() == 1) {
                setResult(1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any menu item, such as the toolbar's home button, sets the same result before default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (applicationFragment.getApplyResult() == 1) {
            setResult(1);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses the log array with Gson into ReturnGoodsModel entries. Step 1 passes the list and
     * flowStatus to the goods page; steps 2 and 3 wrap it in a Message with arg1 2 for the confirm
     * page. At step 0 the list is stored but not delivered.
     */
    @Override
    public void onSuccess(String action, JSONArray response) {
        if ("returnbill_log".equals(action)) {
            Type type = new TypeToken<List<ReturnGoodsModel>>() {
            }.getType();
            // The previous list, already handed to a page, is emptied in place before the new one
            // replaces it.
            if (goodsList != null && goodsList.size() > 0) {
                goodsList.clear();
            }
            goodsList = new Gson().fromJson(response.toString(), type);
            if (tabState == 1) {
                goodsFragment.setReturnLogs(goodsList, flowStatus);
            } else if (tabState == 2 || tabState == 3) {
                Message message = new Message();
                message.obj = goodsList;
                message.arg1 = 2;
                makeSureFragment.setLogMessage(message);
            }

        }
    }

    /**
     * Maps flow status to a step: 0 gives 0, 1 to 4 give 1, 5, 6 and 9 give 2, and 7, 8 and 10
     * give 3. Any other status leaves what at 0 and shows step 0, e.g. status 11.
     */
    @Override
    public void onSuccess(String action, JSONObject response) {
        if ("return_bill_info".equals(action)) {
            resultMessage = new Message();
            Type type = new TypeToken<ReturnBillInfoModel>() {
            }.getType();
            ReturnBillInfoModel billInfoModel = new Gson().fromJson(response.toString(), type);
            // Fills the header before the stored fields are updated; fillBillInfo reads only the
            // model, not these fields.
            fillBillInfo(billInfoModel);
            returnBillId = billInfoModel.getReturnBillID();
            flowStatus = billInfoModel.getReturnFlowStatus();
            returnStatusName = billInfoModel.getReturnFlowStatusName();
            // A non-empty status name overwrites the plain status text set in fillBillInfo with
            // the schedule format.
            if (!returnStatusName.equals("")) {
                orderStatus.setText(getResources().getString(R.string.return_gift_schedule, returnStatusName));
            }
            applicationFragment.setReturnFlowStatus(flowStatus);
            if (flowStatus == 0) {
                //退款申请
                resultMessage.what = 0;
            } else if (flowStatus > 0 && flowStatus < 5) {
                //说明该订单已申请过，进入第二步骤，退货地址或退货收件
                resultMessage.what = 1;
                // Only step 1 gives the goods page the full bill model.
                goodsFragment.setBillInfo(billInfoModel);
            } else if (flowStatus == 5 || flowStatus == 6 || flowStatus == 9) {
                //定为退货收件
                resultMessage.what = 2;
            } else if (flowStatus == 7 || flowStatus == 8 || flowStatus == 10) {
                //定为退货完成
                resultMessage.what = 3;
            }
            // The step is queued rather than applied at once, so it is handled on a later pass of
            // the main loop.
            tabHandler.sendMessage(resultMessage);
        }
    }

}
