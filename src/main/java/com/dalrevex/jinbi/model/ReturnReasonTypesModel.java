/*
 * Gson entry filled from the JSON keys key and value. value is a boxed Integer, so it stays null
 * when the JSON omits it.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;

/**
 * 退货原因：名称与类型值
 */
public class ReturnReasonTypesModel {
    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private Integer value;

    public String getKey() {
        return key;
    }

    public Integer getValue() {
        return value;
    }
}
