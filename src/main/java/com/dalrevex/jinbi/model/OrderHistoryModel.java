/*
 * Carries one order record read from JSON by Gson through the @SerializedName keys. It holds the
 * delivery region, with each level kept both as a numeric id and as a display name, plus the money
 * total as a float, the gold total as an int, and the list of GiftModel items. Most members only
 * store and return one field. isConfirmReceipt is the one that computes something: it parses
 * updateTime with a fixed pattern and compares the result with the device clock to decide whether
 * the order still lies inside a 30-day window.
 */
package com.dalrevex.jinbi.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderHistoryModel extends BaseModel {

    @SerializedName("CreateTime")
    private String createTime;

    @SerializedName("CityName")
    private String cityName;

    @SerializedName("AreaName")
    private String areaName;

    @SerializedName("ProvinceName")
    private String provinceName;

    @SerializedName("PayStatus")
    private int payStatus;

    @SerializedName("OrderID")
    private int orderId;

    @SerializedName("Mobile")
    private String mobile;

    @SerializedName("Province")
    private int provinceId;

    @SerializedName("City")
    private int cityId;

    @SerializedName("Area")
    private int areaId;

    @SerializedName("OrderCode")
    private String orderCode;

    @SerializedName("TotalMoney")
    private float totalMoney;

    @SerializedName("OrderGold")
    private int orderGold;

    @SerializedName("GiftNum")
    private int giftNum;

    /**
     * Gson leaves this null when the response has no GiftInfoList key, so code that loops over
     * getGiftInfoList must check for null first.
     */
    @SerializedName("GiftInfoList")
    private List<GiftModel> giftInfoList;

    @SerializedName("IsApplyReturn")
    private int isApplyReturn;

    @SerializedName("OrderStatusName")
    private String orderStatusName;

    @SerializedName("Address")
    private String address;

    @SerializedName("VillageName")
    private String villageName;

    @SerializedName("Village")
    private int villageId;

    @SerializedName("OrderStatus")
    private int orderStatus;

    @SerializedName("DeliveryCom")
    private String deliveryCom;

    @SerializedName("UpdateTime")
    private String updateTime;

    @SerializedName("DeliveryComName")
    private String deliveryComName;

    @SerializedName("DeliveryNo")
    private String deliveryNo;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("SellerId")
    private int sellerId;

    @SerializedName("UserID")
    private int userId;

    public OrderHistoryModel() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String value) {
        this.createTime = value;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public List<GiftModel> getGiftInfoList() {
        return giftInfoList;
    }

    public void setGiftInfoList(List<GiftModel> value) {
        this.giftInfoList = value;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int value) {
        this.giftNum = value;
    }

    public int getIsApplyReturn() {
        return isApplyReturn;
    }

    public String getMobile() {
        return mobile;
    }


    public void setMobile(String value) {
        this.mobile = value;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String value) {
        this.orderCode = value;
    }

    public int getOrderGold() {
        return orderGold;
    }

    public void setOrderGold(int value) {
        this.orderGold = value;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int value) {
        this.orderId = value;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int value) {
        this.orderStatus = value;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String value) {
        this.orderStatusName = value;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(float value) {
        this.totalMoney = value;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns true when updateTime parses to a moment less than 30 days before now. Returns false
     * when updateTime is null or empty, or lies 30 days or more back. Example: an update 10 days
     * ago plus 2,592,000,000 ms is later than now, so the result is true; an update 31 days ago
     * gives an earlier sum, so the result is false.
     */
    public boolean isConfirmReceipt() {
        // a parse failure counts as confirmable
        boolean result = true;
        try {
            if (!TextUtils.isEmpty(updateTime)) {
                // The formatter is built on every call. If updateTime does not match this pattern,
                // parse throws ParseException, the catch swallows it, and the method returns true.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date date = sdf.parse(updateTime);
                // get time interval of the last update time and now
                if (date.getTime() + 30 * 24 * 3600 * 1000L > System.currentTimeMillis()) {
                    return true;
                }
            }
            // Reached when updateTime is empty or at least 30 days old. An exception thrown by
            // parse skips this line, so result stays true.
            result = false;
        } catch (Exception ignore) {
        }
        return result;
    }

}
