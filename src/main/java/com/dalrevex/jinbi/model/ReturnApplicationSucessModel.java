/*
 * Wraps the single ReturnId integer from a response. When the key is missing the field keeps the
 * int default 0, which cannot be told apart from an id of 0.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

/**
 * 申请退货成功后，返回退货单ID
 */
public class ReturnApplicationSucessModel extends BaseModel {

    @SerializedName("ReturnId")
    private int returnId;

    public int getReturnId() {
        return returnId;
    }

    public void setReturnId(int returnId) {
        this.returnId = returnId;
    }
}
