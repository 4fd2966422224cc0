/*
 * Holds a gift id, a status code read from the statu key, and a delay flag. isDelay reports true
 * only when delay equals 1; a value of 0 or 2, or a missing key, all read as false.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class StorageModel extends BaseModel {

    @SerializedName("giftId")
    private int giftId;

    @SerializedName("statu")
    private int status;

    @SerializedName("delay")
    private int delay;

    public StorageModel() {}

    public int getGiftId() {
        return giftId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isDelay() {
        return delay == 1;
    }
}
