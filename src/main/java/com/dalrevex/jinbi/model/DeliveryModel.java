/*
 * Holds one delivery tracking entry whose msgTime string is split at spaces into a date part and a
 * time part. The fields have no annotations, so Gson maps them by their own names.
 */
package com.dalrevex.jinbi.model;

import android.text.TextUtils;

import com.dalrevex.jinbi.model.base.BaseModel;

public class DeliveryModel extends BaseModel {
    private String content;
    private String msgTime;

    public String getContent() {
        return content;
    }

    public String getDate() {
        // A null or empty msgTime gives null; for a value of the form yyyy-MM-dd HH:mm:ss, the
        // first part is yyyy-MM-dd.
        if (TextUtils.isEmpty(msgTime))
            return null;
        String[] split = msgTime.split(" ");
        if (split.length > 0)
            return split[0];
        return null;
    }

    public String getTime() {
        if (TextUtils.isEmpty(msgTime))
            return null;
        String[] split = msgTime.split(" ");
        // There must be at least one space; a value without one has no time part and gives null.
        if (split.length > 1)
            return split[1];
        return null;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
