/*
 * Gson-mapped province record extending BaseModel. @SerializedName binds provId and provName to
 * the JSON keys ProvID and ProvName; the id is a String, as in CityModel.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

/**
 * 省份
 */
public class ProvinceModel extends BaseModel {
    @SerializedName("ProvID")
    private String provId;

    @SerializedName("ProvName")
    private String provName;

    public String getProvId() {
        return provId;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvId(String provId) {
        this.provId = provId;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }
}
