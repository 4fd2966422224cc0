/*
 * Describes one order as read from JSON. It holds address parts as both ids and names, delivery
 * details, status codes and amounts, and parses GiftInfoList entries into inner OrderModel
 * objects. Gson binds most fields through capitalized @SerializedName keys, while partnerId,
 * prepayId, tradeNumber, isCrossBorderOrder and gifts carry no annotation and read keys spelled
 * like the fields. Two methods compute results instead of returning fields: isConfirmReceipt
 * checks UpdateTime against the clock, and isCrossBorderOrder looks only at partnerId.
 */
package com.dalrevex.jinbi.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;
import com.dalrevex.jinbi.model.db.GiftInfoModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OrderDetailModel extends BaseModel {

    /**
     * The JSON key GiftInfoList maps to OrderModel elements, while the separate gifts field holds
     * GiftInfoModel objects; the two lists are filled independently.
     */
    @SerializedName("GiftInfoList")
    private List<OrderModel> orderList;
    @SerializedName("Address")
    private String address;
    /**
     * Address parts arrive twice, as int ids (Area, City, Province, Village) and as name strings;
     * the class does not cross-check ids against names.
     */
    @SerializedName("Area")
    private int areaId;
    @SerializedName("AreaName")
    private String areaName;
    @SerializedName("City")
    private int cityId;
    @SerializedName("CityName")
    private String cityName;
    @SerializedName("CreateTime")
    private String createTime;
    @SerializedName("DeliveryCom")
    private String deliveryCom;
    @SerializedName("DeliveryComName")
    private String deliveryComName;
    @SerializedName("DeliveryNo")
    private String deliveryNo;
    @SerializedName("GiftNum")
    private int giftNum;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("OrderCode")
    private String orderCode;
    @SerializedName("OrderGold")
    private int orderGold;
    @SerializedName("OrderID")
    private int orderId;
    /**
     * OrderStatus and PayStatus are separate int codes, with OrderStatusName as text; nothing here
     * maps codes to names.
     */
    @SerializedName("OrderStatus")
    private int orderStatus;
    @SerializedName("OrderStatusName")
    private String orderStatusName;
    @SerializedName("PayStatus")
    private int payStatus;
    @SerializedName("Province")
    private int provinceId;
    @SerializedName("ProvinceName")
    private String provinceName;
    @SerializedName("SellerId")
    private int sellerId;
    /**
     * TotalMoney is held as a float, separate from the integer OrderGold; nothing here relates the
     * two.
     */
    @SerializedName("TotalMoney")
    private float totalMoney;
    @SerializedName("UpdateTime")
    private String updateTime;
    @SerializedName("UserID")
    private int userId;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("Village")
    private int villageId;
    @SerializedName("VillageName")
    private String villageName;
    /**
     * IsChaiDan is read into isMultiOrder, so code uses the field name while the JSON uses the key
     * name.
     */
    @SerializedName("IsSucceed")
    private boolean isSucceed;
    @SerializedName("IsChaiDan")
    private boolean isMultiOrder;
    /**
     * IsApplyReturn is an int, and its getter isApplyReturn returns that int rather than a
     * boolean.
     */
    @SerializedName("IsApplyReturn")
    private int isApplyReturn;

    /**
     * partnerId, prepayId and tradeNumber have no annotation, so Gson fills them only from keys
     * with these exact names; a non-empty partnerId is what marks the order cross-border.
     */
    private String partnerId;
    private String prepayId;
    private String tradeNumber;

    private boolean isCrossBorderOrder = false;
    private List<GiftInfoModel> gifts;

    public String getAddress() {
        return address;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliveryCom() {
        return deliveryCom;
    }

    public String getDeliveryComName() {
        return deliveryComName;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public List<GiftInfoModel> getGifts() {
        return gifts;
    }

    public String getMobile() {
        return mobile;
    }

    public List<OrderModel> getOrderList() {
        return orderList;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderGold() {
        return orderGold;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getSellerId() {
        return sellerId;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getVillageId() {
        return villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public boolean isSucceed() {
        return isSucceed;
    }

    public boolean isMultiOrder() {
        return isMultiOrder;
    }

    public int isApplyReturn() {
        return isApplyReturn;
    }

    /**
     * 确认收货时间 收货时间加30天，如果过期，则不允许确认收货；时间无法解析时允许
     */
    public boolean isConfirmReceipt() {
        // Starting at true is what makes the catch branch return true: an exception skips every
        // later assignment to result.
        boolean result = true;
        try {
            // TextUtils.isEmpty treats null and the empty string alike, so an order with no
            // UpdateTime goes to the else branch and cannot be confirmed.
            if (!TextUtils.isEmpty(updateTime)) {
                // The text must begin with this exact pattern (four-digit year, 24-hour clock) or
                // parse throws ParseException; no time zone is set on the formatter, so the device
                // default applies.
                long updateTimeLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .parse(updateTime).getTime();
                long currentTime = System.currentTimeMillis();

                // 30L forces long math: 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms, which exceeds
                // the int maximum of 2,147,483,647 and would wrap if computed as int. An update 29
                // days ago gives a deadline one day ahead, so true; one 31 days ago gives false.
                result = updateTimeLong + 30L * 24 * 60 * 60 * 1000 > currentTime;
            } else {
                result = false;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Derived only from partnerId: a null or empty value gives false and any other text gives
     * true, so setPartnerId is what changes this answer.
     */
    public boolean isCrossBorderOrder() {
        return !TextUtils.isEmpty(partnerId);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeliveryCom(String deliveryCom) {
        this.deliveryCom = deliveryCom;
    }

    public void setDeliveryComName(String deliveryComName) {
        this.deliveryComName = deliveryComName;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGifts(List<GiftInfoModel> gifts) {
        this.gifts = gifts;
    }

    /**
     * The setter is named setIsApplyReturn while the getter is isApplyReturn; both work on the
     * same int.
     */
    public void setIsApplyReturn(int isApplyReturn) {
        this.isApplyReturn = isApplyReturn;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMultiOrder(boolean multiOrder) {
        isMultiOrder = multiOrder;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderGold(int orderGold) {
        this.orderGold = orderGold;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderList(List<OrderModel> orderList) {
        this.orderList = orderList;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setSucceed(boolean succeed) {
        isSucceed = succeed;
    }

    public void setTotalMoney(float totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    /**
     * Non-static inner class built from each GiftInfoList element. It has only getters, so its
     * values are filled by deserialization alone. WuliuNodeID is read into deliveryId and
     * EMSOrderCode into emsOrderCode.
     */
    public class OrderModel extends BaseModel {

        @SerializedName("WuliuNodeID")
        private int deliveryId;
        @SerializedName("BillCode")
        private String billCode;
        @SerializedName("GiftList")
        private List<GiftModel> giftList;
        @SerializedName("EMSOrderCode")
        private String emsOrderCode;

        public String getBillCode() {
            return billCode;
        }

        public int getDeliveryId() {
            return deliveryId;
        }

        public String getEmsOrderCode() {
            return emsOrderCode;
        }

        /**
         * Returns the GiftList array of this entry, or null when the element has no GiftList key.
         */
        public List<GiftModel> getGiftList() {
            return giftList;
        }
    }
}
