/*
 * Gson model for a recommendation group: an id plus its gifts, parsed from the nested "details"
 * array.
 */
package com.dalrevex.jinbi.model.module.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendSale {

    @SerializedName("id")
    private int id;

    /**
     * Each array element is parsed as a Gift, so Gift's alternate keys apply here too. The list is
     * null when "details" is absent.
     */
    @SerializedName("details")
    private List<Gift> giftList;

    public List<Gift> getGiftList() {
        return giftList;
    }

    public int getId() {
        return id;
    }
}
