/*
 * Shows one lucky-gold stage and lets the user spend gold on codes for it. A pull-to-refresh,
 * started automatically from initData, calls initToolbar, which posts "db_stage_info". onSuccess
 * parses the reply into LuckyGoldDetailModel, and bindModel fills the views and resets the gold
 * fields. The minus and plus buttons move currentGold in steps of unitGold within limits derived
 * from those fields, and the buy button asks for confirmation in a dialog before exchangeCode
 * posts "db_get_dbcode". A successful purchase requests the stage again, and every API callback
 * ends the refresh and makes the buy button clickable again.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.LuckyGoldDetailAdapter;
import com.dalrevex.jinbi.common.ApiPath;
import com.dalrevex.jinbi.common.ConfigManager;
import com.dalrevex.jinbi.model.LuckyGoldCodeModel;
import com.dalrevex.jinbi.model.LuckyGoldDetailModel;
import com.dalrevex.jinbi.request.ActionGetLuckyCode;
import com.dalrevex.jinbi.request.ActionStageInfo;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;
import com.dalrevex.jinbi.view.GoldIndiaProgressBar;
import com.dalrevex.jinbi.view.LockableGridView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 夺宝详情
 */
public class LuckyGoldDetailActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.iv_gold_details_photo)
    ImageView ivDetailPhoto;

    @BindView(R.id.tv_gold_detatils_name)
    TextView tvDetailsName;

    @BindView(R.id.tv_gold_detatils_price)
    TextView tvDetailsPrice;

    @BindView(R.id.tv_gold_details_issue)
    TextView tvDetailsIssue;

    @BindView(R.id.tv_lucky_user)
    TextView tvLuckUser;

    @BindView(R.id.pb_gold_details)
    GoldIndiaProgressBar pbDetails;

    @BindView(R.id.tv_gold_details_receive)
    TextView tvDetailsReceive;

    @BindView(R.id.tv_gold_details_remainder)
    TextView tvDetailsRemainder;

    @BindView(R.id.bt_decrease)
    ImageView btDecrease;

    @BindView(R.id.et_gold_count)
    EditText etGoldCount;

    @BindView(R.id.bt_increase)
    ImageView btIncrease;

    @BindView(R.id.tv_gold_india_limit_number)
    TextView tvLimitNumber;

    @BindView(R.id.bt_gold_india_have)
    Button btHave;

    @BindView(R.id.bt_gold_india_equal_number)
    TextView tvEqualNumber;

    @BindView(R.id.tv_gold_details_winning_rate)
    TextView tvWinningRate;

    @BindView(R.id.gv_gold_india_detail_have_name)
    LockableGridView gvHaveName;

    @BindView(R.id.webview_gold_detail_basic_info)
    WebView wbBasicInfo;

    /**
     * Fills the grid with the user's existing entries; bindModel refills it only when the model
     * brings a non-empty list.
     */
    private LuckyGoldDetailAdapter adapter;

    /**
     * Confirmation dialog, created on the first buy click and reused afterwards.
     */
    private CommonDialog dialog;

    /**
     * Gold the user is about to spend; bindModel starts it at one code's price and the buttons
     * move it only in steps of unitGold, so it stays a multiple of unitGold.
     */
    private int currentGold;

    /**
     * Gold needed to buy every code still left in the stage: unitGold times (needJoin - haveJoin).
     */
    private int maxGold;

    /**
     * Gold price of a single code; zero makes getCode refuse to open the purchase dialog.
     */
    private int unitGold;

    /**
     * Per-user cap in gold, unitGold times limitBuy; zero means no cap, which increase and getCode
     * handle in a separate branch.
     */
    private int limitGold;

    /**
     * Gold the user has already spent in this stage, taken as the number of detail entries times
     * the code price.
     */
    private int haveGold;

    /**
     * Stage id from the intent extra "id", sent with both API requests.
     */
    private String stageId;

    @OnClick(R.id.bt_decrease)
    public void decreaseNum(){
        // Never goes below one code: when currentGold equals unitGold, the click does nothing.
        if (currentGold > unitGold) {
            currentGold -= unitGold;
            etGoldCount.setText(String.valueOf(currentGold));
        }
    }

    @OnClick(R.id.bt_increase)
    public void increase() {
        if (limitGold != 0) {
            // The cap is the smaller of the user's remaining allowance and what is left in the
            // stage. Example: unitGold 10, limitBuy 5, two codes held and 10 codes left give
            // min(50 - 20, 100) = 30, so clicks go 10, 20, 30 and the next one shows the toast.
            // All these values are multiples of unitGold, so the step lands exactly on the cap.
            int remainder = Math.min(limitGold - haveGold, maxGold);
            if (currentGold < remainder) {
                currentGold += unitGold;
                etGoldCount.setText(String.valueOf(currentGold));
            } else {
                showToast(R.string.exceed_max_count_msg);
            }
        } else {
            // No per-user cap, so only the stage's remaining codes bound the amount.
            if (currentGold < maxGold) {
                currentGold += unitGold;
                etGoldCount.setText(String.valueOf(currentGold));
            } else {
                showToast(R.string.exceed_max_count_msg);
            }
        }
    }
    
    @OnClick(R.id.bt_gold_india_have)
    public void getCode() {
        // Guard needed before currentGold / unitGold below; it also covers the case where the
        // stage request failed and a callback made the button clickable again with no model bound.
        if (unitGold == 0) {
            showToast(getResources().getString(R.string.gold_number_error));
        } else {
            // Opens the dialog when there is no cap or some allowance remains; otherwise the toast
            // reports the cap as a number of codes, limitGold / unitGold.
            if (limitGold == 0 || (limitGold - haveGold) > 0) {
                // Number of codes being bought, e.g. 30 gold at 10 per code gives 3.
                final int request = currentGold / unitGold;
                if (dialog == null) {
                    dialog = new CommonDialog(this);
                }
                // The message shows both the gold amount and the code count; only the positive
                // button goes on to exchangeCode.
                dialog.setTitle(R.string.dialog_title)
                        .setMessage(getResources().getString(R.string.lucky_gold_make_sure_buy, currentGold, request))
                        .setPositiveButton(R.string.make_sure_buy, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                exchangeCode();
                            }
                        }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).setCancelable(true).show();
            } else {
                showToast(getResources().getString(R.string.limit_haved_none, limitGold / unitGold));
            }
        }
    }


    /**
     * Each pull, including the autoRefresh from initData, requests the stage information again.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            initToolbar();
        }
    };

    /**
     * Posts the purchase with the stage id, the gold amount and the stored user id. It then stops
     * the buy button from taking clicks until an API callback restores them, so a second purchase
     * cannot be sent while one is pending.
     */
    public void exchangeCode() {
        ActionGetLuckyCode action = new ActionGetLuckyCode(this, "db_get_dbcode");
        action.addParam("id", stageId);
        action.addParam("gold", "" + currentGold);
        action.addParam("userid", "" + SpUtil.get(this, "user_id"));
        action.execute();
        btHave.setClickable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_gold_details;
    }

    @Override
    protected int getTitleResId() {
        return R.string.lucky_gold_title;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        stageId = intent.getStringExtra("id");
        adapter = new LuckyGoldDetailAdapter(this);
        gvHaveName.setAdapter(adapter);
        // The buy button stays unclickable until the first stage reply reaches one of the
        // callbacks.
        btHave.setClickable(false);
        refreshLayout.setOnRefreshListener(refreshListener);
        // Starts the first load through refreshListener, which also shows the refresh indicator.
        refreshLayout.autoRefresh();
    }

    /**
     * Colours part of a formatted string. Types 1 and 4 colour black from the start up to 5 and 4
     * characters before the end. Type 2 colours from index 3 to 2 characters before the end, and
     * type 3 from index 6 to the end, both in the login button text colour. Other types return the
     * text unstyled. The string must be long enough for these offsets, or setSpan throws.
     */
    private SpannableString styleText(String string, int type) {
        int dotIndex = 0;
        int length = string.length();
        SpannableString spanString = new SpannableString(string);
        switch (type) {
        case 1:
            ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
            // span is not coloured.
            spanString.setSpan(span, dotIndex, length - 5, 33);
            break;
        case 2:
            ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.login_button_text_color));
            spanString.setSpan(span2, 3, length - 2, 33);
            break;
        case 3:
            ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(R.color.login_button_text_color));
            spanString.setSpan(span3, 6, length, 33);
            break;
        case 4:
            ForegroundColorSpan span4 = new ForegroundColorSpan(Color.BLACK);
            spanString.setSpan(span4, dotIndex, length - 4, 33);

        }
        return spanString;
    }

    /**
     * Copies a stage reply into the views and recomputes the gold fields, so each refresh resets
     * the chosen amount to a single code.
     */
    private void bindModel(LuckyGoldDetailModel model) {
        // Codes still open in this stage, which is also the part of the progress bar not yet
        // filled.
        int leftNumber = model.getNeedJoin() - model.getHaveJoin();

        Glide.with(getApplicationContext()).load(model.getPhotoUrl()).placeholder(R.mipmap.icon_product_default).into(ivDetailPhoto);

        currentGold = model.getCodeGold();
        unitGold = model.getCodeGold();

        // A limitBuy of zero makes limitGold zero, which is the unlimited case.
        limitGold = unitGold * model.getLimitBuy();
        maxGold = unitGold * leftNumber;

        tvDetailsName.setText(model.getGiftName());
        tvDetailsPrice
                .setText(getResources().getString(R.string.gift_item_price_gold, model.getGiftGold()));
        tvDetailsIssue.setText(getResources().getString(R.string.lucky_gold_now_issue, model.getStageNum()));
        pbDetails.setMax(model.getNeedJoin());
        pbDetails.setProgress(model.getHaveJoin());
        tvDetailsReceive.setText(styleText(getResources().getString(R.string.lucky_gold_details_receive,
                model.getHaveJoin()), 1));
        tvDetailsRemainder.setText(styleText(getResources().getString(R.string.lucky_gold_detail_remainder,
                leftNumber), 4));
        etGoldCount.setText(String.valueOf(currentGold));
        // A negative limitBuy leaves the previous limit text in place.
        if (model.getLimitBuy() > 0) {
            tvLimitNumber.setText(styleText(getResources().getString(R.string.lucky_gold_detail_limit_count,
                    model.getLimitBuy()), 2));
        } else if (model.getLimitBuy() == 0) {
            tvLimitNumber.setText(getResources().getString(R.string.lucky_gold_detail_unlimited_count));
        }

        tvEqualNumber.setText(getResources().getString(R.string.lucky_gold_detail_equal_number, model.getCodeGold()));
        tvWinningRate.setText(styleText(getResources().getString(R.string.lucky_gold_detail_winning_rate,
                model.getUserRate() + "%↑"), 3));
        List<LuckyGoldDetailModel.DetailsModel> detailsModels =  model.getDetails();
        if(detailsModels != null && detailsModels.size() > 0) {
            adapter.clear();
            adapter.addDetails(detailsModels);
            // Each detail entry counts as one code's worth of gold already spent.
            haveGold = detailsModels.size() * model.getCodeGold();
        }else{
            haveGold = 0;
        }


        int finishStatus = model.getOverStatus();
        int stageStatus = model.getExpireStatus();

        // With overStatus 1 the draw is done, so the winning code is shown and buying is disabled.
        // With 0 the choice depends on expireStatus. Any other value leaves the button and the
        // winner text as they were.
        if (finishStatus == 1) {
            tvLuckUser.setVisibility(View.VISIBLE);
            tvLuckUser.setText(getResources().getString(R.string.details_lucky_number, model.getLuckCode()));
            // setEnabled is separate from the setClickable calls around requests, so the callbacks
            // restore clicks without enabling a closed stage again.
            btHave.setEnabled(false);
            btHave.setText(R.string.lucky_gold_have_over);

        } else if (finishStatus == 0) {
            tvLuckUser.setVisibility(View.GONE);
            if (stageStatus == 0) {
                btHave.setEnabled(true);
                btHave.setText(R.string.lucky_gold_detail_obtain_number);
            } else if (stageStatus == 1) {
                btHave.setEnabled(false);
                btHave.setText(R.string.lucky_gold_have_over);
            }
        }

        List<LuckyGoldDetailModel.IntrosModel> intros = model.getIntros();
        // Only the first intro's gift id is used to load the description page.
        if(intros != null && intros.size() > 0) {
            loadBasicInfo(""+intros.get(0).getGiftId());
        }


    }

    private void initToolbar() {
        ActionStageInfo action = new ActionStageInfo(this, "db_stage_info");
        action.addParam("id", stageId);
        action.addParam("userid", "" + SpUtil.get(this, "user_id"));

        action.execute();
    }

    @Override
    public boolean onApiError(String method, JSONObject result) {
        // Each callback ends the refresh animation and restores clicks on the buy button, undoing
        // the block set in initData and exchangeCode.
        refreshLayout.finishRefresh();
        btHave.setClickable(true);
        return super.onApiError(method, result);
    }

    @Override
    public void onSuccess(String method, JSONObject result) {
        refreshLayout.finishRefresh();
        btHave.setClickable(true);
        if ("db_stage_info".equals(method)) {
            // The whole result object is mapped onto the model, not a nested field.
            Type type = new TypeToken<LuckyGoldDetailModel>() {}.getType();
            LuckyGoldDetailModel detailModel = new Gson().fromJson(result.toString(), type);
            if (detailModel != null) {
                bindModel(detailModel);
            }
        } else if ("db_get_dbcode".equals(method)) {
            Type type = new TypeToken<LuckyGoldCodeModel>() {}.getType();
            LuckyGoldCodeModel codeModel = new Gson().fromJson(result.toString(), type);
            // After a successful purchase the stage is reloaded, so the progress, the remaining
            // count and the user's entries update.
            if (codeModel != null && codeModel.isSuccess()) {
                showToast(codeModel.getMsg());
                initToolbar();
            }
        }

    }

    @Override
    public boolean onSuccessWithDataNull(String method, JSONObject result) {
        refreshLayout.finishRefresh();
        btHave.setClickable(true);
        return super.onSuccessWithDataNull(method, result);
    }

    @Override
    public void onFailure() {
        super.onFailure();
        refreshLayout.finishRefresh();
        btHave.setClickable(true);
    }

    /**
     * Loads every link the page navigates to in the same WebView and reports it as handled, so
     * pages stay on this screen.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    };

    /**
     * Applies the settings on every call, then loads the gift description page built from the base
     * URL, the gift detail path and the id.
     */
    public void loadBasicInfo(String id) {

        wbBasicInfo.getSettings().setJavaScriptEnabled(true);
        wbBasicInfo.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wbBasicInfo.getSettings().setDomStorageEnabled(true);
        wbBasicInfo.getSettings().setDatabaseEnabled(true);
        wbBasicInfo.getSettings().setAppCacheEnabled(true);
        wbBasicInfo.setWebViewClient(webViewClient);

        wbBasicInfo.loadUrl(ConfigManager.getBaseUrl() + ApiPath.giftDetailPath + id);
    }
}
