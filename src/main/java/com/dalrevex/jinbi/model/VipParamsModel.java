/*
 * Holds a VIP channel code from the channelcode key and a list of VIP categories from the types
 * key. Each VipCategoryModel pairs a display name with a code read from the mskey key.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.List;

public class VipParamsModel extends BaseModel {

    @SerializedName("channelcode")
    private String vipChannelCode;

    @SerializedName("types")
    private List<VipCategoryModel> vipCategories;

    public List<VipCategoryModel> getVipCategories() {
        return vipCategories;
    }

    public String getVipChannelCode() {
        return vipChannelCode;
    }

    /**
     * This is a non-static inner class, so each category instance is tied to an enclosing
     * VipParamsModel. Like the outer type, it extends BaseModel.
     */
    public class VipCategoryModel extends BaseModel {

        @SerializedName("name")
        private String categoryName;

        @SerializedName("mskey")
        private String categoryCode;

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
