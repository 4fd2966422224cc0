/*
 * Maps a refund or return response. The outer object holds a list of ReturnBillListModel bills;
 * each bill carries its order data and a giftList of GiftRefundSingleModel entries, one for each
 * returned gift. Fields without @SerializedName (returnBillList, giftList and returnGiftNum) are
 * read by Gson from keys that match the field names. Times come both as raw values and as "Str"
 * strings, and all of them are kept as strings.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.List;

public class GiftRefundModel extends BaseModel {
    /**
     * Read from the key "returnBillList"; it stays null when that key is missing, and the getter
     * returns this same list object.
     */
    private List<ReturnBillListModel> returnBillList;

    public List<ReturnBillListModel> getReturnBillList() {
        return returnBillList;
    }

    public void setReturnBillList(List<ReturnBillListModel> returnBillList) {
        this.returnBillList = returnBillList;
    }

    /**
     * One gift inside a return bill. Its OrderID matches the orderId of the bill that holds it.
     */
    public class GiftRefundSingleModel {
        @SerializedName("OrderGiftID")
        private int orderGiftId; // 订单中的礼品ID
        @SerializedName("OrderID")
        private int orderId; // 订单礼品所属的订单ID
        @SerializedName("OrderGiftNum")
        private int orderGiftNum; // 这个礼品一共订的数量
        /**
         * The cash for this gift in the return, as a float; the field and accessors keep the name
         * giftMioney as written.
         */
        @SerializedName("GiftMoney")
        private float giftMioney; // 退单当中的礼品所花费的现金
        @SerializedName("GiftGold")
        private int giftGold; // 退单当中的礼品所花费的金币
        @SerializedName("OrderGiftName")
        private String orderGiftName; // 这个退单中，该礼品的名称
        /**
         * No annotation, so it is read from a "returnGiftNum" key; it can differ from
         * orderGiftNum, the quantity originally ordered.
         */
        private int returnGiftNum; // 这个退单中，这个礼品的退货数量
        @SerializedName("Pic")
        private String pic; // 礼品图片

        public int getGiftGold() {
            return giftGold;
        }

        public float getGiftMioney() {
            return giftMioney;
        }

        public int getOrderGiftId() {
            return orderGiftId;
        }

        public String getOrderGiftName() {
            return orderGiftName;
        }

        public int getOrderGiftNum() {
            return orderGiftNum;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getPic() {
            return pic;
        }

        public int getReturnGiftNum() {
            return returnGiftNum;
        }

        public void setGiftGold(int giftGold) {
            this.giftGold = giftGold;
        }

        public void setGiftMioney(float giftMioney) {
            this.giftMioney = giftMioney;
        }

        public void setOrderGiftId(int orderGiftId) {
            this.orderGiftId = orderGiftId;
        }

        public void setOrderGiftName(String orderGiftName) {
            this.orderGiftName = orderGiftName;
        }

        public void setOrderGiftNum(int orderGiftNum) {
            this.orderGiftNum = orderGiftNum;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setReturnGiftNum(int returnGiftNum) {
            this.returnGiftNum = returnGiftNum;
        }
    }

    public class ReturnBillListModel {
        /**
         * Gson matches this key only as spelled here, and the same holds for the keys below.
         */
        @SerializedName("Craete_TimeStr")
        private String createTimeStr;
        /**
         * The EmsSignTimeStr key fills the field named ensSignTimeStr, which getEnsSignTimeStr
         * returns.
         */
        @SerializedName("EmsSignTimeStr")
        private String ensSignTimeStr;
        @SerializedName("EMSSignTime")
        private String emsSignTime;
        @SerializedName("Create_Time")
        private String createTime;
        @SerializedName("OrderCode")
        private String orderCode; // 订单编号
        @SerializedName("OrderStatusIntro")
        private String orderStatusIntro; // 订单状态描述
        @SerializedName("OrderStatus")
        private int orderStatus;
        /**
         * Read from a "giftList" key; it stays null when absent, and getGiftList returns it
         * without a null check.
         */
        private List<GiftRefundSingleModel> giftList; // 礼品列表
        @SerializedName("UserID")
        private int userId;
        @SerializedName("OrderID")
        private int orderId;

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getEmsSignTime() {
            return emsSignTime;
        }

        public String getEnsSignTimeStr() {
            return ensSignTimeStr;
        }

        public List<GiftRefundSingleModel> getGiftList() {
            return giftList;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public int getOrderId() {
            return orderId;
        }

        /**
         * The raw status code; the readable text comes separately through getOrderStatusIntro.
         */
        public int getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusIntro() {
            return orderStatusIntro;
        }

        public int getUserId() {
            return userId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public void setEmsSignTime(String emsSignTime) {
            this.emsSignTime = emsSignTime;
        }

        public void setEnsSignTimeStr(String ensSignTimeStr) {
            this.ensSignTimeStr = ensSignTimeStr;
        }

        public void setGiftList(List<GiftRefundSingleModel> giftList) {
            this.giftList = giftList;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrderStatusIntro(String orderStatusIntro) {
            this.orderStatusIntro = orderStatusIntro;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
