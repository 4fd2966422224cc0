/*
 * Maps one village entry: its id, its display name and the AreaID of the area that contains it.
 * Gson fills these fields, and setters can overwrite them.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class VillageModel extends BaseModel {

    public VillageModel() {
    }

    /**
     * The no-arg constructor comes before the fields, but Gson fills fields by reflection, so
     * declaration order has no effect on deserialization.
     */
    @SerializedName("AreaID")
    private int areaId;

    @SerializedName("VillageName")
    private String villageName;

    @SerializedName("VillageID")
    private int villageId;

    public int getAreaId() {
        return areaId;
    }

    public int getVillageId() {
        return villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
