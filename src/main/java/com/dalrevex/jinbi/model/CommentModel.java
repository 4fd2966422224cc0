/*
 * Holds one comment as Gson reads it: the text, a numeric grade, the author's nickname, a time
 * string, and two lists of image strings from the images and yuanTus keys. The getters return the
 * stored lists themselves, so any change made through them also changes this model.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.List;

public class CommentModel extends BaseModel {
    @SerializedName("Content")
    private String content;
    @SerializedName("Grade")
    private int grade;
    @SerializedName("ID")
    private int id;
    /**
     * Either list is null when its key is missing from the response.
     */
    @SerializedName("images")
    private List<String> images;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("Time")
    private String time;
    @SerializedName("yuanTus")
    private List<String> yuanTus;

    public String getContent() {
        return content;
    }

    public int getGrade() {
        return grade;
    }

    public List<String> getImages() {
        return images;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTime() {
        return time;
    }

    public List<String> getYuanTus() {
        return yuanTus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
