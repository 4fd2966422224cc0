/*
 * Models a list of return bills sent by the server. The outer object holds ReturnBillList entries.
 * Each bill carries its return, order and user ids, sign and creation times in both raw and Str
 * forms, a status code with its text, and a nested list of GiftList rows for the returned gifts.
 * Gson fills all of it by reflection, and both nested types are non-static inner classes, so each
 * instance is tied to an enclosing object.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.List;

public class RefundGiftHistoryModel extends BaseModel {

    private List<ReturnBillList> returnBillList;

    public List<ReturnBillList> getReturnBillList() {
        return returnBillList;
    }

    public void setReturnBillList(List<ReturnBillList> returnBillList) {
        this.returnBillList = returnBillList;
    }

    // 退货单包括的礼品详情
    public class GiftList {

        /**
         * ReturnId ties each gift row to its bill and OrderID ties it to the original order. Both
         * are plain ints that stay 0 when their key is missing.
         */
        @SerializedName("ReturnId")
        private int returnId;

        /**
         * These gift fields read Order-prefixed keys (OrderGiftName, OrderGiftID, OrderGiftNum).
         * ReturnBillInfoModel.GiftList reads GiftName, GiftID and GiftNum instead, so the two
         * GiftList classes cannot stand in for each other.
         */
        @SerializedName("OrderGiftName")
        private String giftName;

        @SerializedName("OrderGiftID")
        private int giftID;

        @SerializedName("OrderID")
        private int orderID;

        @SerializedName("Pic")
        private String pic;

        /**
         * The money value is a float and the gold value an int, the same split the other order
         * models use.
         */
        @SerializedName("GiftMoney")
        private float giftMoney;

        @SerializedName("OrderGiftNum")
        private int giftNum;

        @SerializedName("GiftGold")
        private int giftGold;

        // 之前已申请的退货礼品数量
        private int returnGiftNum;

        public int getGiftGold() {
            return giftGold;
        }

        public int getGiftID() {
            return giftID;
        }

        public float getGiftMoney() {
            return giftMoney;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public int getOrderID() {
            return orderID;
        }

        public String getPic() {
            return pic;
        }

        public int getReturnGiftNum() {
            return returnGiftNum;
        }

        public int getReturnId() {
            return returnId;
        }

        public void setGiftGold(int giftGold) {
            this.giftGold = giftGold;
        }

        public void setGiftID(int giftID) {
            this.giftID = giftID;
        }

        public void setGiftMoney(float giftMoney) {
            this.giftMoney = giftMoney;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public void setOrderID(int orderID) {
            this.orderID = orderID;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setReturnGiftNum(int returnGiftNum) {
            this.returnGiftNum = returnGiftNum;
        }

        public void setReturnId(int returnId) {
            this.returnId = returnId;
        }
    }

    // 退货单列表
    public class ReturnBillList {

        @SerializedName("ReturnId")
        private int returnId;

        @SerializedName("OrderID")
        private int orderID;

        @SerializedName("UserID")
        private int userId;

        // EMS签收时间
        @SerializedName("EMSSignTime")
        private String emsSignTime;

        /**
         * EmsSignTimeStr and Craete_TimeStr arrive as separate strings next to the raw time keys.
         * Nothing in this class converts between a raw time and its Str form.
         */
        @SerializedName("EmsSignTimeStr")
        private String emsSignTimeStr;

        // 申请退货日期
        @SerializedName("Create_Time")
        private String createTime;

        /**
         * The key is spelled Craete_TimeStr and Gson matches keys literally, so the annotation
         * must stay exactly as written for createTimeStr to be filled.
         */
        @SerializedName("Craete_TimeStr")
        private String createTimeStr;

        // 退货状态
        @SerializedName("OrderStatus")
        private int orderStatus;

        @SerializedName("OrderStatusIntro")
        private String orderStatusIntro;

        // 退货单编号
        @SerializedName("OrderCode")
        private String orderCode;

        /**
         * This list has no annotation, so by default Gson reads it from a key named giftList. Each
         * element is a GiftList inner instance.
         */
        private List<GiftList> giftList;

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getEmsSignTime() {
            return emsSignTime;
        }

        public String getEmsSignTimeStr() {
            return emsSignTimeStr;
        }

        public List<GiftList> getGiftList() {
            return giftList;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public int getOrderID() {
            return orderID;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusIntro() {
            return orderStatusIntro;
        }

        public int getReturnId() {
            return returnId;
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

        public void setEmsSignTimeStr(String emsSignTimeStr) {
            this.emsSignTimeStr = emsSignTimeStr;
        }

        public void setGiftList(List<GiftList> giftList) {
            this.giftList = giftList;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setOrderID(int orderID) {
            this.orderID = orderID;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrderStatusIntro(String orderStatusIntro) {
            this.orderStatusIntro = orderStatusIntro;
        }

        public void setReturnId(int returnId) {
            this.returnId = returnId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
