/*
 * Holds one page of a gold history response: the page number, page size, total count and that
 * page's GoldHistoryItem entries, all read by Gson. There are no setters, so values change only
 * through deserialization.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.List;

public class GoldHistoryModel extends BaseModel {

    @SerializedName(value = "PageSize")
    private int pageSize;
    @SerializedName(value = "Page")
    private int page;
    @SerializedName(value = "TotalCount")
    private int totalCount;
    /**
     * Stays null when the GoldHistory key is missing; getGoldHistory returns the list without
     * checking.
     */
    @SerializedName(value = "GoldHistory")
    private List<GoldHistoryItem> goldHistory;

    public List<GoldHistoryItem> getGoldHistory() {
        return goldHistory;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Declared static, so Gson can create each item without an enclosing GoldHistoryModel.
     */
    public static class GoldHistoryItem {
        @SerializedName(value = "ID")
        private int id;
        @SerializedName(value = "Gold")
        private int gold;
        /**
         * The creation time is kept as the raw string from Create_Time.
         */
        @SerializedName(value = "Create_Time")
        private String createTime;
        @SerializedName(value = "ValidGoldAfter")
        private int validGoldAfter;
        @SerializedName(value = "Remark")
        private String remark;

        public String getCreateTime() {
            return createTime;
        }

        public int getGold() {
            return gold;
        }

        public String getRemark() {
            return remark;
        }

        public int getValidGoldAfter() {
            return validGoldAfter;
        }
    }
}
