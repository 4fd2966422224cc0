/*
 * Carries a success flag and a luck code read from JSON; Gson binds the lowercase keys issuccess
 * and luckcode, which callers read through isSuccess and getLuckCode.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class LuckyGoldCodeModel extends BaseModel {

    @SerializedName("issuccess")
    private boolean isSuccess;
    @SerializedName("luckcode")
    private String luckCode;

    public String getLuckCode() {
        return luckCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setLuckCode(String luckCode) {
        this.luckCode = luckCode;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
