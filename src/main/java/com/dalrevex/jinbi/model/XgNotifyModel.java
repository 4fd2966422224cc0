/*
 * Serializable notification payload that Gson fills from JSON and callers read through getters;
 * nothing here writes a field after deserialization.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Explain 信鸽通知bean
 */
public class XgNotifyModel implements Serializable {
    /**
     * The JSON key "code" lands in deliveryNum, so a caller looking for that value must call
     * getDeliveryNum.
     */
    @SerializedName("code")
    private String deliveryNum;

    @SerializedName("db_id")
    private String dbId;

    @SerializedName("giftid")
    private String giftId;

    @SerializedName("orderid")
    private String orderId;

    /**
     * Primitive int, so an absent type key leaves 0.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("url")
    private String url;

    public String getDbId() {
        return dbId;
    }

    public String getDeliveryNum() {
        return deliveryNum;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
