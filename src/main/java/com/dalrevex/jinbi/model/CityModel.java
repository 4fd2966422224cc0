/*
 * Gson-mapped city record extending BaseModel. @SerializedName binds cityId and cityName to the
 * JSON keys CityID and CityName, so the Java names can change but the annotation values must match
 * the server's keys.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

/**
 * 城市
 */
public class CityModel extends BaseModel {
    @SerializedName("CityID")
    private String cityId;

    @SerializedName("CityName")
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
