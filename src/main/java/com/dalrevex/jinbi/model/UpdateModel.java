/*
 * Carries an app update record read from PascalCase JSON keys: remark text, download url, version
 * fields and an IsMust flag.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class UpdateModel extends BaseModel {

    @SerializedName("Remark")
    private String remark;

    @SerializedName("VersionName")
    private String versionName;

    @SerializedName("ID")
    private int id;

    @SerializedName("Url")
    private String url;

    @SerializedName("VersionCode")
    private int versionCode;

    @SerializedName("IsMust")
    private int isMust;

    public UpdateModel() {}

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only the value 1 means a forced update. A value of 0, any other number, or a missing IsMust
     * key gives false.
     */
    public boolean isForceUpdate() {
        return isMust == 1;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
