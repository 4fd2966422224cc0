/*
 * Describes one home-page module: its integer type code decides which of its lists or strings is
 * filled, and ModuleModelDeserializer sets only those fields for that type. The static helpers
 * turn a module link into an Android Intent. getIntent looks for fixed substrings in the URL in a
 * set order. For channel, gift and sort links, it pulls a value out of the URL with
 * getChannelCode, getGiftId or getCategoryIndex and passes it as an extra. A URL that matches none
 * of the keywords opens WebViewActivity with the URL attached.
 */
package com.dalrevex.jinbi.model.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrevex.jinbi.activity.BabaSpecialActivity;
import com.dalrevex.jinbi.activity.ChannelActivity;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.HomeActivity;
import com.dalrevex.jinbi.activity.LuckyGoldActivity;
import com.dalrevex.jinbi.activity.MomentBuyActivity;
import com.dalrevex.jinbi.activity.WebViewActivity;
import com.dalrevex.jinbi.model.module.data.Banner;
import com.dalrevex.jinbi.model.module.data.CyclicText;
import com.dalrevex.jinbi.model.module.data.FlashSale;
import com.dalrevex.jinbi.model.module.data.Gift;
import com.dalrevex.jinbi.model.module.data.LuckyGold;
import com.dalrevex.jinbi.model.module.data.Menu;
import com.dalrevex.jinbi.model.module.data.RecommendSale;
import com.dalrevex.jinbi.util.StringUtil;

import java.util.List;

/**
 * Type codes below match the integer type field of each module JSON object and are not contiguous;
 * ModuleModelDeserializer's branch for a type sets only that type's fields, and the others stay
 * null.
 */
public class ModuleData {
    /**
     * 顶部轮播广告
     */
    public static final int MODULE_DATA_TYPE_BANNER = 1;


    /**
     * 文本广告
     */
    public static final int MODULE_DATA_TYPE_CYCLIC_TEXT_ADS = 4;


    /**
     * 提货导航（隔一个属性存图片、标题、链接地址含链接类型、分类、栏目、专区等）
     */
    public static final int MODULE_DATA_TYPE_MENU = 5;


    /**
     * 提货导航下方模块2（团购广告，秒杀广告，限时秒杀商品列表）
     */
    public static final int MODULE_DATA_TYPE_MODULE_6 = 6;


    /**
     * 金锭首页模块3（值得推荐3列）
     */
    public static final int MODULE_DATA_TYPE_MODULE_7 = 7;

    /**
     * 金锭首页模块4（中奖播报）
     */
    public static final int MODULE_DATA_TYPE_MODULE_8 = 8;

    /**
     * 金锭首页模块5（推荐热卖）
     */
    public static final int MODULE_DATA_TYPE_MODULE_9 = 9;

    /**
     * 金锭首页模块9（我要提货）
     */
    public static final int MODULE_DATA_TYPE_MODULE_11 = 11;

    /**
     * 金锭首页模块10（我要兑换）
     */
    public static final int MODULE_DATA_TYPE_MODULE_12 = 12;

    /**
     * 金锭首页模块11（精品推荐广告图）
     */
    public static final int MODULE_DATA_TYPE_MODULE_13 = 13;

    /**
     * 精品推荐
     */
    public static final int MODULE_DATA_TYPE_MODULE_3 = 3;


    /**
     * 爆品集合
     */
    public static final int MODULE_DATA_TYPE_MODULE_10 = 10;

    /**
     * 超值推荐
     */
    public static final int MODULE_DATA_TYPE_MODULE_16 = 16;

    /**
     * 活动专场
     */
    public static final int MODULE_DATA_TYPE_MODULE_17 = 17;

    /**
     * 领金锭模块图
     */
    public static final int MODULE_DATA_TYPE_MODULE_14 = 14;

    /**
     * 领金锭模块标题
     */
    public static final int MODULE_DATA_TYPE_MODULE_15 = 15;

    /**
     * 轮播模块
     */
    public static final int MODULE_DATA_TYPE_MODULE_18 = 18;

    /**
     * 富文本模块
     */
    public static final int MODULE_DATA_TYPE_MODULE_21 = 21;


    /**
     * 模块中的数据类型
     */
    private int type;

    /**
     * 导航栏的列数
     */
    private int columnNum;

    /**
     * 转载的模块title
     */
    private String title;
    /**
     * 更多链接
     */
    private String extraUrl;

    /**
     * 导航栏数据
     */
    private List<Menu> menuList;

    /**
     * 提货导航下方模块2（团购广告，秒杀广告，限时秒杀商品列表）
     */
    private List<FlashSale> flashSaleList;

    /**
     * 提货导航下方模块2（团购广告，秒杀广告，限时秒杀商品列表）
     */
    private List<RecommendSale> recommendSaleList;

    /**
     * 广告栏数据
     */
    private List<Banner> bannerList;

    /**
     * 广告栏数据
     */
    private List<CyclicText> cyclicTextList;

    /**
     * 礼品列表数据
     */
    private List<Gift> giftList;

    /**
     * 富文本内容
     */
    private String htmlContent;

    /**
     * 礼品id串
     */
    private String giftIds;

    /**
     * Set by the deserializer only for type MODULE_DATA_TYPE_MODULE_12, parsed from options.data.
     */
    public List<LuckyGold> getLuckyGoldList() {
        return luckyGoldList;
    }

    public void setLuckyGoldList(List<LuckyGold> luckyGoldList) {
        this.luckyGoldList = luckyGoldList;
    }

    /**
     * 重要：推荐金锭
     */
    private List<LuckyGold> luckyGoldList;

    /**
     * Set by the deserializer only for type 8, and only when options.title is not JSON null.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Holds the raw giftids string of a type 21 module; nothing here splits or parses it.
     */
    public String getGiftIds() {
        return giftIds;
    }

    public void setGiftIds(String giftIds) {
        this.giftIds = giftIds;
    }

    /**
     * Returns the full HTML page built by setHtmlContent, not the fragment that was passed in.
     */
    public String getHtmlContent() {
        return htmlContent;
    }

    /**
     * Wraps the fragment in a fixed HTML page with two stylesheet links and a div container so it
     * can be rendered as a page; a null detail becomes the text null through string concatenation.
     */
    public void setHtmlContent(String detail) {
        this.htmlContent = "<!doctype html>\n" +
                "<html lang=\"zh\">\n" +
                " <head>\n" +
                "  <link rel=\"stylesheet\" href=\"http://source.goldshop" +
                ".example/m_goldshop_example/Content/xjyx/css/swiper.min.css\">\n" +
                "  <link rel=\"stylesheet\" href=\"http://source.goldshop" +
                ".example/m_goldshop_example/Content/xjyx/css/xjyx.css?v=201701171356\">\n" +
                " </head>\n" +
                " <body>\n" +
                " \n" +
                " <div class=\"m-giftInfo m-bgfff m-padtop16\">" + detail + "</div>\n" +
                "</body>\n" +
                "</html>";
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public void setFlashSaleList(List<FlashSale> flashSaleList) {
        this.flashSaleList = flashSaleList;
    }


    public void setCyclicTextList(List<CyclicText> cyclicTextList) {
        this.cyclicTextList = cyclicTextList;
    }

    public void setRecommendSaleList(List<RecommendSale> recommendSaleList) {
        this.recommendSaleList = recommendSaleList;
    }


    public void setMenuList(List<Menu> menuList) {
        this.menuList = menuList;
    }


    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
    }

    public int getType() {
        return type;
    }

    /**
     * Stays 0 unless a type 5 module set it from options.column_num.
     */
    public int getColumnNum() {
        return columnNum;
    }


    public List<FlashSale> getFlashSaleList() {
        return flashSaleList;
    }


    public List<CyclicText> getCyclicTextList() {
        return cyclicTextList;
    }

    public List<RecommendSale> getRecommendSaleList() {
        return recommendSaleList;
    }

    public List<Menu> getMenuList() {
        return menuList;
    }


    public List<Banner> getBannerList() {
        return bannerList;
    }

    public List<Gift> getGiftList() {
        return giftList;
    }

    /**
     * Set only for type 8, from options.more_url when that is not JSON null.
     */
    public String getExtraUrl() {
        return extraUrl;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    /**
     * 从链接中提取礼品id
     */
    public static String getGiftId(String url) {
        // Result is empty when url is empty or lacks gift; otherwise only the piece between the
        // first and second gift is used, minus its first character, e.g. /gift/1/gift/2 splits
        // into /, /1/ and /2, giving 1/.
        String id = "";
        if (!TextUtils.isEmpty(url) && url.contains("gift")) {
            String str[] = url.split("gift");
            if (str.length > 1) {
                id = str[1].substring(1);
            }
        }
        return id;
    }

    /**
     * 从链接中提取渠道编码
     */
    public static String getChannelCode(String url) {
        // Same scheme as getGiftId with channel as separator: /channel/abc gives abc, while
        // x/channel gives an empty string because split drops the trailing empty piece and leaves
        // one element.
        String channelCode = "";
        if (!TextUtils.isEmpty(url) && url.contains("channel")) {
            String str[] = url.split("channel");
            if (str.length > 1) {
                channelCode = str[1].substring(1);
            }
        }
        return channelCode;
    }

    /**
     * 从链接中提取分类序号
     */
    private static int getCategoryIndex(String url) {
        // Starts at 0, which is also the result for an empty url or one without sort; otherwise
        // the URL is cut to start at its last sort and the number is read from that tail by
        // StringUtil.parseLastInteger.
        int sort = 0;
        if (!TextUtils.isEmpty(url) && url.contains("sort")) {
            int pos = url.lastIndexOf("sort");
            url = url.substring(pos, url.length());
            sort = StringUtil.parseLastInteger(url);
        }
        return sort;
    }

    /**
     * 根据不同的url跳转到相应的Activity
     */
    public static Intent getIntent(Context context, String url) {
        // WebViewActivity is the fallback; the branches below replace this intent only when the
        // URL matches.
        Intent intent = new Intent(context, WebViewActivity.class);
        // An empty url returns the fallback without the url extra, unlike every other path.
        if (TextUtils.isEmpty(url)) {
            return intent;
        }
        // Branches are tested in this order and the first match wins, so a URL containing both
        // channel and gift is handled as a channel link.
        if (url.contains("jinbidbinfo")) {
            //首页精品推荐
            intent = new Intent(context, LuckyGoldActivity.class);
        } else if (url.contains("channel")) {
            // 这个是跳转到对应渠道的界面的地址
            String id = getChannelCode(url);
            // When no code follows channel, the WebViewActivity intent is kept.
            if (!TextUtils.isEmpty(id)) {
                intent = new Intent(context, ChannelActivity.class);
                intent.putExtra("channel_code", id);
            }
        } else if (url.contains("limitqd")) {
            // 秒杀界面
            intent = new Intent(context, MomentBuyActivity.class);
        } else if (url.contains("gift")) {
            // 这个是跳转到对应地址的商品详情
            String id = getGiftId(url);
            // Unlike the channel branch, this opens the detail screen even when the extracted id
            // is empty.
            intent = new Intent(context, GiftDetailActivity.class);
            intent.putExtra("gift_id", id);
        } else if (url.contains("BabaThList")) {
            // 文章搞笑排行榜界面
            intent = new Intent(context, BabaSpecialActivity.class);
        } else if (url.contains("tuangou")) {
            // 团购列表界面
            intent = new Intent(context, HomeActivity.class);
            // HomeActivity is told what to show through the action string; the sort branch uses
            // check_category plus an index extra.
            intent.setAction("check_group_buy");
        } else if (url.contains("sort")) {
            // 分类列表，打开对应的分类页
            intent = new Intent(context, HomeActivity.class);
            intent.setAction("check_category");
            // The index comes from getCategoryIndex, read from the tail after the last sort in the
            // URL.
            intent.putExtra("category_index", getCategoryIndex(url));
        }
        // Every non-empty URL is attached as the url extra whichever activity was chosen,
        // including the WebViewActivity fallback.
        intent.putExtra("url", url);
        return intent;
    }
}
