/*
 * Holds a coupon read by Gson: the coupon id, the id and name of its gift, and two benefit
 * amounts, gold as a whole number and money as a float. There are only getters, so the values come
 * from deserialization alone.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class CouponModel extends BaseModel {
    @SerializedName("coupon_id")
    private int couponId;
    @SerializedName("gift_id")
    private int giftId;
    @SerializedName("gift_name")
    private String giftName;
    @SerializedName("benefit_gold")
    private int goldCoupon;
    @SerializedName("benefit_money")
    private float moneyCoupon;

    public int getCouponId() {
        return couponId;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGoldCoupon() {
        return goldCoupon;
    }

    public float getMoneyCoupon() {
        return moneyCoupon;
    }
}
