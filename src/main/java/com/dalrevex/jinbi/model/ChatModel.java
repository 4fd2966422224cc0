/*
 * Holds one page of a chat thread as Gson reads it: the list of messages plus the page number,
 * page size and total count. Each Conversation entry carries its text, its creation time and a
 * numeric question flag.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.ArrayList;

public class ChatModel extends BaseModel {
    /**
     * Left null when the response has no List key, so callers of getList need to check for null.
     */
    @SerializedName("List")
    private ArrayList<Conversation> conversations;
    @SerializedName("NewReplyCount")
    private int newReplyCount;
    @SerializedName("Page")
    private int page;
    @SerializedName("PageSize")
    private int pageSize;
    @SerializedName("Total")
    private int total;

    public ArrayList<Conversation> getList() {
        return conversations;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<Conversation> conversations) {
        this.conversations = conversations;
    }

    /**
     * This is a non-static inner class, so an instance created in code needs an enclosing
     * ChatModel.
     */
    public class Conversation {
        @SerializedName("CreateTime")
        private String createTime;
        @SerializedName("IsQuestion")
        private int isQuestion;
        @SerializedName("Text")
        private String text;

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Only 1 counts as a question; 0 or any other value returns false.
         */
        public boolean getIsQuestion() {
            return isQuestion == 1;
        }

        public String getText() {
            return text;
        }

        public void setIsQuestion(int isQuestion) {
            this.isQuestion = isQuestion;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
