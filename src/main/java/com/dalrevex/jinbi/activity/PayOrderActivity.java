/*
 * Runs the order confirmation screen for the gifts passed in the launching intent: it shows the
 * shipping address, the gift list, the taxes and a price total, then takes the user through a
 * stock check, confirmation dialogs and order submission. Each request object reports back by
 * method name to one of the two onSuccess overloads or to onApiError, and these route to the next
 * step. A submit runs in this order: trySubmitOrder validates and asks for stock, the gift_stock
 * reply checks storage and opens a confirm dialog, confirming calls submitOrder, and the
 * order_submit_v3 reply clears the local cart entries and opens payment or the order detail. The
 * address, coupon, gift list and addressEdited flag are shared fields that all these steps read
 * and write.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jinbi.network.common.ApiConstant;
import com.dalrevex.jinbi.App;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.OrderSubmitRequest;
import com.dalrevex.jinbi.request.VerifyCodeRequest;
import com.dalrevex.jinbi.request.GiftStockRequest;
import com.dalrevex.jinbi.request.NoRetryRequest;
import com.dalrevex.jinbi.request.AddressRequest;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.ConfirmOrderAdapter;
import com.dalrevex.jinbi.database.dao.GiftInfoModelDao;
import com.dalrevex.jinbi.fragment.CartFragment;
import com.dalrevex.jinbi.model.AddressModel;
import com.dalrevex.jinbi.model.CouponModel;
import com.dalrevex.jinbi.model.OrderDetailModel;
import com.dalrevex.jinbi.model.StorageModel;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.model.db.GiftInfoModel;
import com.dalrevex.jinbi.util.SignUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.util.FileCacheUtil;
import com.dalrevex.jinbi.view.CommonDialog;
import com.dalrevex.jinbi.view.DivisionEditText;
import com.dalrevex.jinbi.view.VerifyCodeTimer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayOrderActivity extends BaseActivity {
	/**
	 * Set in initData and used by updateStorage and deleteLocalGifts to write back or remove the
	 * cart rows of gifts that carry a database id.
	 */
	private static GiftInfoModelDao giftInfoDao;
	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.layout_address) LinearLayout layoutAddress;
	@BindView(R.id.tv_name) TextView tvName;
	@BindView(R.id.tv_mobile) TextView tvMobile;
	@BindView(R.id.tv_address) TextView tvAddress;
	@BindView(R.id.tv_express) TextView tvExpress;

	@BindView(R.id.warning_layout) TextView warningLayout;
	@BindView(R.id.tv_price) TextView tvPrice;
	@BindView(R.id.layout_content) LinearLayout layoutContent;
	@BindView(R.id.bt_submit_order) TextView btSubmitOrder;
	@BindView(R.id.coupon_layout) LinearLayout couponLayout;
	@BindView(R.id.tv_tax) TextView tvTaxes;
	@BindView(R.id.layout_taxes) LinearLayout layoutTexes;
	@BindView(R.id.layout_cross_border_gift) LinearLayout layoutCrossBorder;
	@BindView(R.id.layout_check_box) LinearLayout layoutCheckBox;
	@BindView(R.id.coupon_name_text) TextView tvCouponName;
	@BindView(R.id.cb_coupon) CheckBox cbCoupon;
	@BindView(R.id.cb_expand) CheckBox checkBox;

	private CommonDialog dialog;
	/**
	 * Stays empty until the verify-mobile dialog accepts a code; every submitOrder sends it as
	 * mobileVCode.
	 */
	private String inputVCode = "";
	/**
	 * Hashed code taken from the user_get_vcode_v2 reply; the verify dialog compares its own hash
	 * of the typed code against it.
	 */
	private String serverVCode;
	private String orderId;
	private boolean hasStorage = true;
	/**
	 * Filled from the latest gift_stock reply; picks the message of the confirm dialog.
	 */
	private boolean hasDelayGift = false;
	/**
	 * Gate for gift_stock replies: while false, a reply is ignored entirely. trySubmitOrder and
	 * the ID-card edit reply set it to true so that the reply continues the submit flow. Picking a
	 * new address resets it to false, so that lookup does not open any dialog.
	 */
	private boolean addressEdited = false;
	private ConfirmOrderAdapter orderAdapter;
	private AddressModel address;
	private ArrayList<GiftInfoModel> selectedGifts;
	private String welfareCode;
	private String employeeId;
	private CouponModel coupon;
	/**
	 * Sum of the positive per-gift taxes, built once in initViews starting from 0. totalMoney adds
	 * it to the cash total.
	 */
	private float taxes = 0;
	/**
	 * Posts enableSubmitRunnable 3 seconds after a confirmed submit.
	 */
	private Handler handler = new Handler();

	private CompoundButton.OnCheckedChangeListener couponCheckListener
		= new CompoundButton.OnCheckedChangeListener() {
		@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			refreshPrice();
		}
	};

	private CompoundButton.OnCheckedChangeListener expandCheckListener
		= new CompoundButton.OnCheckedChangeListener() {
		@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked means expanded: adapter mode 0 with a one-column list. Unchecked means
			// collapsed: mode 1 with a 4-column grid. The cast also works for the grid, because
			// GridLayoutManager extends LinearLayoutManager.
			String text = getResources().getString(isChecked ? R.string.gift_count_hide : R.string.gift_count_expand,
				selectedGifts.size());
			checkBox.setText(text);
			// The first fully visible position is read before the layout manager is swapped and
			// restored afterwards, so the user stays on the same gift.
			int firstVisibleItem = 0;
			if (recyclerView.getLayoutManager() != null) {
				firstVisibleItem =
					((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
			}
			orderAdapter.setMode(isChecked ? 0 : 1);
			recyclerView.setLayoutManager(isChecked ? new LinearLayoutManager(
				PayOrderActivity.this) : new GridLayoutManager(PayOrderActivity.this, 4));
			recyclerView.scrollToPosition(firstVisibleItem);
		}
	};

	@Override protected int getLayoutId() {
		return R.layout.activity_pay_order;
	}

	@Override protected int getTitleResId() {
		return R.string.pay_order_title;
	}

	@Override protected void initData() {
		// The order matters: initToolbar fills selectedGifts, which every later call reads.
		// refreshPrice first shows the price without a coupon, and the coupon reply calls it
		// again.
		giftInfoDao = App.getDaoSession().getGiftInfoModelDao();
		initToolbar();
		loadAddress();
		initViews();
		refreshPrice();
		requestGiftCoupon();
	}

	private void initToolbar() {
		// Despite its name, this method only reads the intent extras. A missing welfare code or
		// employee id becomes "", so the request params are never null and the isEmpty checks in
		// initViews behave.
		selectedGifts = (ArrayList<GiftInfoModel>) getIntent().getSerializableExtra("selected");
		welfareCode = getIntent().getStringExtra("welfare_code");
		employeeId = getIntent().getStringExtra("employee_id");
		if (TextUtils.isEmpty(welfareCode)) {
			welfareCode = "";
		}
		if (TextUtils.isEmpty(employeeId)) {
			employeeId = "";
		}
	}

	private void loadAddress() {
		// An address passed in the intent skips the address lookup. The stock request sent here is
		// ignored by onSuccess because addressEdited is still false.
		address = (AddressModel) getIntent().getSerializableExtra("address");
		if (address != null) {
			requestGiftStock();
		} else {
			requestAddressList();
		}
	}

	private void requestAddressList() {
		// The first gift's isJD flag decides the address source for the whole order.
		if (selectedGifts == null || selectedGifts.size() <= 0) {
			return;
		}
		AddressRequest action = new AddressRequest(this, "order_addr_list_jd_or_native");
		action.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
		action.addParam("isjd", String.valueOf(selectedGifts.get(0).getIsJD() == 1));
		action.execute();
	}

	private void initViews() {
		// A non-empty employee id hides the address block and switches the delivery text.
		layoutAddress.setVisibility(TextUtils.isEmpty(employeeId) ? View.VISIBLE : View.GONE);
		tvExpress.setText(TextUtils.isEmpty(employeeId) ? R.string.shipping_type_text_value : R.string
			.express_terminal_obtain);
		cbCoupon.setOnCheckedChangeListener(couponCheckListener);
		orderAdapter = new ConfirmOrderAdapter(this);
		// With more than one gift the list starts collapsed in a 4-column grid with a toggle. A
		// single gift starts in list mode and the toggle is hidden.
		if (selectedGifts.size() > 1) {
			recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
			checkBox.setText(getResources().getString(R.string.gift_count_expand, selectedGifts.size()));
			checkBox.setOnCheckedChangeListener(expandCheckListener);
		} else {
			orderAdapter.setMode(0);
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			checkBox.setVisibility(View.GONE);
		}
		orderAdapter.addGifts(selectedGifts);
		recyclerView.setAdapter(orderAdapter);
		boolean hasCrossBorderGift = false;
		// hasCrossBorderGift latches to true once any gift is cross-border. Only positive taxes
		// are summed: taxes of 3.5 and 0 give 3.5, and the tax row is shown.
		for (GiftInfoModel gift : selectedGifts) {
			if (!hasCrossBorderGift) {
				hasCrossBorderGift = gift.isCrossBorder();
			}
			if (gift.getTaxes() > 0) {
				taxes = taxes + gift.getTaxes();
			}
		}
		tvTaxes.setText(getResources().getString(R.string.vip_gift_price_text, taxes));
		layoutTexes.setVisibility(taxes > 0 ? View.VISIBLE : View.GONE);
		layoutCrossBorder.setVisibility(hasCrossBorderGift ? View.VISIBLE : View.GONE);
		layoutContent.setVisibility(View.VISIBLE);
	}

	private void showAddress() {
		// Without an address, the address block is replaced by the warning. onResume calls this
		// method, so every return to the screen redraws it.
		if (address == null) {
			layoutAddress.setVisibility(View.GONE);
			warningLayout.setVisibility(View.VISIBLE);
			return;
		}
		tvName.setText(getResources().getString(R.string.shipping_receiver, address.getUserName()));
		tvMobile.setText(address.getMobile());
		tvAddress.setText(
			getResources().getString(R.string.shipping_address_text, address.getProvince(), address.getCity(),
				address.getArea(), address.getVillage(), address.getAddress()));
		layoutAddress.setVisibility(View.VISIBLE);
		warningLayout.setVisibility(View.GONE);
	}

	private void refreshPrice() {
		int gold = totalGold();
		float money = totalMoney();
		// The coupon applies only when its box is checked and a coupon was loaded. The money
		// coupon applies when any cash is due, otherwise the gold coupon applies, and each total
		// is clamped at 0. Example: gold 200 and money 30 with a money coupon of 50 give money
		// -20, clamped to 0, so the gold-only text "200" is shown.
		if (cbCoupon.isChecked() && coupon != null) {
			if (money > 0) {
				money = money - coupon.getMoneyCoupon();
			} else {
				gold = gold - coupon.getGoldCoupon();
			}
			if (money < 0) {
				money = 0;
			}
			if (gold < 0) {
				gold = 0;
			}
		}
		// If both totals end at 0, the price text is left empty.
		String price = "";
		if (gold > 0 && money > 0) {
			price = getResources().getString(R.string.gift_item_price_money_and_gold, gold, money);
		} else if (gold > 0 && money == 0) {
			price = getResources().getString(R.string.gift_item_price_gold, gold);
		} else if (gold == 0 && money > 0) {
			price = getResources().getString(R.string.gift_item_price_money, money);
		}
		tvPrice.setText(price);
	}

	private int totalGold() {
		int gold = 0;
		for (GiftInfoModel gift : selectedGifts) {
			// Unit gold times quantity: gifts of 100 x2 and 50 x1 give 250.
			gold += gift.getGold() * gift.getGiftNum();
		}
		return gold;
	}

	private float totalMoney() {
		float money = 0;
		for (GiftInfoModel gift : selectedGifts) {
			// Unit money times quantity, plus taxes: 10.0 x2 and 5.5 x1 with taxes of 3 give 28.5.
			money += gift.getMoney() * gift.getGiftNum();
		}
		if (taxes > 0) {
			money += taxes;
		}
		return money;
	}

	private void requestGiftCoupon() {
		if (selectedGifts == null) {
			return;
		}
		// The reply goes to onSuccess under order_gift_coupon, which picks, shows and applies a
		// coupon.
		NoRetryRequest action = new NoRetryRequest(this, "order_gift_coupon");
		action.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
		action.addParam("giftids", giftIdsString());
		action.execute();
	}

	private String giftIdsString() {
		// Comma-joined gift ids with no trailing comma, for example "101,102,103".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < selectedGifts.size(); i++) {
			builder.append(selectedGifts.get(i).getGiftID());
			if (i < selectedGifts.size() - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	private void showCoupon() {
		if (coupon == null) {
			return;
		}
		tvCouponName.setText(coupon.getGiftName());
		couponLayout.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.layout_address)
	public void onAddressLayoutClick() {
		Intent intent = new Intent(this, AddressActivity.class);
		if (selectedGifts.get(0).getIsJD() == 1) {
			intent.putExtra("jd_address", true);
		}
		// Request code 13 is matched in onActivityResult, which reads the shipping_address extra.
		startActivityForResult(intent, 13);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 13) {
				// A newly picked address resets addressEdited, so the stock reply it triggers
				// opens no dialog.
				address = (AddressModel) data.getSerializableExtra("shipping_address");
				addressEdited = false;
				showAddress();
				requestGiftStock();
			}
			// An OK result from payment (15) or order detail (17) is passed on to the caller and
			// this screen closes.
			if (requestCode == 17 || requestCode == 15) {
				setResult(RESULT_OK);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clears the 3-second lock set when an order is confirmed, so a second tap inside that window
	 * cannot submit the order twice.
	 */
	private Runnable enableSubmitRunnable = new Runnable() {
		@Override public void run() {
			setSubmitEnabled(true);
		}
	};

	@OnClick(R.id.bt_submit_order)
	public void trySubmitOrder() {
		// The checks run in this order. A gift of the first kind tested by is88Gift submits at
		// once, skipping the address, stock and dialogs. Otherwise an address is required, and a
		// cross-border first gift also needs an ID number. Only then does the stock reply take
		// over, through addressEdited.
		if (selectedGifts == null || selectedGifts.size() <= 0) {
			return;
		}
		if (selectedGifts.get(0).is88Gift()) {
			submitOrder();
			return;
		}
		if (address == null) {
			showToast(R.string.complete_shipping_address);
			return;
		}
		if (selectedGifts.get(0).isCrossBorder() && TextUtils.isEmpty(address.getIdCode())) {
			showIdCardDialog();
			return;
		}
		addressEdited = true;
		requestGiftStock();
	}

	private void showSubmitDialog() {
		dialog = new CommonDialog(this);
		dialog.setTitle(R.string.dialog_title);
		// Uses hasDelayGift from the most recent stock reply.
		dialog.setMessage(hasDelayGift ? R.string.submit_order_dialog_delay_gift : R.string.submit_order_dialog_text);
		dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
				if (selectedGifts != null) {
					submitOrder();
					setSubmitEnabled(false);
					handler.postDelayed(enableSubmitRunnable, 3000);
				} else {
					showToast(R.string.no_need_to_pay_txt);
				}
			}
		}).setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		}).setCancelable(false).show();
	}

	private void showBabyTooYoungDialog() {
		dialog = new CommonDialog(this);
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(R.string.submit_order_dialog_baby_too_young);
		dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
				// Confirming this warning leads on to the normal submit confirmation.
				showSubmitDialog();
			}
		}).setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		}).setCancelable(false).show();
	}

	private void setSubmitEnabled(boolean enabled) {
		// Both flags are toggled so the button neither looks nor acts pressable while locked.
		btSubmitOrder.setEnabled(enabled);
		btSubmitOrder.setClickable(enabled);
	}

	private void requestGiftStock() {
		GiftStockRequest action = new GiftStockRequest(this, "gift_stock");
		// Runs without a loading indicator. The reply is handled under gift_stock and needs
		// addressEdited to act.
		action.setShowLoading(false);
		action.addParam("gift_infos", buildStockGiftInfos());
		action.execute();
	}

	private String buildStockGiftInfos() {
		// Each entry is giftId-provinceId-cityId-areaId, comma-joined, for example
		// "101-1-72-2799,102-1-72-2799". A non-null address is required.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < selectedGifts.size(); i++) {
			builder.append(selectedGifts.get(i).getGiftID());
			builder.append("-").append(address.getProvinceId());
			builder.append("-").append(address.getCityId());
			builder.append("-").append(address.getAreaId());
			if (i < selectedGifts.size() - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	public void submitOrder() {
		OrderSubmitRequest action = new OrderSubmitRequest(this, "order_submit_v3");
		action.addParam("userid", "" + SpUtil.get(this, "user_id"));
		action.addParam("produnit", buildProductUnits());
		// On the direct is88Gift path there may be no address, so an empty AddressModel is stored
		// and its getters fill the address params.
		if (address == null) {
			address = new AddressModel();
		}
		action.addParam("username", address.getUserName());
		action.addParam("mobile", address.getMobile());
		action.addParam("provid", "" + address.getProvinceId());
		action.addParam("cityid", "" + address.getCityId());
		action.addParam("areaid", "" + address.getAreaId());
		action.addParam("address", address.getAddress());
		action.addParam("villageid", "" + address.getVillageId());
		action.addParam("miaoshaid", "0");
		action.addParam("gwid", employeeId);
		action.addParam("storeid", " ");
		// Sends 0 unless the coupon box is checked and a coupon was loaded.
		action.addParam("coupon_id",
			String.valueOf(cbCoupon.isChecked() && coupon != null ? coupon.getCouponId() : 0));
		action.addParam("code_remark", welfareCode);//用于福利码下单
		action.addParam("checkMobile", String.valueOf(1));//是否需要校验手机号
		action.addParam("mobileVCode", inputVCode);//短信验证码
		action.addParam("identityCard", address.getIdCode());
		action.execute();
	}

	private void requestVCode(String mobile) {
		VerifyCodeRequest action = new VerifyCodeRequest(this, "user_get_vcode_v2");
		action.addParam("mobile", mobile);
		// The reply is handled under user_get_vcode_v2 and stores vCode in serverVCode.
		action.addParam("appType", String.valueOf(3));
		action.execute();
	}

	private String buildProductUnits() {
		// Each entry is id-type-attrid-priceid-num, with -attributeId appended only when it is
		// above -1. A gift 101, type 1, attrid 0, priceid 5, num 2, attributeId -1 gives
		// "101-1-0-5-2".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < selectedGifts.size(); i++) {
			GiftInfoModel gift = selectedGifts.get(i);
			builder.append(gift.getGiftID());
			builder.append("-").append(gift.getType());
			builder.append("-").append(gift.getAttrid());
			builder.append("-").append(gift.getPriceid());
			builder.append("-").append(gift.getGiftNum());
			if (gift.getAttributeId() > -1) {
				builder.append("-").append(gift.getAttributeId());
			}
			if (i < selectedGifts.size() - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	@Override public boolean onApiError(String method, JSONObject error) {
		String code = error.optString("code");
		// These two codes are handled here and return false: the first opens the mobile
		// verification dialog, the second shows a code-error toast. Every other error goes to the
		// base class.
		if ("400017".equals(code)) {
			showVerifyMobileDialog();
			return false;
		} else if ("40001701".equals(code)) {
			showToast(R.string.toast_txt_verify_code_error);
			return false;
		}
		return super.onApiError(method, error);
	}

	@Override protected void onResume() {
		super.onResume();
		showAddress();
	}

	@Override public void onSuccess(String method, JSONArray response) {
		if ("order_addr_list_jd_or_native".equals(method)) {
			// The first address flagged as default becomes the current one and triggers a stock
			// request. If none is default, the address is left unchanged.
			Type type = new TypeToken<List<AddressModel>>() {
			}.getType();
			List<AddressModel> list = new Gson().fromJson(response.toString(), type);
			if (list == null || list.size() <= 0) {
				return;
			}
			for (AddressModel address : list) {
				if (address.isDefault()) {
					this.address = address;
					showAddress();
					requestGiftStock();
					return;
				}
			}
		} else if ("gift_stock".equals(method)) {
			if (!addressEdited) {
				return;
			}
			Type type = new TypeToken<List<StorageModel>>() {
			}.getType();
			List<StorageModel> list = new Gson().fromJson(response.toString(), type);
			// Out-of-stock gifts stop the flow with a toast. After that, a cached user whose baby
			// is under 6 months gets an extra warning dialog, which chains into the normal confirm
			// dialog.
			hasStorage = updateStorage(list);
			hasDelayGift = hasDelayGift(list);
			if (!hasStorage) {
				showToast(R.string.no_storage_toast_text);
				return;
			}
			UserInfoModel userInfo = (UserInfoModel) FileCacheUtil.readObject("user_info");
			if (userInfo != null && userInfo.isBabyYoungerThan6Months()) {
				showBabyTooYoungDialog();
				return;
			}
			showSubmitDialog();
		} else if ("order_gift_coupon".equals(method)) {
			Type type = new TypeToken<List<CouponModel>>() {
			}.getType();
			List<CouponModel> list = new Gson().fromJson(response.toString(), type);
			// The coupon is chosen against the current totals and applied to the shown price right
			// away.
			coupon = pickCoupon(list);
			showCoupon();
			refreshPrice();
		}
	}

	private CouponModel pickCoupon(List<CouponModel> list) {
		// Keeps the last gold coupon and the last money coupon in the list, then returns the money
		// one if any cash is due, taxes included, or the gold one otherwise. Either may be null.
		// For [A gold 50, B money 10] with no cash due, it returns A.
		if (list == null) {
			return null;
		}
		CouponModel goldCoupon = null;
		CouponModel moneyCoupon = null;
		for (CouponModel coupon : list) {
			if (coupon.getGoldCoupon() > 0) {
				goldCoupon = coupon;
			}
			if (coupon.getMoneyCoupon() > 0) {
				moneyCoupon = coupon;
			}
		}
		if (totalMoney() > 0) {
			return moneyCoupon;
		} else {
			return goldCoupon;
		}
	}

	private boolean hasDelayGift(List<StorageModel> list) {
		// True once any entry is delayed. A null or empty list gives false.
		boolean hasDelay = false;
		if (list != null) {
			if (list.size() == 0) {
				return false;
			}
			for (StorageModel storage : list) {
				if (storage.isDelay()) {
					hasDelay = true;
					break;
				}
			}
		}
		return hasDelay;
	}

	@Override public void onSuccess(String method, JSONObject response) {
		if ("user_get_vcode_v2".equals(method)) {
			serverVCode = response.optString("vCode");
		} else if ("order_addr_edit_jd_or_native".equals(method)) {
			addressEdited = true;
			requestGiftStock();
		} else if ("order_submit_v3".equals(method)) {
			// Closes whichever dialog is still showing, which may be the verify-mobile dialog.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			orderId = response.optString("orderId");
			String parentOrderCode = response.optString("parentOrdercode");
			String prepayId = response.optString("prepayid");
			String partnerId = response.optString("partnerid");
			OrderDetailModel order = new OrderDetailModel();
			// An empty orderId is stored as 0.
			order.setOrderId(TextUtils.isEmpty(orderId) ? 0 : Integer.parseInt(orderId));
			order.setPrepayId(prepayId);
			order.setPartnerId(partnerId);
			order.setTradeNumber(parentOrderCode);
			order.setGifts(selectedGifts);
			// The cart rows are removed before routing. A prepay id opens payment (15), else an
			// order id opens the detail screen, else a failure toast is shown.
			deleteLocalGifts();
			if (!TextUtils.isEmpty(order.getPrepayId())) {
				Intent intent = new Intent(this, PayMoneyActivity.class);
				intent.putExtra("order", order);
				startActivityForResult(intent, 15);
				setResult(RESULT_OK);
				finish();
			} else if (!TextUtils.isEmpty(orderId)) {
				goToOrderDetail();
			} else {
				showToast(R.string.pay_order_failed);
			}
		}
	}

	private void deleteLocalGifts() {
		// Only gifts with a database id came from the local cart and have a row to delete. The
		// cart is flagged to reload.
		for (GiftInfoModel gift : selectedGifts) {
			if (gift.getId() != null) {
				giftInfoDao.deleteByKeyInTx(giftInfoDao.getKey(gift));
			}
		}
		CartFragment.setNeedRefresh(true);
	}

	private boolean updateStorage(List<StorageModel> list) {
		boolean hasStorage = true;
		for (int i = 0; i < selectedGifts.size(); i++) {
			GiftInfoModel gift = selectedGifts.get(i);
			// Gifts of the is88Gift kind are always treated as in stock.
			if (gift.is88Gift()) {
				gift.setHasStorage(true);
				continue;
			}
			for (int j = 0; j < list.size(); j++) {
				StorageModel storage = list.get(j);
				if (gift.getGiftID() == storage.getGiftId()) {
					// A matching entry with status 0 marks the gift out of stock. With no matching
					// entry, the gift keeps its previous flag.
					gift.setHasStorage(storage.getStatus() == 0 ? false : true);
					break;
				}
			}
			// Out-of-stock gifts are unselected and make the result false. Gifts with a database
			// id are written back so the cart shows the change.
			if (!gift.getHasStorage()) {
				gift.setIsSelected(false);
				hasStorage = false;
			}
			if (gift.getId() != null) {
				giftInfoDao.updateInTx(gift);
			}
		}
		CartFragment.setNeedRefresh(true);
		orderAdapter.notifyDataSetChanged();
		return hasStorage;
	}

	private void goToOrderDetail() {
		// Opens the order detail with request code 17 and closes this screen.
		showToast(R.string.wx_pay_succeed_msg);
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("order_id", orderId);
		startActivityForResult(intent, 17);
		setResult(RESULT_OK);
		finish();
	}

	private void showVerifyMobileDialog() {
		dialog = new CommonDialog(this);
		// The dialog shows the address mobile. Tapping send starts a 60-second countdown ticking
		// every second on that view and requests a code for that number.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_verify_mobile, null, false);
		final TextView mobileText = (TextView) view.findViewById(R.id.tv_mobile);
		final EditText text = (EditText) view.findViewById(R.id.et_verify_code);
		mobileText.setText(address.getMobile());
		final TextView sendCodeView = (TextView) view.findViewById(R.id.tv_send_code);
		sendCodeView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				VerifyCodeTimer timer = new VerifyCodeTimer(60000, 1000);
				timer.bind(PayOrderActivity.this, sendCodeView);
				timer.start();
				requestVCode(mobileText.getText().toString().trim());
			}
		});
		dialog.setContentView(view);
		dialog.setPositiveButton(R.string.dialog_txt_verify_mobile, new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Empty input gives a toast and the dialog stays open. Otherwise code plus salt is
				// uppercased, hashed with MD5, uppercased again and compared to serverVCode. Only
				// a match closes the dialog and resubmits, with inputVCode now set.
				inputVCode = text.getText().toString().trim();
				if (TextUtils.isEmpty(inputVCode)) {
					PayOrderActivity.this.showToast(R.string.toast_txt_send_verify_code);
					return;
				}
				String toSign = inputVCode + ApiConstant.SIGN_SALT;
				String md5code = SignUtil.md5(toSign.toUpperCase()).toUpperCase();
				if (!md5code.equals(serverVCode)) {
					PayOrderActivity.this.showToast(R.string.toast_txt_verify_code_error);
					return;
				}
				dialog.dismiss();
				submitOrder();
			}
		});
		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showIdCardDialog() {
		dialog = new CommonDialog(this);
		dialog.setTitle(R.string.dialog_title);
		// Confirming leads to the ID-number entry dialog.
		dialog.setMessage(R.string.complete_id_card);
		dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
				showEditIdCardDialog();
			}
		});
		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showEditIdCardDialog() {
		dialog = new CommonDialog(this);
		dialog.setTitle(R.string.dialog_title);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_edit_id_card_code, null);
		final DivisionEditText editText = (DivisionEditText) view.findViewById(R.id.edit_text);
		dialog.setContentView(view);
		dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
				// Separators are stripped before storing the number. An empty entry just closes
				// the dialog. A non-empty one is saved into the current address and sent to the
				// server.
				String text = editText.getNonSeparatorText();
				if (TextUtils.isEmpty(text)) {
					return;
				}
				address.setIdCode(text);
				requestEditAddress();
			}
		});
		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void requestEditAddress() {
		// Resends every field of the current address with the new ID number. The reply,
		// order_addr_edit_jd_or_native, restarts the stock check.
		AddressRequest action = new AddressRequest(this, "order_addr_edit_jd_or_native");
		action.addParam("userid", "" + SpUtil.get(this, "user_id"));
		action.addParam("addrid", "" + address.getId());
		action.addParam("username", address.getUserName());
		action.addParam("mobile", address.getMobile());
		action.addParam("provinceid", "" + address.getProvinceId());
		action.addParam("provincename", address.getProvince());
		action.addParam("cityid", "" + address.getCityId());
		action.addParam("cityname", address.getCity());
		action.addParam("areaid", "" + address.getAreaId());
		action.addParam("areaname", address.getArea());
		action.addParam("villageid", "" + address.getVillageId());
		action.addParam("villagename", address.getVillage());
		action.addParam("address", address.getAddress());
		action.addParam("isdefault", "" + address.getIsDefault());
		action.addParam("isjd", String.valueOf(address.isJd()));
		action.addParam("identityCard", address.getIdCode());
		action.execute();
	}
}
