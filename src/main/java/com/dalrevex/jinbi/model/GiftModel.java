/*
 * Adds one Gson-mapped int, the Evaluated status, to GiftInfoModel and exposes it read-only.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.db.GiftInfoModel;

public class GiftModel extends GiftInfoModel {

    @SerializedName("Evaluated")
    private int Evaluated; // 评价状态

    public int getEvaluated() {
        return Evaluated;
    }
}
