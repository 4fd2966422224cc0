/*
 * Gson model for a gift. The same class can parse several payload shapes because most fields
 * accept alternate key spellings. It also turns the gold and money amounts into a localized price
 * label. Apart from the name setter, every value comes only from parsing.
 */
package com.dalrevex.jinbi.model.module.data;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.R;

public class Gift {

    /**
     * Gson fills a field from its primary name or any listed alternate. If a payload carries more
     * than one of them, the value read last is the one kept.
     */
    @SerializedName(value = "id", alternate = {"ID"})
    private int id;
    @SerializedName(value = "gold", alternate = {"Gold"})
    private int gold;
    @SerializedName(value = "IsCrossBorder")
    private int crossBorderFlag;
    @SerializedName(value = "GiftID", alternate = {"giftId"})
    private int giftId;
    @SerializedName(value = "name", alternate = {"Name", "GiftName"})
    private String giftName;
    @SerializedName(value = "img_url", alternate = {"pic", "Pic", "GiftPic"})
    private String imageUrl;
    @SerializedName(value = "title", alternate = {"Title"})
    private String title;
    @SerializedName(value = "remark", alternate = {"Desc", "GiftExplain"})
    private String description;
    @SerializedName(value = "url", alternate = {"Link"})
    private String url;
    @SerializedName(value = "count", alternate = {"Stock"})
    private int remainCount;
    @SerializedName(value = "Money", alternate = {"money"})
    private float money;       // 为0的时候只有金币。
    @SerializedName("dbId")
    private int luckyGoldId;
    /**
     * This field has no annotation, so Gson matches it by its own field name under the default
     * naming policy.
     */
    private int soldCount;
    @SerializedName("BackGold")
    private int returnGold;
    @SerializedName("module_name")
    private String moduleName;

    public String getDescription() {
        return description;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    /**
     * One of three string resources is chosen. If both gold and money are above zero, the combined
     * format gets (gold, money). Otherwise, if money is above zero, the money format is used. In
     * every other case the gold format is used, even when gold is 0. For example, gold 100 with
     * money 9.9 gives the combined text, while gold 0 with money 5 gives the money-only text.
     */
    public String getGiftPriceString(Context context) {
        Resources resources = context.getResources();
        return (getGold() > 0 && getMoney() > 0.0F)
                ? resources.getString(R.string.gift_item_price_money_and_gold, getGold(), getMoney())
                : (getMoney() > 0.0F
                ? resources.getString(R.string.gift_item_price_money, getMoney())
                : resources.getString(R.string.gift_item_price_gold, getGold()));
    }

    public int getGold() {
        return gold;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLuckyGoldId() {
        return luckyGoldId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public float getMoney() {
        return money;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public int getReturnGold() {
        return returnGold;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The payload sends an integer flag, and only the exact value 1 counts as true. Zero, a
     * missing key or any other number reads as false.
     */
    public boolean isCrossBorder() {
        return crossBorderFlag == 1;
    }

    /**
     * This is the class's only mutator, letting callers replace the parsed name after
     * deserialization.
     */
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
