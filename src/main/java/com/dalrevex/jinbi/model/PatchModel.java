/*
 * Holds patch metadata that Gson reads from camelCase JSON keys: the patch name, its download
 * address and a version code and name, both kept as strings.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class PatchModel extends BaseModel {

    @SerializedName("updateTime")
    private String updateTime;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("remark")
    private String remark;

    @SerializedName("versionName")
    private String versionName;

    @SerializedName("patchName")
    private String patchName;

    /**
     * The JSON key patchUrl differs from the field name url. Renaming the field is harmless, but
     * changing the annotation string breaks the mapping.
     */
    @SerializedName("patchUrl")
    private String url;

    /**
     * This is kept as a String, so any numeric comparison must parse it first. UpdateModel stores
     * its version code as an int.
     */
    @SerializedName("versionCode")
    private String versionCode;

    public PatchModel() {}

    public String getPatchName() {
        return patchName;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
