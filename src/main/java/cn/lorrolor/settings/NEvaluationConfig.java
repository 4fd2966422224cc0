package cn.lorrolor.settings;

import android.text.TextUtils;

import cn.lorrolor.manager.SDKCoreManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The evaluation form of a site, read from the chat settings the site sent
 * ({@code data.evaluation}: {@code titles}, {@code button} and {@code items}, each item with
 * {@code itemid, title, evaluatetitle, optiontype, rank, useable} and {@code options} of
 * {@code itemid, content, option, isdefault, useable}).
 */
public class NEvaluationConfig {
    /** titles of the three sections */
    public static List<String> titleContent;
    /** text of the submit button */
    public static String evaluationButton;

    private final String siteId;
    private final String templateId;

    public NEvaluationConfig(String siteId, String templateId) {
        this.siteId = siteId;
        this.templateId = templateId;
    }

    /** The sections of the form, or null when the settings carry none. */
    public List<EvaluateInfo> getEvaluationConfigs() {
        String settings = SDKCoreManager.getInstance().getConfig(siteId, "", "chatwindowsettings");
        if (TextUtils.isEmpty(settings)) {
            return null;
        }
        try {
            JSONObject evaluation = new JSONObject(settings).getJSONObject("data").optJSONObject("evaluation");
            if (evaluation == null) {
                return null;
            }
            String forTemplate = evaluation.optString("templateid", "");
            if (!forTemplate.isEmpty() && !forTemplate.equals(templateId)) {
                return null;
            }
            JSONArray titles = evaluation.optJSONArray("titles");
            List<String> titleList = new ArrayList<>();
            for (int i = 0; titles != null && i < titles.length(); i++) {
                titleList.add(titles.optString(i));
            }
            titleContent = titleList;
            evaluationButton = evaluation.optString("button", "");
            JSONArray items = evaluation.getJSONArray("items");
            List<EvaluateInfo> infos = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                EvaluateInfo info = new EvaluateInfo();
                info.usealbe = item.optInt("useable", 1);
                info.itemId = item.optString("itemid");
                info.itemTitle = item.optString("title");
                info.evaluateTitle = item.optString("evaluatetitle");
                info.optionType = item.optInt("optiontype");
                info.rank = item.optInt("rank");
                JSONArray options = item.optJSONArray("options");
                for (int j = 0; options != null && j < options.length(); j++) {
                    JSONObject option = options.getJSONObject(j);
                    info.optionItemid.add(option.optString("itemid"));
                    info.content.add(option.optString("content"));
                    info.optionarr.add(option.optString("option"));
                    info.isDefault.add(option.optInt("isdefault"));
                    info.itemUseable.add(option.optInt("useable", 1));
                }
                infos.add(info);
            }
            return infos;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
