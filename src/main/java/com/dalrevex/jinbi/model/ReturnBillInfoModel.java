/*
 * Describes one return bill in detail as Gson reads it. It holds order ids and totals, status
 * codes paired with their text, the return address in short and full forms, sign-off fields
 * grouped for UPS and EMS, the review flow status, and the list of gifts being returned. The
 * nested GiftList adds two counts with no @SerializedName, hasApplyReturnNum and
 * thisApplyReturnNum. These stay 0 unless a key with the same name appears or a setter is called.
 * Each accessor only reads or writes one field.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.List;

public class ReturnBillInfoModel extends BaseModel {

    // 退货单ID
    @SerializedName("OrderID")
    private int orderID;

    // 礼品总金额
    @SerializedName("OrderMoney")
    private float orderMoney;

    // 退货状态
    @SerializedName("OrderStatus")
    private int orderStatus;

    // 退货状态文字说明
    @SerializedName("OrderStatusInfo")
    private String orderStatusInfo;

    // 退货地址简述
    @SerializedName("AddressName")
    private String addressName;

    // 退货地址详情
    @SerializedName("AddressDetail")
    private String addressDetail;

    /**
     * DeliveryMethod is kept as the raw int from the response. No constants in this class name its
     * possible values.
     */
    @SerializedName("DeliveryMethod")
    private int deliveryMethod;

    // 退货申请日期
    @SerializedName("CreateTime")
    private String createTime;

    // 退货绿钻总价
    @SerializedName("OrderGold")
    private int orderGold;

    // 退货单号
    @SerializedName("OrderCode")
    private String orderCode;

    // 是否显示上传图片奖励
    @SerializedName("showuploadpic")
    private boolean showUpLoadPic;

    /**
     * UPS签收信息
     */
    // 签收人手机号
    @SerializedName("SignMobile")
    private String signMobile;

    // 签收人
    @SerializedName("SignName")
    private String signName;

    /**
     * UPS签收信息 End
     */
    /**
     * EMS签收信息
     */
    // ems退货状态
    @SerializedName("EMSStatus")
    private int emsStatus;

    /**
     * ReturnDestinationEnums is also a raw int, stored as sent with no validation or mapping.
     */
    @SerializedName("ReturnDestinationEnums")
    private int returnDestinationEnums;

    /**
     * EMS签收信息 End
     */
    /**
     * UPS 物流信息
     */
    // 退货地址
    @SerializedName("ReturnAddress")
    private String returnAddress;

    /**
     * UPS 物流信息 End
     */
    // 申请退货礼品详情
    private List<GiftList> giftList;

    // 退货审核状态ID
    private int returnBillID;

    // 退货状态名称
    @SerializedName("ReturnFlowStatusName")
    private String returnFlowStatusName;

    // 退货审核状态
    @SerializedName("ReturnFlowStatus")
    private int returnFlowStatus;

    /**
     * Gson can use this no-arg constructor. Every field starts as null, 0 or false until
     * deserialization or a setter fills it.
     */
    public ReturnBillInfoModel() {
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDeliveryMethod() {
        return deliveryMethod;
    }

    public int getEmsStatus() {
        return emsStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * model.
     */
    public List<GiftList> getGiftList() {
        return giftList;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderGold() {
        return orderGold;
    }

    public int getOrderID() {
        return orderID;
    }

    public float getOrderMoney() {
        return orderMoney;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * orderStatusInfo is the text that goes with orderStatus, but the two are stored
     * independently, so setting one does not update the other.
     */
    public String getOrderStatusInfo() {
        return orderStatusInfo;
    }

    public String getReturnAddress() {
        return returnAddress;
    }

    public int getReturnBillID() {
        return returnBillID;
    }

    public int getReturnDestinationEnums() {
        return returnDestinationEnums;
    }

    /**
     * returnFlowStatus is a separate code from orderStatus. Its text, returnFlowStatusName, is
     * also stored separately, so changing the code through its setter leaves the name as it was.
     */
    public int getReturnFlowStatus() {
        return returnFlowStatus;
    }

    public String getReturnFlowStatusName() {
        return returnFlowStatusName;
    }

    /**
     * SignMobile and SignName sit under the UPS sign-off group in the field comments, and
     * emsStatus under the EMS group. None of these fields is checked against the others.
     */
    public String getSignMobile() {
        return signMobile;
    }

    public String getSignName() {
        return signName;
    }

    /**
     * Read from the showuploadpic key as a JSON boolean, and false when that key is absent.
     */
    public boolean isShowUpLoadPic() {
        return showUpLoadPic;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeliveryMethod(int deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setEmsStatus(int emsStatus) {
        this.emsStatus = emsStatus;
    }

    /**
     * Stores the given list by reference, so later edits to the caller's list change this model as
     * well.
     */
    public void setGiftList(List<GiftList> giftList) {
        this.giftList = giftList;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderGold(int orderGold) {
        this.orderGold = orderGold;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public void setOrderMoney(float orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusInfo(String orderStatusInfo) {
        this.orderStatusInfo = orderStatusInfo;
    }

    public void setReturnAddress(String returnAddress) {
        this.returnAddress = returnAddress;
    }

    public void setReturnBillID(int returnBillID) {
        this.returnBillID = returnBillID;
    }

    public void setReturnDestinationEnums(int returnDestinationEnums) {
        this.returnDestinationEnums = returnDestinationEnums;
    }

    public void setReturnFlowStatus(int returnFlowStatus) {
        this.returnFlowStatus = returnFlowStatus;
    }

    public void setReturnFlowStatusName(String returnFlowStatusName) {
        this.returnFlowStatusName = returnFlowStatusName;
    }

    public void setShowUpLoadPic(boolean showUpLoadPic) {
        this.showUpLoadPic = showUpLoadPic;
    }

    public void setSignMobile(String signMobile) {
        this.signMobile = signMobile;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    // 退货单包括的礼品详情
    public class GiftList {

        // 礼品名
        @SerializedName("GiftName")
        private String giftName;

        // 绿钻价
        @SerializedName("GiftGold")
        private int giftGold;

        // 人民币价格
        @SerializedName("GiftPrice")
        private float giftPrice;

        // 礼品图片
        @SerializedName("Pic")
        private String pic;

        // 礼品数量
        @SerializedName("GiftNum")
        private int giftNum;

        // 礼品ID
        @SerializedName("GiftID")
        private int giftID;

        // 已申请单数量
        private int hasApplyReturnNum;

        // 某一单申请退货的数量
        private int thisApplyReturnNum;

        public int getGiftGold() {
            return giftGold;
        }

        public int getGiftID() {
            return giftID;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public float getGiftPrice() {
            return giftPrice;
        }

        public int getHasApplyReturnNum() {
            return hasApplyReturnNum;
        }

        public String getPic() {
            return pic;
        }

        public int getThisApplyReturnNum() {
            return thisApplyReturnNum;
        }

        public void setGiftGold(int giftGold) {
            this.giftGold = giftGold;
        }

        public void setGiftID(int giftID) {
            this.giftID = giftID;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public void setGiftPrice(float giftPrice) {
            this.giftPrice = giftPrice;
        }

        public void setHasApplyReturnNum(int hasApplyReturnNum) {
            this.hasApplyReturnNum = hasApplyReturnNum;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        /**
         * This setter makes no range check against giftNum or hasApplyReturnNum, so any value is
         * accepted.
         */
        public void setThisApplyReturnNum(int thisApplyReturnNum) {
            this.thisApplyReturnNum = thisApplyReturnNum;
        }
    }
}
