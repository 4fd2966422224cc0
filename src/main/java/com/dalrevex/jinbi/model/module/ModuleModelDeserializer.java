/*
 * Turns the home-page JSON, a top-level array of module objects, into a ModuleModel. For each
 * object it reads the integer type and skips the module when options.data is missing or JSON null.
 * It then switches on the type, parses the matching arrays from options into typed lists with a
 * new Gson, and stores them on a ModuleData. Several types first merge sibling arrays of options
 * into one list, so the order of the parts sets the list positions. Modules with an unknown type
 * are still appended with no list set.
 */
package com.dalrevex.jinbi.model.module;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.jinbi.model.module.data.Banner;
import com.dalrevex.jinbi.model.module.data.CyclicText;
import com.dalrevex.jinbi.model.module.data.FlashSale;
import com.dalrevex.jinbi.model.module.data.Gift;
import com.dalrevex.jinbi.model.module.data.LuckyGold;
import com.dalrevex.jinbi.model.module.data.Menu;
import com.dalrevex.jinbi.model.module.data.RecommendSale;
import com.dalrevex.jinbi.util.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

public class ModuleModelDeserializer implements JsonDeserializer<ModuleModel> {
    public static final String TAG = ModuleModelDeserializer.class
            .getSimpleName();

    /**
     * 自定义ModuleModelDeserializer解析得到的Json串组装成数据源
     */
    @Override
    public ModuleModel deserialize(JsonElement json, Type typeOfT,
                                   JsonDeserializationContext context) {

        // The root must be a JSON array; Gson's getAsJsonArray throws IllegalStateException
        // otherwise, and no model is returned.
        JsonArray jsonArray = json.getAsJsonArray();

        ModuleModel moduleModel = new ModuleModel();

        // 添加模块集合
        for (JsonElement element : jsonArray) {
            JsonObject jsonObject = element.getAsJsonObject();
            // 添加每个模块单独的type
            ModuleData moduleData = new ModuleData();
            // -1 matches no case below, so a module whose type is not a primitive is kept with
            // every list unset and its stored type left at the int default 0.
            int type = -1;
            if (jsonObject.get("type").isJsonPrimitive()) {
                type = jsonObject.get("type").getAsInt();
                moduleData.setType(type);
            }

            // 某个模块的对应数据
            JsonObject options = jsonObject.get("options").getAsJsonObject();

            // The data entry gates the whole module: when it is missing or JSON null, the loop
            // continues before the module is added, even for type 6, whose branch never reads
            // data.
            JsonElement optionDataObject = options.get("data");
            if (optionDataObject == null || optionDataObject.isJsonNull()) continue;
            // Logs the raw JSON of each module that passed the data check.
            LogUtil.log(TAG, jsonObject.toString());
            switch (type) {
                case ModuleData.MODULE_DATA_TYPE_MENU:
                    JsonArray listMenu = optionDataObject.getAsJsonArray();
                    List<Menu> menuList = new Gson().fromJson(listMenu.toString(), new
                            TypeToken<List<Menu>>() {
                            }.getType());
                    // column_num is read from options next to data and must be present for menu
                    // modules.
                    moduleData.setColumnNum(options.get("column_num").getAsInt());
                    moduleData.setMenuList(menuList);

                    break;

                case ModuleData.MODULE_DATA_TYPE_MODULE_6:
                    JsonArray listSale = options.get("tg_data")
                            .getAsJsonArray();

                    // addAll appends xs_data to the tg_data array inside options in place, so the
                    // flash-sale list holds tg items first and then xs items.
                    listSale.addAll(options.get("xs_data").getAsJsonArray());

                    List<FlashSale> flashSaleList = new Gson().fromJson(listSale.toString
                            (), new TypeToken<List<FlashSale>>() {
                    }.getType());
                    moduleData.setFlashSaleList(flashSaleList);

                    // ms_data is parsed separately into the recommend list of the same module.
                    JsonArray listRecommend = options.get("ms_data")
                            .getAsJsonArray();
                    List<RecommendSale> recommendSaleList = new Gson().fromJson(listRecommend
                                    .toString(), new TypeToken<List<RecommendSale>>() {
                            }
                                    .getType()
                    );

                    moduleData.setRecommendSaleList(recommendSaleList);
                    break;


                case ModuleData.MODULE_DATA_TYPE_MODULE_7:
                    JsonArray listTuijian = options.get("top_data").getAsJsonArray();

                    // giftList positions follow top_data, then left_data, then right_data,
                    // concatenated in that order.
                    listTuijian.addAll(options.get("left_data").getAsJsonArray());
                    listTuijian.addAll(options.get("right_data").getAsJsonArray());

                    List<Gift> giftList = new Gson().fromJson(listTuijian.toString(), new
                            TypeToken<List<Gift>>() {
                            }.getType());
                    moduleData.setGiftList(giftList);
                    break;

                // These five types share one shape: data is a plain gift array.
                case ModuleData.MODULE_DATA_TYPE_MODULE_3:
                case ModuleData.MODULE_DATA_TYPE_MODULE_10:
                case ModuleData.MODULE_DATA_TYPE_MODULE_11:
                case ModuleData.MODULE_DATA_TYPE_MODULE_16:
                case ModuleData.MODULE_DATA_TYPE_MODULE_17:
                    JsonArray listTihuo = optionDataObject.getAsJsonArray();

                    List<Gift> giftTihuoList = new Gson().fromJson(listTihuo.toString(), new
                            TypeToken<List<Gift>>() {
                            }.getType());
                    moduleData.setGiftList(giftTihuoList);
                    break;

                case ModuleData.MODULE_DATA_TYPE_MODULE_12:

                    // Type 12 fills two lists: data gives the lucky-gold list, and the three
                    // dbzt/dbft arrays below give the gift list.
                    JsonArray listLuckyGold = optionDataObject.getAsJsonArray();
                    List<LuckyGold> luckyGoldList = new Gson().fromJson(listLuckyGold.toString
                            (), new
                            TypeToken<List<LuckyGold>>() {
                            }.getType());
                    moduleData.setLuckyGoldList(luckyGoldList);

                    JsonArray listDuihuan = options.get("dbzt_data").getAsJsonArray();

                    // The gift list is dbzt_data, then dbft_left_data, then dbft_right_data,
                    // merged into the dbzt_data array in place.
                    listDuihuan.addAll(options.get("dbft_left_data").getAsJsonArray());
                    listDuihuan.addAll(options.get("dbft_right_data").getAsJsonArray());
                    List<Gift> gifts = new Gson().fromJson(listDuihuan.toString(), new
                            TypeToken<List<Gift>>() {
                            }.getType());
                    moduleData.setGiftList(gifts);
                    break;

                case ModuleData.MODULE_DATA_TYPE_BANNER:
                    JsonArray listBanner = optionDataObject.getAsJsonArray();
                    List<Banner> banners = new Gson().fromJson(listBanner.toString(), new
                            TypeToken<List<Banner>>() {
                            }.getType());
                    moduleData.setBannerList(banners);
                    break;
                case ModuleData.MODULE_DATA_TYPE_MODULE_21:
                    // A data value that is not an object leaves the module with neither HTML nor
                    // gift ids, but the module is still added.
                    if (optionDataObject.isJsonObject()) {
                        String detail = optionDataObject.getAsJsonObject().getAsJsonPrimitive("detail")
                                .getAsString();
                        String giftIds = optionDataObject.getAsJsonObject().getAsJsonPrimitive("giftids")
                                .getAsString();
                        // setHtmlContent wraps detail in a full HTML page, so the stored value
                        // differs from the raw detail.
                        moduleData.setHtmlContent(detail);
                        moduleData.setGiftIds(giftIds);
                    }
                    break;
                // Type 13 reuses the Banner shape for its recommendation images.
                case ModuleData.MODULE_DATA_TYPE_MODULE_13:

                    JsonArray listJingpinTuijian = optionDataObject.getAsJsonArray();
                    List<Banner> listTui = new Gson().fromJson(listJingpinTuijian.toString(), new
                            TypeToken<List<Banner>>() {
                            }.getType());
                    moduleData.setBannerList(listTui);
                    break;
                // Types 18, 14 and 15 likewise parse data into the banner list.
                case ModuleData.MODULE_DATA_TYPE_MODULE_18:
                case ModuleData.MODULE_DATA_TYPE_MODULE_14:
                case ModuleData.MODULE_DATA_TYPE_MODULE_15:
                    JsonArray listBannerRule = optionDataObject.getAsJsonArray();
                    List<Banner> bannerRuleList = new Gson().fromJson(listBannerRule.toString(),
                            new
                                    TypeToken<List<Banner>>() {
                                    }.getType());
                    moduleData.setBannerList(bannerRuleList);
                    break;
                case ModuleData.MODULE_DATA_TYPE_MODULE_8:
                    JsonArray recommendList = optionDataObject.getAsJsonArray();
                    List<RecommendSale> recommendSales = new Gson().fromJson(recommendList
                                    .toString(), new
                                    TypeToken<List<RecommendSale>>() {
                                    }.getType()
                    );

                    // title and more_url are optional here: a JSON null value leaves the field
                    // unset.
                    if (!options.get("title").isJsonNull()) {
                        moduleData.setTitle(options.get("title").getAsString());
                    }
                    if (!options.get("more_url").isJsonNull()) {
                        moduleData.setExtraUrl(options.get("more_url").getAsString());
                    }
                    moduleData.setRecommendSaleList(recommendSales);
                    break;

                case ModuleData.MODULE_DATA_TYPE_CYCLIC_TEXT_ADS:
                    JsonArray cyclicTextAds = optionDataObject.getAsJsonArray();
                    List<CyclicText> cyclicTextList = new Gson().fromJson(cyclicTextAds.toString
                            (), new TypeToken<List<CyclicText>>() {
                    }.getType());
                    moduleData.setCyclicTextList(cyclicTextList);
                    break;
            }

            // Each kept module is added after the switch, in input order, so list order follows
            // the JSON array.
            moduleModel.getModuleList().add(moduleData);
        }
        return moduleModel;
    }
}
