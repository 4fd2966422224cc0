/*
 * Shows one gift's detail page and lets the user add it to the local cart or go on to ordering. It
 * reads the gift id from the host activity's intent and requests gift info. The JSON callbacks
 * (onObjectResult, onArrayResult, onStatusResult) parse each reply with Gson and start the next
 * step: gift info leads to the address list, a default address leads to a stock query, and
 * checking a colour or size tag leads to an attribute-stock query. The loaded giftDetail and the
 * chosen address are shared state that validation, cart insertion and order submission all read.
 * For that reason, the public actions return early until giftDetail has loaded.
 */
package com.dalrevex.jinbi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jinbi.network.common.ApiConstant;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalrevex.jinbi.App;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.CommonRequest;
import com.dalrevex.jinbi.request.BirthdayInfoRequest;
import com.dalrevex.jinbi.request.GiftAttrStockRequest;
import com.dalrevex.jinbi.request.GiftInfoRequest;
import com.dalrevex.jinbi.request.GiftStockRequest;
import com.dalrevex.jinbi.activity.AddressActivity;
import com.dalrevex.jinbi.activity.PayOrderActivity;
import com.dalrevex.jinbi.database.dao.GiftInfoModelDao;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.AddressModel;
import com.dalrevex.jinbi.model.GiftDetailModel;
import com.dalrevex.jinbi.model.StorageModel;
import com.dalrevex.jinbi.model.db.GiftInfoModel;
import com.dalrevex.jinbi.util.PreferenceUtil;
import com.dalrevex.jinbi.view.CommonDialog;
import com.dalrevex.jinbi.view.SingleRadioButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品基础信息页
 */
public class GiftBasicInfoFragment extends BaseFragment {

    @BindView(R.id.wb_basic_info)
    WebView wbBasicInfo;
    @BindView(R.id.tv_gift_name)
    TextView tvGIftName;
    @BindView(R.id.tv_gift_price)
    TextView tvPrice;
    @BindView(R.id.tv_gift_count)
    EditText etGiftCount;
    @BindView(R.id.tv_shipping_address)
    TextView tvAddress;
    @BindView(R.id.iv_gift_detail)
    ImageView ivGift;
    @BindView(R.id.rb_size)
    SingleRadioButton rbSize;
    @BindView(R.id.rb_color)
    SingleRadioButton rbColor;
    @BindView(R.id.baba_special_layout)
    LinearLayout babaSpecialLayout;
    @BindView(R.id.code_layout)
    LinearLayout codeLayout;
    @BindView(R.id.et_welfare_code)
    EditText etWelfareCode;
    @BindView(R.id.et_employee_id)
    EditText etEmployeeId;
    @BindView(R.id.size_tag_layout)
    LinearLayout sizeTagLayout;
    @BindView(R.id.color_tag_layout)
    LinearLayout colorTagLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    ScrollView contentView;

    /**
     * DAO for locally stored cart rows, set in initData. It is static, so all instances share it,
     * and getGiftInfoCount returns 0 until it is set.
     */
    private static GiftInfoModelDao giftInfoDao;
    /**
     * Parsed gift-info reply, null until the first gift_info_v3 answer arrives. It is then changed
     * in place with the count, address ids and chosen attributes before it is converted for the
     * cart or an order.
     */
    private GiftDetailModel giftDetail;
    private String giftId;
    /**
     * Group of the last checked tag: 1 for colour, 2 for size. onArrayResult uses it to send
     * attribute results to the other group.
     */
    private int attributeType = 1;
    /**
     * Attribute list from the last attribute-stock reply, searched by findAttributeId. It stays
     * null until a tag has been checked and answered.
     */
    private List<GiftDetailModel.AttributeModel> attributes;
    /**
     * Current shipping address: either the first default entry from the address list or the one
     * returned by AddressActivity. It is null until one of these arrives.
     */
    private AddressModel address;
    /**
     * Copies of gift fields exposed through the public getters. They start non-null so the getters
     * never return null before gift info loads.
     */
    private String giftName = "";
    private String imgUrl = "";
    private String shareUrl = "";
    private String description = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_basic_info;
    }

    @Override
    protected void initData() {
        // The host activity must supply the "gift_id" extra, because the gift, attribute-stock and
        // web-page requests all send it.
        giftId = activity.getIntent().getStringExtra("gift_id");
        giftInfoDao = App.getDaoSession().getGiftInfoModelDao();
        swipeToLoadLayout.setOnRefreshListener(refreshListener);
        // These types match the ones used in tagClickListener and onArrayResult: 1 is colour, 2 is
        // size.
        rbColor.setAttributeType(1);
        rbSize.setAttributeType(2);
        rbColor.setOnTagClickListener(tagClickListener);
        rbSize.setOnTagClickListener(tagClickListener);
        // Every later request is chained from this request's reply.
        requestGiftInfo();
    }

    private void requestAddressList() {
        // Runs only after gift info arrives, because it reads giftDetail.isJDGift(). onArrayResult
        // handles the reply and picks the default address.
        CommonRequest request = new CommonRequest(this, "order_addr_list_jd_or_native");
        request.addParam("userid", String.valueOf(PreferenceUtil.getValue(activity, "user_id")));
        request.addParam("isjd", String.valueOf(giftDetail.isJDGift()));
        request.sendRequest();
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads gift info, which rebinds the views and refetches the address
            // list. onObjectResult or onFailure stops the spinner.
            requestGiftInfo();
        }
    };

    private SingleRadioButton.OnTagClickListener tagClickListener = new SingleRadioButton.OnTagClickListener() {

        @Override
        public void onTagClick(SingleRadioButton radioButton, CheckBox checkBox, GiftDetailModel.Tag tag) {
            if (tag.isChecked()) {
                if (radioButton.getId() == R.id.rb_color) {
                    attributeType = 1;
                } else if (radioButton.getId() == R.id.rb_size) {
                    attributeType = 2;
                }
                // For is88Gift() gifts this value is sent as gwid in requestAttrStock.
                String gwId = etEmployeeId.getText().toString().trim();
                if (TextUtils.isEmpty(gwId) && giftDetail.is88Gift()) {
                    showToast(R.string.employee_id_null_msg);
                    checkBox.setChecked(false);
                    return;
                }
                if (!giftDetail.is88Gift() && address == null) {
                    showToast(R.string.complete_shipping_address);
                    return;
                }
                requestAttrStock(tag.getTag(), attributeType, gwId);
            } else {
                if (radioButton.getId() == R.id.rb_color) {
                    rbSize.resetTags();
                } else if (radioButton.getId() == R.id.rb_size) {
                    rbColor.resetTags();
                }
            }
        }
    };

    private int findAttributeId(String color, String size) {
        // Returns the attributeId of the first attribute whose atrName equals color and whose
        // atrValue equals size. It returns -1 when attributes is null or nothing matches. For
        // example, color "red" with size "M" matches only an entry with atrName "red" and atrValue
        // "M".
        int attributeId = -1;
        if (attributes != null) {
            for (GiftDetailModel.AttributeModel model : attributes) {
                if (color.equals(model.getAtrName()) && size.equals(model.getAtrValue())) {
                    return model.getAttributeId();
                }
            }
        }
        return attributeId;
    }

    /**
     * 保存用户的生日信息
     *
     * @param picker 选择了生日的日期控件
     */
    private void saveBirthday(DatePicker picker) {
        // onStatusResult handles a successful reply by clearing the gift's need-birthday flag.
        BirthdayInfoRequest request = new BirthdayInfoRequest(this, "user_birthday_info");
        request.addParam("userId", PreferenceUtil.getValue(activity, "user_id") + "");
        request.addParam("year", String.valueOf(picker.getYear()));
        // DatePicker months count from zero, so 1 is added: picking March gives getMonth() 2,
        // which is sent as "3".
        request.addParam("month", String.valueOf((picker.getMonth() + 1)));
        request.addParam("day", String.valueOf(picker.getDayOfMonth()));
        request.sendRequest();

    }

    // 获取商品信息成功
    private void bindGiftDetail(GiftDetailModel giftDetail) {
        // Fills the header from the parsed gift. The colour, size, code and is88Gift() sections
        // are only ever switched to VISIBLE here, so a refresh leaves sections that were shown
        // earlier still showing.
        Glide.with(this).load(giftDetail.getImgUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.icon_product_default)
                .into(ivGift);
        tvGIftName.setText(giftDetail.getGiftName());
        tvPrice.setText(giftDetail.getGiftPriceString(activity));
        if (giftDetail.getColorTags().size() > 0) {
            rbColor.setTags(giftDetail.getColorTags());
            colorTagLayout.setVisibility(View.VISIBLE);
        }

        if (giftDetail.getSizeTags().size() > 0) {
            rbSize.setTags(giftDetail.getSizeTags());
            sizeTagLayout.setVisibility(View.VISIBLE);
        }
        // Each load replaces whatever the user typed with the server's count.
        etGiftCount.setText(String.valueOf(giftDetail.getGiftNum()));

        if (giftDetail.isNeedCode()) {
            codeLayout.setVisibility(View.VISIBLE);
        }
        if (giftDetail.is88Gift()) {
            // For is88Gift() gifts, the address row shows fixed text and stops responding to taps,
            // and the employee-id section appears.
            tvAddress.setText(R.string.baba_gift_terminal_obtain);
            tvAddress.setEnabled(false);
            tvAddress.setClickable(false);
            babaSpecialLayout.setVisibility(View.VISIBLE);
        }
        // The web page is reloaded on every bind, including each pull-to-refresh.
        loadWebContent(giftId);
        // The scroll content first becomes visible after the first successful bind.
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 请求商品基本信息
     */
    private void requestGiftInfo() {
        // onObjectResult handles the reply.
        GiftInfoRequest request = new GiftInfoRequest(this, "gift_info_v3");
        request.addParam("userId", String.valueOf(PreferenceUtil.getValue(activity, "user_id")));
        request.addParam("giftId", giftId);
        request.sendRequest();
    }

    /**
     * 更新商品的库存状态
     *
     * @param storages 当前商品的库存信息
     */
    private void updateStorageStatus(List<StorageModel> storages) {
        // Uses only the first entry whose giftId equals the loaded gift and skips the rest. Status
        // 1 means in stock; any other value means out of stock. The result is stored on giftDetail
        // for validateOrder and shown in the address row next to the address location. If no entry
        // matches, nothing changes.
        for (StorageModel model : storages) {
            if (giftDetail.getGiftID() != model.getGiftId()) {
                continue;
            }
            if (model.getStatus() == 1) {
                giftDetail.setHasStock(true);
            } else {
                giftDetail.setHasStock(false);
            }
            String hasStorage = getResources().getString(R.string.has_storage_text);
            String hasNoStorage = getResources().getString(R.string.has_no_storage_text);
            String storageStatus = getResources().getString(R.string.storage_status_text, address.getLocationString(), (model.getStatus() == 1 ? hasStorage : hasNoStorage));
            tvAddress.setText(storageStatus);
            break;
        }
    }

    /**
     * 请求商品属性对应的库存状态
     *
     * @param attributeValue 属性值
     * @param type           属性类型： 1 颜色，2 尺码
     * @param giftWxId       88礼品特有参数
     */
    private void requestAttrStock(String attributeValue, int type, String giftWxId) {
        GiftAttrStockRequest request;
        // Other gifts are queried by the address's province and city, so address must already be
        // set; onTagClick checks this. is88Gift() gifts send the employee id instead. Both
        // endpoints share one reply branch in onArrayResult.
        if (!giftDetail.is88Gift()) {
            request = new GiftAttrStockRequest(this, "gift_attr_stock");
            request.addParam("provid", String.valueOf(address.getProvinceId()));
            request.addParam("cityid", String.valueOf(address.getCityId()));
        } else {
            request = new GiftAttrStockRequest(this, "gift_attr_stock_gw");
            request.addParam("gwid", giftWxId);
        }
        request.addParam("giftId", giftId);
        request.addParam("atrName", attributeValue);
        // click_sign tells the server which group was tapped: 1 for colour, 2 for size.
        request.addParam("click_sign", String.valueOf(type));
        request.sendRequest();
    }

    /**
     * 给定详细的生日提示语
     *
     * @param isNeedInput 是否需要提示输入
     */
    private void showBirthdayDialog(boolean isNeedInput) {
        // Returns without showing anything when no birthday is needed. Otherwise it shows a date
        // picker with the gift's birthday text, and commit sends the picked date through
        // saveBirthday.
        if (!isNeedInput) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.dialog_title);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_birthday_datepicker, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        tvMessage.setText(giftDetail.getBirthdayDivText());
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBirthday(datePicker);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 验证下单时的数据信息
     */
    private boolean validateOrder() {
        // The checks run in order and stop at the first failure, which shows a toast. First come
        // address and stock (for gifts other than is88Gift()), then a colour and a size selection
        // when that group has tags, then the birthday requirement. While isNeedBirthday stays
        // true, every attempt ends at the prompt, until a successful birthday save clears the
        // flag.
        if (!giftDetail.is88Gift() && address == null) {
            showToast(R.string.complete_shipping_address);
            return false;
        }
        if (!giftDetail.is88Gift() && !giftDetail.getHasStock()) {
            showToast(R.string.no_storage_toast_msg);
            return false;
        }
        if (rbColor.getTags().size() > 0 && rbColor.getSelectedTag() == null) {
            showToast(R.string.no_color_selected_toast_msg);
            return false;
        }
        if (rbSize.getTags().size() > 0 && rbSize.getSelectedTag() == null) {
            showToast(R.string.no_size_selected_msg);
            return false;
        }

        //检查用户是否需要输入生日信息
        if (giftDetail.isNeedBirthday()) {
            showBirthdayPrompt();
            return false;
        }

        return true;
    }

    /**
     * 提醒用户输入生日信息
     */
    private void showBirthdayPrompt() {
        // Asks before showing the date picker: ok opens showBirthdayDialog, and cancel only closes
        // the dialog.
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(R.string.birthday_dialog_message);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayDialog(giftDetail.isNeedBirthday());
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 构建下单商品的模型
     */
    private GiftInfoModel buildGiftInfoModel() {
        // Copies the form into giftDetail before conversion. A count that is not a number keeps
        // the previous count and writes it back into the field; for example, "abc" turns back into
        // the stored value.
        try {
            giftDetail.setGiftNum(Integer.parseInt(etGiftCount.getText().toString().trim()));
        } catch (NumberFormatException e) {
            etGiftCount.setText(String.valueOf(giftDetail.getGiftNum()));
        }
        if (address != null) {
            giftDetail.setProvinceId(address.getProvinceId());
            giftDetail.setCityId(address.getCityId());
            giftDetail.setAreaId(address.getAreaId());
            giftDetail.setVillageId(address.getVillageId());
        }
        // A selection only overwrites a value when a tag is selected. Otherwise any colour or size
        // already on giftDetail is kept.
        if (rbColor.getSelectedTag() != null) {
            giftDetail.setColor(rbColor.getSelectedTag().getTag());
        }
        if (rbSize.getSelectedTag() != null) {
            giftDetail.setSize(rbSize.getSelectedTag().getTag());
        }
        String color = giftDetail.getColor();
        String size = giftDetail.getSize();
        // The attribute id is looked up only when at least one of colour or size is set. It
        // becomes -1 when no attribute in the last reply matches both.
        if (!TextUtils.isEmpty(color) || !TextUtils.isEmpty(size)) {
            giftDetail.setAttributeId(findAttributeId(giftDetail.getColor(), giftDetail.getSize()));
        }
        return giftDetail.transferToGiftInfoModel(giftDetail);
    }

    // 库存查询参数：商品ID-省-市-区
    private String buildGiftKey(GiftDetailModel model) {
        // Builds the key as giftId-province-city-area: gift 12 with province 1, city 2 and area 3
        // gives "12-1-2-3". address must not be null.
        return model.getGiftID() + "-" + address.getProvinceId() +
                "-" + address.getCityId() + "-" + address.getAreaId();
    }

    // 非88礼品且已有收货地址时查询库存
    private void requestStock() {
        // Skipped for is88Gift() gifts and whenever gift info or an address is still missing. It
        // runs without the loading indicator after a default address is found and after
        // AddressActivity returns one.
        if (giftDetail != null && !giftDetail.is88Gift() && address != null) {
            GiftStockRequest request = new GiftStockRequest(this, "gift_stock");
            request.setShowLoading(false);
            request.addParam("gift_infos", buildGiftKey(giftDetail));
            request.sendRequest();
        }
    }

    @Override
    public void onObjectResult(String url, JSONObject response) {
        // Stops the refresh spinner for any object reply. A gift-info reply replaces giftDetail.
        // If the activity is not finishing, it binds the views, caches the share fields, may ask
        // for a birthday, and starts the address request.
        swipeToLoadLayout.setRefreshing(false);
        if ("gift_info_v3".equals(url)) {
            Gson gson = new Gson();
            giftDetail = gson.fromJson(response.toString(), GiftDetailModel.class);
            if (!activity.isFinishing()) {
                bindGiftDetail(giftDetail);
                setGiftName(giftDetail.getGiftName());
                setImgUrl(giftDetail.getImgUrl());
                setShareUrl(giftDetail.getShareUrl());
                setDescription(giftDetail.getDescription());
                showBirthdayDialog(giftDetail.isNeedBirthday());
                requestAddressList();
            }
        }
    }

    @Override
    public boolean onStatusResult(String url) {
        if ("user_birthday_info".equals(url)) {
            // Clearing the flag lets validateOrder accept orders again. The method returns false
            // for every url.
            giftDetail.setNeedBirthday(false);
            showToast(R.string.submit_birthday_toast);
        }
        return false;
    }

    @Override
    public void onArrayResult(String url, JSONArray response) {
        Gson gson = new Gson();
        // Each branch parses the same array with a different Gson TypeToken, chosen by the request
        // url.
        if ("order_addr_list_jd_or_native".equals(url)) {
            Type typeAd = new TypeToken<List<AddressModel>>() {
            }.getType();
            List<AddressModel> addressModels = gson.fromJson(response.toString(), typeAd);
            if (addressModels != null && addressModels.size() > 0) {
                // Only the first default address is taken. If none is marked default, address
                // keeps its old value and no stock query runs.
                for (AddressModel model : addressModels) {
                    if (model.isDefault()) {
                        address = model;
                        requestStock();
                        break;
                    }
                }
            }
        } else if ("gift_stock".equals(url)) {
            Type typeStock = new TypeToken<List<StorageModel>>() {
            }.getType();
            List<StorageModel> stocks = gson.fromJson(response.toString(), typeStock);
            updateStorageStatus(stocks);
        } else if ("gift_attr_stock".equals(url) || "gift_attr_stock_gw".equals(url)) {
            Type typeAttr = new TypeToken<List<GiftDetailModel.AttributeModel>>() {
            }.getType();
            attributes = gson.fromJson(response.toString(), typeAttr);
            // A colour result updates the size group and a size result updates the colour group,
            // so the other group can show what is available for the chosen value.
            if (attributeType == 1) {
                rbSize.updateAttributes(attributes);
            } else if (attributeType == 2) {
                rbColor.updateAttributes(attributes);
            }
        }
    }

    @Override
    public void onFailure() {
        // Hides loading and stops the spinner so a failed load or refresh can be tried again.
        hideLoading();
        swipeToLoadLayout.setRefreshing(false);
    }

    public void loadWebContent(String giftId) {
        // Turns on JavaScript, DOM storage, database, app cache and the wide viewport, then loads
        // GIFT_INFO_BASE_URL followed by the gift id.
        wbBasicInfo.getSettings().setJavaScriptEnabled(true);
        wbBasicInfo.getSettings().setCacheMode(-1);//设置缓存
        wbBasicInfo.getSettings().setDomStorageEnabled(true);
        wbBasicInfo.getSettings().setDatabaseEnabled(true);
        wbBasicInfo.getSettings().setAppCacheEnabled(true);
        wbBasicInfo.getSettings().setUseWideViewPort(true);
        wbBasicInfo.getSettings().setLoadWithOverviewMode(true);
        WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same WebView, because it loads the url itself and
                // returns true.
                view.loadUrl(url);
                return true;
            }
        };
        wbBasicInfo.setWebViewClient(mWebViewClient);
        wbBasicInfo.loadUrl(ApiConstant.GIFT_INFO_BASE_URL + giftId);
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftInfoCount() {
        // Counts the stored cart rows, not the quantities in them, and returns 0 until initData
        // sets the DAO.
        if (giftInfoDao != null) {
            return giftInfoDao.loadAll().size();
        } else {
            return 0;
        }
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 增加购买数量
     */
    @OnClick(R.id.bt_increase)
    public void increaseNum() {
        // Ignored until gift info loads. It changes giftDetail's count, not the typed text; typed
        // text is read only in buildGiftInfoModel.
        if (giftDetail == null) {
            return;
        }
        // The count only goes up while it is below getMax(): with a max of 5, a count of 5 stays
        // at 5 and a toast is shown.
        if (giftDetail.getGiftNum() < giftDetail.getMax()) {
            giftDetail.setGiftNum(giftDetail.getGiftNum() + 1);
            etGiftCount.setText(String.valueOf(giftDetail.getGiftNum()));
        } else {
            showToast(R.string.exceed_max_count_msg);
        }

    }

    /**
     * 减小购买数量
     */
    @OnClick(R.id.bt_decrease)
    public void decreaseNum() {
        if (giftDetail == null) {
            return;
        }
        // The count never drops below 1, and taps at 1 do nothing without any message.
        if (giftDetail.getGiftNum() > 1) {
            giftDetail.setGiftNum(giftDetail.getGiftNum() - 1);
            etGiftCount.setText(String.valueOf(giftDetail.getGiftNum()));
        }

    }

    /**
     * 点击加入购物车
     */
    public void addToCart() {
        if (giftDetail == null) {
            return;
        }
        // Gifts that need a welfare code, isJDGift() gifts and is88Gift() gifts are each turned
        // away with their own toast. Only other gifts reach validateOrder.
        if (giftDetail.isNeedCode()) {
            showToast(R.string.welfare_code_need_msg);
            return;
        }
        if (giftDetail.isJDGift()) {
            showToast(R.string.jd_gift_error_msg);
            return;
        }
        if (giftDetail.is88Gift()) {
            showToast(R.string.baba_gift_error_msg);
            return;
        }
        if (!validateOrder()) {
            return;
        }
        GiftInfoModel model = buildGiftInfoModel();
        if (model != null) {
            // A cart row is found by gift id plus attribute id, so the same gift with a different
            // colour or size gets its own row.
            GiftInfoModel localInfoModel = giftInfoDao.queryBuilder()
                    .where(GiftInfoModelDao.Properties.GiftID.eq(model.getGiftID()),
                            GiftInfoModelDao.Properties.AttributeId.eq(model.getAttributeId()))
                    .build().unique();
            if (localInfoModel != null) {//在本地查看缓存
                // Merging adds the new count to the stored one, up to max_num. For example, 3
                // stored plus 2 new with a max of 4 gives 5, so the add is refused and the stored
                // row stays unchanged.
                int giftNum = localInfoModel.getGiftNum() + model.getGiftNum();
                if (giftNum <= model.getMax_num()) {
                    localInfoModel.setGiftNum(giftNum);//设置累加后的数量
                    giftInfoDao.updateInTx(localInfoModel);//更新本地缓存数据
                    // Tells the cart screen to reload the next time it is shown.
                    CartFragment.setNeedRefresh(true);
                    showToast(R.string.add_shopping_cart_succeed);
                } else {
                    showToast(R.string.already_added_msg);
                }
            } else {
                giftInfoDao.insertInTx(model);//插入本地数据
                CartFragment.setNeedRefresh(true);
                showToast(R.string.add_shopping_cart_succeed);
            }
        }
    }

    /**
     * 点击后对不同类型的商品分别设置相应的购买参数，然后提交
     */
    public void submitOrder() {
        // Ignored until gift info loads. After validateOrder, it needs a welfare code when the
        // gift asks for one and an employee id for is88Gift() gifts. It then hands the single item
        // to PayOrderActivity.
        if (giftDetail == null) {
            return;
        }
        if (!validateOrder()) {
            return;
        }
        String welfareCode = etWelfareCode.getText().toString();
        if (giftDetail.isNeedCode() && giftDetail.isNeedCode() && TextUtils.isEmpty(welfareCode)) {
            showToast(R.string.no_welfare_code_msg);
            return;
        }
        String employeeId = etEmployeeId.getText().toString().trim();
        if (giftDetail.is88Gift() && TextUtils.isEmpty(employeeId)) {
            showToast(R.string.employee_id_null_msg);
            return;
        }
        GiftInfoModel model = buildGiftInfoModel();
        if (model != null) {
            // The item is marked as selected and sent as a one-element list under "selected",
            // along with the address, code and employee id.
            model.setIsSelected(true);
            ArrayList<GiftInfoModel> list = new ArrayList<>();
            list.add(model);
            Intent orderIntent = new Intent(activity, PayOrderActivity.class);
            orderIntent.putExtra("selected", list);
            orderIntent.putExtra("address", address);
            orderIntent.putExtra("welfare_code", welfareCode);
            orderIntent.putExtra("employee_id", employeeId);
            startActivity(orderIntent);
        }
    }

    /**
     * 跳转到商品地址选择页面
     */
    @OnClick(R.id.tv_shipping_address)
    public void setShippingAddress() {
        if (giftDetail == null) {
            return;
        }
        Intent intent = new Intent(activity, AddressActivity.class);
        // isJDGift() gifts open the address screen with the jd_address flag set.
        if (giftDetail.isJDGift()) {
            intent.putExtra("jd_address", true);
        }
        // Request code 13 must match the check in onActivityResult.
        startActivityForResult(intent, 13);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 13 replaces address, read from the "shipping_address"
        // extra. Stock is then queried again for the new address.
        if (resultCode == Activity.RESULT_OK && requestCode == 13) {
            address = (AddressModel) data.getSerializableExtra("shipping_address");
            requestStock();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
