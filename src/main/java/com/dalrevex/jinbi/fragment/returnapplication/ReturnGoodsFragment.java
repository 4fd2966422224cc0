/*
 * Shows the goods on a return bill and, once the return reaches state 2, the return address plus a
 * form for courier and bank details. The host calls setBillInfo and setHandler, then setReturnLogs.
 * setReturnLogs copies the list and state and posts a message to messageHandler, which refreshes the
 * views from its own queue. submitInformation validates the form in a fixed order, stops at the
 * first gap, and posts the data as post_ems_info. shouldShowMessage then reports that request to
 * the host with arg1 2.
 */
package com.dalrevex.jinbi.fragment.returnapplication;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jinbi.network.action.RequestMethod;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.PostEmsInfoAction;
import com.dalrevex.jinbi.adapter.ReturnGoodsAdapter;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.ReturnBillInfoModel;
import com.dalrevex.jinbi.model.ReturnGoodsModel;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.util.ValidatorUtil;
import com.dalrevex.jinbi.view.LockableListView;

import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsFragment extends BaseFragment {
    //退货信息model
    private List<ReturnGoodsModel> goodsList;
    private ReturnGoodsAdapter goodsAdapter;
    //退货单model
    private ReturnBillInfoModel billInfo;
    /**
     * Only 2 reveals the courier and bank form; any other value hides it.
     */
    private int returnState;

    @BindView(R.id.lay_return_goods)
    LinearLayout layReturnGoods;
    @BindView(R.id.returngoods_list)
    LockableListView listReturnGoods;
    /**
     * 收货地址
     */
    @BindView(R.id.address_for_goods)
    TextView etAddressGoods;
    /**
     * 收件人
     */
    @BindView(R.id.name_for_goods)
    TextView etName;
    /**
     * 电话
     */
    @BindView(R.id.mobile_for_goods)
    TextView etMobile;
    /**
     * 快递公司
     */
    @BindView(R.id.et_courier_name)
    EditText etCourierName;
    /**
     * 快递单号
     */
    @BindView(R.id.et_courier_number)
    EditText etCourierNumber;
    /**
     * 提交信息
     */
    @BindView(R.id.btn_submit_return_information)
    Button btnSubmitinFormation;
    /**
     * 银行账号
     */
    @BindView(R.id.et_bank_number)
    EditText etBankNumber;
    /**
     * 快递费用
     */
    @BindView(R.id.et_courier_money)
    EditText etCourierMoney;
    /**
     * bank开户行
     */
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_bank_holdr__name)
    EditText etBankHolderName;
    /**
     * Host handler, required before post_ems_info completes, because shouldShowMessage sends to it
     * without a null check.
     */
    private Handler handler;

    /**
     * Copied from billInfo when state 2 is rendered; otherwise it stays 0 and is still sent as
     * returnbillid.
     */
    private int returnBillId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_return_goods;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 收货地址，收货人姓名，电话
     *
     * @param billInfo
     */
    public void setBillInfo(ReturnBillInfoModel billInfo) {
        this.billInfo = billInfo;
    }

    /**
     * 刷新数据
     *
     * @param goodsList
     */
    public void setReturnLogs(List<ReturnGoodsModel> goodsList, int returnState) {
        // goodsList is created in initView, so this must run after the view is set up; items are
        // copied into the fragment's own list.
        this.goodsList.clear();
        this.goodsList.addAll(goodsList);
        this.returnState = returnState;
        // Rendering is deferred to messageHandler, which reads the fields just set; arg1 1 is the
        // only code it acts on.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.obj = goodsList;
        messageHandler.sendMessage(msg);
    }

    @Override
    protected void initView() {
        //隐藏
        layReturnGoods.setVisibility(View.GONE);
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                if (returnState == 2) {
                    //显示填写
                    layReturnGoods.setVisibility(View.VISIBLE);
                    // billInfo must have been given through setBillInfo before a state-2 update.
                    String addressDetail = billInfo.getAddressDetail();
                    String nameForGoods = billInfo.getSignName();
                    String mobileForGoods = billInfo.getSignMobile();
                    returnBillId = billInfo.getReturnBillID();
                    etAddressGoods.setText(addressDetail);
                    etName.setText(activity.getResources().getString(R.string.name_for_goods, nameForGoods));
                    etMobile.setText(activity.getResources().getString(R.string.mobile_for_goods, mobileForGoods));
                } else {
                    //隐藏
                    layReturnGoods.setVisibility(View.GONE);
                }
                // The adapter is created once and reused; an empty list leaves its previous items
                // in place.
                if (goodsAdapter == null) {
                    goodsAdapter = new ReturnGoodsAdapter(activity);
                }
                if (goodsList != null && goodsList.size() > 0) {
                    goodsAdapter.setItems(goodsList);
                }
                listReturnGoods.setAdapter(goodsAdapter);
            }

        }
    };

    @OnClick(R.id.btn_submit_return_information)
    public void submitInformation() {
        //检查信息是否填写完成
        String courierName = etCourierName.getText().toString();
        String courierNumber = etCourierNumber.getText().toString();
        String courierMoney = etCourierMoney.getText().toString();
        String bankNumber = etBankNumber.getText().toString();
        String bankName = etBankName.getText().toString();
        String bankHolderName = etBankHolderName.getText().toString();

        // Checks run in form order and stop at the first failure, showing one message.
        if (TextUtils.isEmpty(courierName)) {
            showToast(R.string.courier_name_null);
            return;
        }
        if (TextUtils.isEmpty(courierNumber)) {
            showToast(R.string.courier_number_null);
            return;
        }
        // An empty fee stops submission. A message shows only when a bank number was typed;
        // otherwise the tap has no visible effect.
        if (TextUtils.isEmpty(courierMoney)) {
            if (!TextUtils.isEmpty(bankNumber)) {
                showToast(R.string.curier_money_content);
            }
            return;
        }
        if (TextUtils.isEmpty(bankNumber)) {
            showToast(R.string.bank_number_null);
            return;
        }
        // The format check runs only after the number is known to be non-empty.
        if (!ValidatorUtil.isBankNumberValid(bankNumber)) {
            showToast(R.string.bank_number_wrong);
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            showToast(R.string.bank_name_wrong);
            return;
        }
        if (TextUtils.isEmpty(bankHolderName)) {
            showToast(R.string.bank_holder_name_wrong);
            return;
        }

        // shouldShowMessage below reacts to this request code to notify the host.
        PostEmsInfoAction postEmsInfoAction = new PostEmsInfoAction(this, "post_ems_info");
        postEmsInfoAction.setMethod(RequestMethod.POST);
        postEmsInfoAction.addParam("returnbillid", returnBillId + "");
        postEmsInfoAction.addParam("emsCompany", courierName);
        postEmsInfoAction.addParam("emsCode", courierNumber);
        postEmsInfoAction.addParam("emsCost", courierMoney);
        postEmsInfoAction.addParam("bankCare", bankNumber);
        postEmsInfoAction.addParam("userid", SpUtil.get(activity, "user_id") + "");
        postEmsInfoAction.addParam("AccountUserName", bankHolderName);
        postEmsInfoAction.addParam("bank", bankName);
        postEmsInfoAction.execute();
    }


    @Override
    public boolean shouldShowMessage(String requestCode) {
        // Sends what 1 with arg1 2 so the host can tell this result apart from the application
        // fragment's arg1 0, then keeps the base class's decision on showing the message.
        if ("post_ems_info".equals(requestCode)) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 2;
            handler.sendMessage(msg);
        }
        return super.shouldShowMessage(requestCode);
    }
}
