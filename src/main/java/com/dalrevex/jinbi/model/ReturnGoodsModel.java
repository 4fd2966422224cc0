/*
 * Read-only Gson entry filled from the JSON keys key and value, both strings; it has no setters,
 * so only deserialization sets them.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;

/**
 * 退货单日志：时间与内容
 */
public class ReturnGoodsModel {
    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
