/*
 * Keeps app-wide configuration in static fields. Three discovery models are loaded from the file
 * cache when the class is first used, and each is replaced by a fresh default when nothing was
 * cached. The app config is parsed from a JSON string in shared preferences.
 */
package com.dalrevex.jinbi.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalrevex.jinbi.App;
import com.dalrevex.jinbi.model.AppConfigModel;
import com.dalrevex.jinbi.model.DiscoveryModel;
import com.dalrevex.jinbi.util.FileCacheUtil;
import com.dalrevex.jinbi.util.SpUtil;

public class ConfigManager {
    public static DiscoveryModel.TopSaleModel topSale;
    public static DiscoveryModel.SysNotifyModel sysNotify;
    public static DiscoveryModel.RecommendGiftModel recommendGift;

    static {
        topSale = (DiscoveryModel.TopSaleModel) FileCacheUtil.readObject("top_sale");
        sysNotify = (DiscoveryModel.SysNotifyModel) FileCacheUtil.readObject("system_notify");
        recommendGift = (DiscoveryModel.RecommendGiftModel) FileCacheUtil.readObject("recommend_gift");
        if (topSale == null) {
            topSale = new com.dalrevex.jinbi.model.DiscoveryModel().new TopSaleModel(0);
        }
        if (sysNotify == null) {
            sysNotify = new com.dalrevex.jinbi.model.DiscoveryModel().new SysNotifyModel(1);
        }
        if (recommendGift == null) {
            recommendGift = new com.dalrevex.jinbi.model.DiscoveryModel().new RecommendGiftModel(2);
        }
    }

    public static int getUnreadNotifyCount() {
        return sysNotify.getUnreadNotifyCount();
    }




    private static AppConfigModel appConfig;

    /**
     * 获取app全局设置
     *
     * @return 实体类
     */
    public static AppConfigModel getAppConfig() {
        // Preferences are read and parsed on every call, so each getBaseUrl call costs a parse.
        // With an empty string, the config parsed earlier is kept.
        String json = SpUtil.getString(App.getInstance(), "app_config");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            appConfig = gson.fromJson(json, AppConfigModel.class);
        }

        // Falls back to a default instance when nothing was ever stored or the JSON parsed to
        // null.
        if (appConfig == null) {
            appConfig = new AppConfigModel();
        }

        return appConfig;
    }

    public static String getBaseUrl(){
        return getAppConfig().getDomain();
    }


}
