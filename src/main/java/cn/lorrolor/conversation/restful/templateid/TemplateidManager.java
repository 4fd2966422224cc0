/*
 * Fetches the site's reception groups over HTTP and turns the JSON answer into TemplateIdInfo
 * objects. getInstance shares one eager instance. getTemplateidInfo blocks on doGet and puts the
 * current token in an "action" header. It returns null on an empty answer, a false or absent
 * success flag, a missing data array or any parse error, so callers must tell null apart from an
 * empty list.
 */
package cn.lorrolor.conversation.restful.templateid;

import android.text.TextUtils;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the site's reception groups: GET {waiterServer}/evs/{siteId}/template with the access token,
 * answered {@code {"success":true,"data":[{"templateid","templatename"}]}}.
 */
public class TemplateidManager {
    private static final TemplateidManager INSTANCE = new TemplateidManager();

    public static TemplateidManager getInstance() {
        return INSTANCE;
    }

    /** The groups, or null when they cannot be read. */
    public List<TemplateIdInfo> getTemplateidInfo(String url) {
        Map<String, String> header = new HashMap<>();
        header.put("action", SDKCoreManager.getInstance().getToken());
        // The body is read from doGet's map under the key "10"; a null or empty value ends the
        // call with null.
        String body = NHttpUitls.getInstance().doGet(url, header).get("10");
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.optJSONArray("data");
            if (!json.optBoolean("success") || data == null) {
                return null;
            }
            List<TemplateIdInfo> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // getJSONObject throws when an element is not an object, and the catch then
                // discards the whole list, not just that entry.
                JSONObject item = data.getJSONObject(i);
                TemplateIdInfo info = new TemplateIdInfo();
                info.templateid = item.optString("templateid");
                info.templatename = item.optString("templatename");
                list.add(info);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
