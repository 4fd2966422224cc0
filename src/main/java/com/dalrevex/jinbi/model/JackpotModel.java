/*
 * Holds one page of jackpot entries read from JSON. Gson maps the List, Page, PageSize and
 * TotalCount keys onto the outer fields. Each element under List becomes an inner Jackpot, whose
 * fields bind to capitalized keys such as Code and GameResultID. Callers read the page through
 * getters; afterwards only the list, and a Jackpot's code, status and title, have setters.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.List;

public class JackpotModel extends BaseModel {

    /**
     * Declared as an inner, non-static class, so each Jackpot belongs to an enclosing JackpotModel
     * instance.
     */
    public class Jackpot extends BaseModel {
        @SerializedName("Code")
        private String code;
        @SerializedName("CreateTime")
        private String createTime;
        @SerializedName("GameResultID")
        private int gameResultId;
        @SerializedName("GetUrl")
        private String getUrl;
        @SerializedName("Password")
        private String password;
        @SerializedName("PrizeName")
        private String prizeName;
        @SerializedName("RemarkUrl")
        private String remarkUrl;
        @SerializedName("Status")
        private int status;
        @SerializedName("StatusText")
        private String statusText;
        @SerializedName("Title")
        private String title;

        @Override
        public String getCode() {
            return code;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getGameResultId() {
            return gameResultId;
        }

        public String getGetUrl() {
            return getUrl;
        }

        public String getPassword() {
            return password;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public String getRemarkUrl() {
            return remarkUrl;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getTitle() {
            return title;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Changes only the numeric status; statusText keeps whatever text came from the JSON, so
         * the two can disagree after this call.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @SerializedName("List")
    private List<Jackpot> jackpotList;
    @SerializedName("Page")
    private int page;
    @SerializedName("PageSize")
    private int pageSize;
    @SerializedName("TotalCount")
    private int totalCount;

    /**
     * Returns the list bound to the key List; Gson leaves it null when the key is absent, so check
     * before iterating.
     */
    public List<Jackpot> getList() {
        return jackpotList;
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

    public void setList(List<Jackpot> jackpotList) {
        this.jackpotList = jackpotList;
    }
}
