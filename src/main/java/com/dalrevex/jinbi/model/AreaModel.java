/*
 * Holds one area entry as Gson reads it from the AreaID, AreaName and CityID keys. All three
 * values are kept as strings, and the city accessors are spelled getCityID and setCityID.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class AreaModel extends BaseModel {
    @SerializedName("AreaID")
    private String areaId;

    @SerializedName("AreaName")
    private String areaName;

    @SerializedName("CityID")
    private String cityId;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCityID() {
        return cityId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityID(String cityID) {
        cityId = cityID;
    }
}
