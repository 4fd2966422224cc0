/*
 * Holds the detail record of one gift, filled by Gson from the JSON keys named in each
 * @SerializedName, together with fields the client sets later for the buyer's choice: color, size,
 * attribute id, quantity and region ids. Getters turn the server's int flags into booleans, build
 * a price line from gold and money, and turn the color and size lists into Tag objects that carry
 * a checked state for selection. transferToGiftInfoModel copies the chosen gift into a
 * GiftInfoModel, and the inner classes describe the nested JSON shapes.
 */
package com.dalrevex.jinbi.model;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.base.BaseModel;
import com.dalrevex.jinbi.model.db.GiftInfoModel;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailModel extends BaseModel {
    @SerializedName("CanGetFirstCashOrderGold")
    private int firstCashOrderBackGold; //首次购买金币返利金额
    /**
     * Comma-separated attribute ids kept as the raw string; transferToGiftInfoModel passes it
     * unchanged to setAttrid.
     */
    @SerializedName("Attrid")
    private String attrId;// 属性id集合（,,）
    /**
     * The four region ids are written only through their setters, and transferToGiftInfoModel does
     * not copy them.
     */
    @SerializedName("areaId")
    private int areaId;
    @SerializedName("cityId")
    private int cityId;
    /**
     * Copied into GiftInfoModel as its max number.
     */
    @SerializedName("Max")
    private int max;// 最大购买量
    @SerializedName("provinceId")
    private int provinceId;
    @SerializedName("villageId")
    private int villageId;
    @SerializedName("ImgUrl")
    private String imgUrl;// 礼品图片
    /**
     * Price in cash; getGiftPriceString only treats it as present when it is above zero.
     */
    @SerializedName("Money")
    private float money;// 现金
    @SerializedName("Gold")
    private int gold;// 金币
    @SerializedName("PureGoldGiftID")
    private int goldGiftId; // 纯金币礼品Id
    @SerializedName("GoldAndCashGiftID")
    private int moneyGiftId; // 金币+现金礼品ID
    @SerializedName("OtherGiftGold")
    private int otherGiftGold; // 其他礼品金币
    @SerializedName("OtherGiftMoney")
    private float otherGiftMoney; // 其他礼品现金
    @SerializedName("OtherGiftID")
    private int otherGiftId; // 其他礼品ID
    @SerializedName("TaxRate")
    private float taxRate; // 税率
    @SerializedName("Taxes")
    private float tax; // 税额
    @SerializedName("GiftID")
    private int giftID;// 礼包
    @SerializedName("GiftName")
    private String giftName;// 名字
    /**
     * setType can replace the server value, and transferToGiftInfoModel copies whatever is stored
     * at the time.
     */
    @SerializedName("Type")
    private int type; /* 对应类型 1代表纯金币，2 代表现金+金币，3代表其他礼品 */
    @SerializedName("Description")
    private String description; // 描述
    @SerializedName("Type1ID")
    private int type1Id;  // 类型1
    @SerializedName("Type2ID")
    private int type2Id;  // 类型2
    @SerializedName("Status")
    private int status; // 状态
    @SerializedName("IsTuanGou")
    private boolean isTuanGou; // 是否是团购
    @SerializedName("BackGold")
    private int backGold; // 回馈鼓励是多少
    @SerializedName("Stock")
    private int stock;// 库存
    @SerializedName("IsDisplay")
    private int isDisplay; // 1公开，0不公开
    /**
     * Starts at 1 when the object is built through its constructor; setGiftNum overwrites it, and
     * the value is copied on transfer.
     */
    @SerializedName("GiftNum")
    private int giftNum = 1;  // 购买数量
    /**
     * Read by canAddCart, which accepts only 0.
     */
    @SerializedName("Oneflag")
    private int oneFlag;// 0为可以加入购物车,1为不可以加入购物车
    @SerializedName("color")
    private String color;
    @SerializedName("size")
    private String size;
    @SerializedName("attributeId")
    private int attributeId;
    @SerializedName("Priceid")
    private int priceId;
    /**
     * Kept as a string and passed to GiftInfoModel as the market price.
     */
    @SerializedName("YuanJia")
    private String yuanJia;
    @SerializedName("hasStock")
    private boolean hasStock;
    /**
     * Gson matches the key text exactly, so this field is filled only by the key as spelled here.
     */
    @SerializedName("isNeedBirday") // 是否需要输入生日
    private boolean isNeedBirthday;
    @SerializedName("isNeedCode") // 是否需要输入
    private boolean isNeedCode;
    @SerializedName("birthdayDivText")
    private String birthdayDivText; // 生日辅助文本
    /**
     * Either list stays null when its key is missing; getSizeTags and getColorTags check for that.
     */
    @SerializedName("gift_sizes")
    private List<SizeModel> giftSizes; // 礼品尺码列表
    @SerializedName("gift_colors")
    private List<ColorModel> giftColors; // 礼品颜色列表
    @SerializedName("share_url")
    private String shareUrl; // 分享链接地址
    /**
     * Kept as an int; is88Gift() tests it, and getIs88Gift hands the raw value to GiftInfoModel.
     */
    @SerializedName("is88")   //是否可以使用88折卡
    private int is88Gift;
    @SerializedName("IsCrossBorder") // 是否跨境
    private int isCrossBorderGift;
    @SerializedName("Intros")
    private List<GiftIntros> intros;
    /**
     * A boolean here, but transferToGiftInfoModel stores it as 1 or 0.
     */
    @SerializedName("Isjd") // 京东
    private boolean isJDGift;

    /**
     * True only for exactly 1; 0, 2 or -1 all give false.
     */
    public boolean is88Gift() {
        return is88Gift == 1;
    }

    public int getIs88Gift() {
        return is88Gift;
    }

    /**
     * Any value other than 0 blocks the cart, so a flag of 2 also returns false.
     */
    public boolean canAddCart() {
        // 0为可以加入购物车,1为不可以加入购物车
        return this.oneFlag == 0;
    }

    public String getAttrId() {
        return attrId;
    }

    public int getAttributeId() {
        return attributeId;
    }

    public int getBackGold() {
        return backGold;
    }

    public String getBirthdayDivText() {
        return birthdayDivText;
    }

    public String getColor() {
        return color;
    }

    /**
     * Builds a new list and new Tag objects on each call, so checked states set on an earlier
     * result are not kept. A null or empty color list gives an empty list, never null.
     */
    public List<Tag> getColorTags() {
        List<Tag> tags = new ArrayList<>();
        if (giftColors != null && giftColors.size() > 0) {
            for (ColorModel color : giftColors) {
                tags.add(new Tag(color));
            }
        }
        return tags;
    }

    public String getDescription() {
        return description;
    }

    public int getFirstCashOrderBackGold() {
        return firstCashOrderBackGold;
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

    /**
     * Chooses the format by which amounts are above zero. With gold 500 and money 9.9 the combined
     * string is used; with gold 0 and money 9.9 only money is shown. With both 0, or with negative
     * money, the gold format is used, so the text can show 0 gold.
     */
    public String getGiftPriceString(Context context) {
        String priceStr;
        if (getGold() > 0 && getMoney() > 0) {
            priceStr = context.getResources().getString(R.string.gift_item_price_money_and_gold,
                    getGold(), getMoney());
        } else if (getMoney() > 0) {
            priceStr = context.getResources().getString(R.string.gift_item_price_money,
                    getMoney());
        } else {
            priceStr = context.getResources().getString(R.string.gift_item_price_gold,
                    getGold());
        }
        return priceStr;
    }

    public int getGold() {
        return gold;
    }

    public int getGoldGiftId() {
        return goldGiftId;
    }

    public boolean getHasStock() {
        return hasStock;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsCrossBorderGift() {
        return isCrossBorderGift;
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public int getMax() {
        return max;
    }

    public float getMoney() {
        return money;
    }

    public int getMoneyGiftId() {
        return moneyGiftId;
    }

    public int getOneFlag() {
        return oneFlag;
    }

    public int getOtherGiftGold() {
        return otherGiftGold;
    }

    public int getOtherGiftId() {
        return otherGiftId;
    }

    public float getOtherGiftMoney() {
        return otherGiftMoney;
    }

    public int getPriceId() {
        return priceId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSize() {
        return size;
    }

    /**
     * Same as getColorTags, but each Tag takes the size's AtrValue. A null or empty list gives an
     * empty list.
     */
    public List<Tag> getSizeTags() {
        List<Tag> sizes = new ArrayList<>();
        if (giftSizes != null && giftSizes.size() > 0) {
            for (SizeModel size : giftSizes) {
                sizes.add(new Tag(size));
            }
        }
        return sizes;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Negative stock is clamped to 0 and written back into the field, so later reads also see 0; a
     * stored -3 returns 0.
     */
    public int getStock() {
        if (stock < 0) {
            stock = 0;
        }
        return stock;
    }

    public float getTaxRate() {
        return taxRate;
    }

    public float getTaxes() {
        return tax;
    }

    public int getType() {
        return type;
    }

    public int getType1Id() {
        return type1Id;
    }

    public int getType2Id() {
        return type2Id;
    }

    public String getYuanJia() {
        return yuanJia;
    }

    /**
     * True only when the stored int is exactly 1.
     */
    public boolean isCrossBorderGift() {
        return this.isCrossBorderGift == 1;
    }

    public boolean isJDGift() {
        return isJDGift;
    }

    public boolean isNeedBirthday() {
        return isNeedBirthday;
    }

    public boolean isNeedCode() {
        return isNeedCode;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setHasStock(boolean hasStock) {
        this.hasStock = hasStock;
    }

    public void setNeedBirthday(boolean needBirthday) {
        isNeedBirthday = needBirthday;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }

    /**
     * Reads every value from the model argument, not from this, and builds a new GiftInfoModel.
     * The image URL fills both the gift picture and the detail picture. The stock flag comes from
     * hasStock, not from the stock count. Region ids, share URL, intros and the color and size
     * lists are not carried over.
     */
    public GiftInfoModel transferToGiftInfoModel(GiftDetailModel model) {
        GiftInfoModel giftInfoModel = new GiftInfoModel();
        giftInfoModel.setGiftID(model.getGiftID());
        giftInfoModel.setGiftName(model.getGiftName());
        giftInfoModel.setGold(model.getGold());
        giftInfoModel.setMoney(model.getMoney());
        giftInfoModel.setType1Id(model.getType1Id());
        giftInfoModel.setType2Id(model.getType2Id());
        giftInfoModel.setGiftPic(model.getImgUrl());
        giftInfoModel.setGiftDesc(model.getDescription());
        giftInfoModel.setDetailPic(model.getImgUrl());
        giftInfoModel.setGiftNum(model.getGiftNum());
        giftInfoModel.setStatus(model.getStatus());
        giftInfoModel.setIsDisplay(model.getIsDisplay());
        // A new entry always starts unselected, whatever the source gift holds.
        giftInfoModel.setIsSelected(false);
        giftInfoModel.setOneflag(model.getOneFlag());
        giftInfoModel.setColor(model.getColor());
        giftInfoModel.setSize(model.getSize());
        giftInfoModel.setAttributeId(model.getAttributeId());
        giftInfoModel.setType(model.getType());
        giftInfoModel.setMaxNum(model.getMax());
        giftInfoModel.setAttrid(model.getAttrId());
        giftInfoModel.setPriceid(model.getPriceId());
        giftInfoModel.setBackGold(model.getBackGold());
        giftInfoModel.setMarketPrice(model.getYuanJia());
        // The ternary turns the boolean into 1 for true and 0 for false, the int form the setter
        // takes.
        giftInfoModel.setIsJD(model.isJDGift() ? 1 : 0);
        giftInfoModel.setHasStorage(model.getHasStock());
        giftInfoModel.setIs88Gift(model.getIs88Gift());
        giftInfoModel.setIsCrossBorder(model.getIsCrossBorderGift());
        giftInfoModel.setTaxRate(model.getTaxRate());
        giftInfoModel.setTaxes(model.getTaxes());
        return giftInfoModel;
    }

    /**
     * One attribute option. Each alternate name lets Gson read either the lower-case or the
     * capitalised key into the same field.
     */
    public class AttributeModel extends BaseModel {
        @SerializedName(value = "atrValue", alternate = "AtrValue")
        private String atrValue;
        @SerializedName(value = "atrName", alternate = "AtrName")
        private String atrName;
        @SerializedName("NewGiftID")
        private int newGiftId;
        @SerializedName(value = "stock", alternate = "Stock")
        private int stock;
        @SerializedName(value = "id", alternate = "ID")
        private int id;

        public String getAtrName() {
            return atrName;
        }

        public String getAtrValue() {
            return atrValue;
        }

        /**
         * Returns the value read from "id" or "ID", not newGiftId.
         */
        public int getAttributeId() {
            return id;
        }

        public int getStock() {
            return stock;
        }
    }

    /**
     * A color entry from gift_colors; only its AtrName is read, and that name becomes a Tag label.
     */
    public class ColorModel extends BaseModel {
        @SerializedName("AtrName")
        private String atrName;

        public String getAtrName() {
            return atrName;
        }
    }

    /**
     * A size entry from gift_sizes; only its AtrValue is read, and that value becomes a Tag label.
     */
    public class SizeModel extends BaseModel {
        @SerializedName("AtrValue")
        private String atrValue;

        public String getAtrValue() {
            return atrValue;
        }
    }

    /**
     * A label plus a checked flag for selection lists. It is built in code, not from JSON, and
     * isChecked starts false.
     */
    public class Tag {

        private String tag;
        private boolean isChecked;

        /**
         * The label is the color's name and is null if that key was missing.
         */
        public Tag(ColorModel color) {
            this.tag = color.getAtrName();
        }

        /**
         * The label is the size's value, not its name.
         */
        public Tag(SizeModel size) {
            this.tag = size.getAtrValue();
        }

        public String getTag() {
            return tag;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

    /**
     * One introduction entry from the Intros list, holding an id, info text, an attribute string
     * and a gift id.
     */
    public class GiftIntros extends BaseModel {
        @SerializedName("attri")
        private String attribute;
        @SerializedName("giftid")
        private int giftId;
        @SerializedName("id")
        private int id;
        @SerializedName("info")
        private String info;

        public int getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

}
