/*
 * Maps one gift entry from a Gson-parsed JSON response onto fields, keyed by the SerializedName
 * annotations. It also builds a localized price label from the gold and money amounts.
 */
package com.dalrevex.jinbi.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.base.BaseModel;

public class CategoryGiftModel extends BaseModel {
    @SerializedName("Count")
    private int count;
    @SerializedName("GiftExplain")
    private String giftMark;
    @SerializedName("GiftID")
    private int giftId;
    @SerializedName("GiftName")
    private String giftName;
    @SerializedName("GiftPic")
    private String giftImageUrl;
    @SerializedName("Gold")
    private int gold;
    @SerializedName("DiscountGold")
    private int discountGold;
    @SerializedName("IsDiscount")
    private int isDiscount;
    @SerializedName("Ishot")
    private int isHot;
    @SerializedName("Isnew")
    private int isNew;
    /**
     * Gson reads either "Money" or the lower-case "money" key into this field, so both spellings
     * of the response deserialize.
     */
    @SerializedName(value = "Money", alternate = {"money"})
    private float money;

    public String getGiftMark() {
        return giftMark;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImageUrl() {
        return giftImageUrl;
    }

    public int getGold() {
        return gold;
    }

    public int getDiscountGold() {
        return discountGold;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsNew() {
        return isNew;
    }

    public float getMoney() {
        return money;
    }

    public int getCount() {
        return count;
    }

    /**
     * Picks one of three string resources by which amounts are positive. Example: gold 50 with
     * money 12.5 gives the combined format with gold first, then money. Gold 0 with money 12.5
     * gives the money-only format. When money is not positive, the gold format is used even if
     * gold is 0, so a free or unparsed gift shows a gold price of 0.
     */
    public String getGiftPriceString(Context context) {
        String giftPrice;
        // 同时是金币和资金一起.
        if (getGold() > 0 && getMoney() > 0f)
            giftPrice = context.getResources().getString(R.string.gift_item_price_money_and_gold,
                    getGold(), getMoney());
            // 只有资金
        else if (getMoney() > 0f)
            giftPrice = context.getResources().getString(R.string.gift_item_price_money, getMoney());
            // 只有金币
        else
            giftPrice = context.getResources().getString(R.string.gift_item_price_gold, getGold());
        return giftPrice;
    }
}
