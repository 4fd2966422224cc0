/*
 * Holds a group-buy response parsed by Gson. It has an advertisement section (FktgGg), which holds
 * titled groups of gifts, and a flat gift list (FktgList); both sections reuse GiftsModel for each
 * item. A GiftsModel formats its own price label and can be copied into a GiftInfoModel with a
 * quantity of one and default selection and status values. All nested types are inner classes of
 * GroupBuyModel.
 */
package com.dalrevex.jinbi.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.base.BaseModel;
import com.dalrevex.jinbi.model.db.GiftInfoModel;

import java.util.List;

public class GroupBuyModel extends BaseModel {

    @SerializedName("fktg_gg")
    private FktgGg fktgGg;
    @SerializedName("fktg_list")
    private FktgList fktgList;

    public FktgGg getFktgGg() {
        return fktgGg;
    }

    public FktgList getFktgList() {
        return fktgList;
    }

    public void setFktgGg(FktgGg fktgGg) {
        this.fktgGg = fktgGg;
    }

    public void setFktgList(FktgList fktgList) {
        this.fktgList = fktgList;
    }

    public class FktgGg {
        @SerializedName("guanggao")
        private List<GuangGaoModel> guangGao;

        public List<GuangGaoModel> getGuangGao() {
            return guangGao;
        }

        public void setGuangGao(List<GuangGaoModel> guangGao) {
            this.guangGao = guangGao;
        }

    }

    public class FktgList {
        /**
         * Has no SerializedName annotation, so Gson matches the JSON key by the field name as
         * written, "Gifts", capital letter included.
         */
        private List<GiftsModel> Gifts;

        public List<GiftsModel> getGifts() {
            return Gifts;
        }

        public void setGifts(List<GiftsModel> gifts) {
            Gifts = gifts;
        }
    }

    public class GuangGaoModel {
        @SerializedName("Gifts")
        private List<GiftsModel> gifts;

        @SerializedName("Title")
        private String title;

        public List<GiftsModel> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftsModel> gifts) {
            this.gifts = gifts;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public class GiftsModel {
        @SerializedName("BackGold")
        private int backGold;
        @SerializedName("CurrentTime")
        private String currentTime;
        @SerializedName("EndTime")
        private String endTime;
        @SerializedName("GiftExplain")
        private String giftExplain;
        @SerializedName("GiftID")
        private int giftID;
        @SerializedName("GiftName")
        private String giftName;
        @SerializedName("GiftPic")
        private String giftPic;
        @SerializedName("Gold")
        private int gold;
        /**
         * Unlike CategoryGiftModel, money is a double here; it is narrowed to float when copied
         * into a GiftInfoModel.
         */
        @SerializedName("Money")
        private double money;
        @SerializedName("StartTime")
        private String startTime;
        /**
         * Kept as a string and passed through unchanged as the market price during conversion.
         */
        @SerializedName("YuanJia")
        private String yuanJia;
        /**
         * Together with stock below, this has no annotation, so the JSON keys must be exactly
         * "produnit" and "stock".
         */
        private String produnit; //单位
        private int stock;             //库存

        public int getStock() {
            return stock;
        }

        public String getProdunit() {
            return produnit;
        }

        public int getBackGold() {
            return backGold;
        }

        public int getGiftID() {
            return giftID;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftPic() {
            return giftPic;
        }

        public int getGold() {
            return gold;
        }

        public double getMoney() {
            return money;
        }

        public String getYuanJia() {
            return yuanJia;
        }

        /**
         * Uses the same three-way choice as CategoryGiftModel, but money is compared and passed as
         * a double. Gold 0 and money 0 fall through to the gold-only format showing 0.
         */
        public String getGiftPriceString(Context context) {
            String giftPrice;
            // 同时是金币和资金一起.
            if (getGold() > 0 && getMoney() > 0)
                giftPrice = context.getResources().getString(R.string.gift_item_price_money_and_gold,
                        getGold(), getMoney());
                // 只有资金
            else if (getMoney() > 0)
                giftPrice = context.getResources().getString(R.string.gift_item_price_money, getMoney());
                // 只有金币
            else
                giftPrice = context.getResources().getString(R.string.gift_item_price_gold, getGold());
            return giftPrice;
        }

        /**
         * 转换成GiftInfoModel
         */
        public GiftInfoModel transferToGiftInfoModel(GiftsModel giftsModel) {
            GiftInfoModel giftInfoModel = new GiftInfoModel();
            giftInfoModel.setGiftID(giftsModel.getGiftID());
            giftInfoModel.setGiftName(giftsModel.getGiftName());
            giftInfoModel.setGiftNum(1);
            giftInfoModel.setGiftPic(giftsModel.getGiftPic());
            giftInfoModel.setGold(giftsModel.getGold());
            // The double-to-float cast can drop precision for amounts with many significant
            // digits.
            giftInfoModel.setMoney((float) giftsModel.getMoney());
            giftInfoModel.setBackGold(giftsModel.getBackGold());
            giftInfoModel.setMarketPrice(giftsModel.getYuanJia());
            giftInfoModel.setProdunit(giftsModel.getProdunit());
            giftInfoModel.setIsSelected(false);
            giftInfoModel.setStatus(1);
            return giftInfoModel;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }
    }
}
