/*
 * Builds one JSON record of the visitor and the pages and posts it synchronously on the caller's
 * thread. The upload is skipped when the trail server is not configured or trailEnabled is "0".
 * Failures are logged or printed and never retried.
 */
package cn.lorrolor.trailcollector;

import android.text.TextUtils;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends visit trails: POST {trail_server}/enterprises/{siteId}/trail with the visitor and the pages,
 * unless the gate's common configuration switches trails off.
 */
public class TrailManager {
    /**
     * Created lazily; after destroyInstance the next getInstance builds a new one.
     */
    private static TrailManager instance;

    public static synchronized TrailManager getInstance() {
        if (instance == null) {
            instance = new TrailManager();
        }
        return instance;
    }

    public void destroyInstance() {
        instance = null;
    }

    public void upLoadTrail(TrailType trailType, TrailCollector... collectors) {
        Map<String, String> servers = SDKCoreManager.getInstance().getServer("轨迹");
        // Both checks use the same server map read once per call.
        if (servers == null || TextUtils.isEmpty(servers.get("trail_server")) || "0".equals(servers.get("trailEnabled"))) {
            return;
        }
        try {
            JSONArray trails = new JSONArray();
            // A null array or null entries are skipped; an empty trail list is still sent.
            if (collectors != null) {
                for (TrailCollector collector : collectors) {
                    if (collector != null) {
                        trails.put(new JSONObject().put("title", collector.title)
                                .put("pagelevel", collector.pagelevel).put("pageid", collector.pageid));
                    }
                }
            }
            JSONObject param = new JSONObject();
            param.put("siteid", GlobalUtilFactory.siteId);
            param.put("userid", SDKCoreManager.getInstance().getNtid());
            param.put("username", SDKCoreManager.getInstance().getUserName());
            // The enum name, "none" or "push".
            param.put("type", String.valueOf(trailType));
            param.put("time", System.currentTimeMillis());
            param.put("trails", trails);
            Map<String, Object> params = new HashMap<>();
            params.put("action", "json");
            params.put("param", param);
            String url = servers.get("trail_server") + "/enterprises/" + GlobalUtilFactory.siteId + "/trail";
            // Blocks the calling thread until the server answers.
            Map<String, String> result = NHttpUitls.getInstance().doPost(url, params);
            NLogger.t("轨迹").i("上传轨迹 %s; 结果: %s", url, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
