/*
 * Models the sections of a discovery screen, each tagged with an int type: top sales (0), system
 * messages (1) and recommended gifts (2). The base class carries only that type, and each section
 * is an inner subclass that adds its own Gson-mapped data. TopSaleModel groups games, hot gifts
 * and menu entries, RecommendGiftModel holds a gift list that is set from code, and SysNotifyModel
 * holds notices, counts the unread ones and copies read flags onto another list by id.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.List;

public class DiscoveryModel extends BaseModel {
    public static final int TYPE_TOP_SALE = 0;
    public static final int TYPE_SYS_MSG = 1;
    public static final int TYPE_RECOMMEND_GIFT = 2;

    /**
     * Lists the three types in value order, so each index equals its type value; for example,
     * DISCOVERY_TYPE_ARR[1] is TYPE_SYS_MSG.
     */
    public static final int[] DISCOVERY_TYPE_ARR = {TYPE_TOP_SALE, TYPE_SYS_MSG, TYPE_RECOMMEND_GIFT};

    /**
     * Set through the constructor or setType; the no-argument constructor leaves it at 0, which
     * equals TYPE_TOP_SALE.
     */
    private int type;

    public DiscoveryModel() {
    }

    public DiscoveryModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Inner non-static subclasses like this one need an enclosing DiscoveryModel when created in
     * code, for example outer.new TopSaleModel(TYPE_TOP_SALE).
     */
    public class TopSaleModel extends DiscoveryModel {
        /**
         * These lists stay null when their keys are missing from the response.
         */
        @SerializedName("game_list")
        private List<GameModel> gameList;
        @SerializedName("hot_gifts")
        private HotGiftModel hotGift;
        @SerializedName("menu_list")
        private List<MenuModel> menuList;

        public TopSaleModel(int type) {
            super(type);
        }

        public List<GameModel> getGameList() {
            return gameList;
        }

        public HotGiftModel getHotGift() {
            return hotGift;
        }

        public List<MenuModel> getMenuList() {
            return menuList;
        }

        /**
         * Wraps the hot gift list together with a more_url value; only the list has a getter.
         */
        public class HotGiftModel extends BaseModel {
            @SerializedName("gift_list")
            private List<TopSale> giftList;
            @SerializedName("more_url")
            private String moreUrl;

            public List<TopSale> getGiftList() {
                return giftList;
            }
        }

        public class MenuModel extends BaseModel {
            @SerializedName("name")
            private String menuName;
            @SerializedName("url")
            private String url;

            public String getMenuName() {
                return menuName;
            }

            public String getUrl() {
                return url;
            }
        }

        public class GameModel extends BaseModel {
            @SerializedName("game_name")
            private String gameName;
            @SerializedName("game_pic")
            private String gamePic;
            @SerializedName("game_url")
            private String gameUrl;

            public String getGameName() {
                return gameName;
            }

            public String getGamePic() {
                return gamePic;
            }

            public String getGameUrl() {
                return gameUrl;
            }
        }

        public class TopSale extends BaseModel {

            private int id;
            private String name;
            private String pic;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    public class RecommendGiftModel extends DiscoveryModel {
        private List<RecommendGift> recommendGifts;

        public RecommendGiftModel(int type) {
            super(type);
        }

        public List<RecommendGift> getRecommendGift() {
            return recommendGifts;
        }

        public void setRecommendGift(List<RecommendGift> recommendGifts) {
            this.recommendGifts = recommendGifts;
        }

        /**
         * A gift entry read from the id, name, sku, other_sku and pic_url keys; otherSku has no
         * getter.
         */
        public class RecommendGift extends BaseModel {
            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("other_sku")
            private String otherSku;
            @SerializedName("pic_url")
            private String picUrl;
            @SerializedName("sku")
            private String sku;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getSku() {
                return sku;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    public class SysNotifyModel extends DiscoveryModel {
        /**
         * Null until it is set by setSysNotify or by Gson under the key sysNotify; both methods
         * below treat null as an empty list.
         */
        private List<SysNotify> sysNotify;

        public SysNotifyModel(int type) {
            super(type);
        }

        public List<SysNotify> getSysNotify() {
            return sysNotify;
        }

        public int getUnreadNotifyCount() {
            // Counts the entries whose read flag is false; with three entries of which one is
            // read, the result is 2.
            if (sysNotify == null)
                return 0;

            int count = 0;
            for (SysNotify sysNotify : this.sysNotify) {
                if (sysNotify.isRead() == false)
                    count++;
            }
            return count;
        }

        /**
         * Copies read flags from this model's list onto the matching entries of the given list,
         * which is changed in place. Entries match on equal id, every match is updated, and if
         * this list repeats an id, the later entry wins. Example: an own entry with id 3 marked
         * read, and given entries id 3 unread and id 4, leave id 3 read and id 4 unchanged. With a
         * null own list nothing happens; otherwise the given list must not be null.
         */
        public void refreshReadNotify(List<SysNotify> sysNotifies) {
            if (sysNotify == null)
                return;

            for (SysNotify sysNotifyNew : sysNotify) {
                for (SysNotify sysNotifyOld : sysNotifies) {
                    // The nested loops compare every pair, so the cost grows with the product of
                    // the two list sizes.
                    if (sysNotifyNew.getId() == sysNotifyOld.getId()) {
                        sysNotifyOld.setRead(sysNotifyNew.isRead());
                    }
                }
            }
        }

        public void setSysNotify(List<SysNotify> sysNotify) {
            this.sysNotify = sysNotify;
        }

        /**
         * One system notice as Gson reads it; ID is an int, which refreshReadNotify compares, and
         * Type is kept as a string.
         */
        public class SysNotify extends BaseModel {
            @SerializedName("Content")
            private String content;
            @SerializedName("CreateTime")
            private String createTime;
            @SerializedName("ID")
            private int id;
            /**
             * Read state comes as a JSON boolean under isRead; setRead lets refreshReadNotify
             * change it locally.
             */
            @SerializedName("isRead")
            private boolean isRead;
            @SerializedName("Title")
            private String title;
            @SerializedName("Type")
            private String type;
            @SerializedName("Url")
            private String url;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public boolean isRead() {
                return isRead;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setRead(boolean read) {
                isRead = read;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
