/*
 * Keeps a map of server addresses for the current site id and refreshes it from the network about
 * once an hour. getServer picks the source. Within an hour of the last successful fetch it reuses
 * a per-site snapshot; otherwise it reads a JSON copy saved in config storage, and calls
 * getServersFromURL when that copy is missing or over an hour old. getServersFromURL builds the
 * gate URL, parses the response through ServerBean, replaces serverMap's contents and saves them
 * with a timestamp. When no response text arrives, it instead blocks in a growing-delay retry
 * loop. Every getServer path returns the same shared serverMap instance, so callers see later
 * changes to it.
 */
package cn.lorrolor.servercenter;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Function: 访问服务器获取多个url的管理器.
 */
public class NServersManager {

    /**
     * Lazily created in getInstance under the class lock; destroyInstatnce only drops this
     * reference.
     */
    private static NServersManager server = null;

    /**
     * Base retry step in milliseconds; count is the multiplier that getInternalTime advances, and
     * a success sets it back to -1.
     */
    private int internalTime = 3000//毫秒，重新连接的时间间隔;
            , count = -1;
    /**
     * One hour, 3,600,000 ms, compared both with getServerTime and with the timestamp saved
     * alongside the stored copy.
     */
    private int timeoutServer = 1000 * 60 * 60;//服务器过期时间
    private Map<String, String> serverMap = new ConcurrentHashMap<>();

    /**
     * Each site id maps to its own copy of serverMap, so later writes to serverMap do not show up
     * under other site ids stored here.
     */
    private Map<String, Map<String, String>> siteid2ServerMap = new ConcurrentHashMap<>();
    /**
     * Set only by a successful network fetch; because it starts at 0, the first getServer call
     * takes the expired branch.
     */
    private long getServerTime = 0;
    /**
     * Keeps the retry loop's own recursive requests from starting nested loops; a success clears
     * it, and so does each getServer call.
     */
    private boolean gettingServers = false;

    private NServersManager() {

    }

    /**
     * Only drops the static reference; the next getInstance builds a new manager with empty maps
     * and a zero fetch time.
     */
    public void destroyInstatnce() {
        if (server != null) {
            server = null;
        }
    }

    /**
     * Replaces rather than merges: keys missing from from_map are removed from to_map. A null or
     * empty source clears to_map completely.
     */
    private void copyMap(Map<String, String> to_map, Map<String, String> from_map) {
        // Example: to_map {a, b} and from_map {b, c} end as {b, c}, with b taking from_map's
        // value.
        if (from_map != null && from_map.size() > 0) {
            for (String key : from_map.keySet())
                to_map.put(key, from_map.get(key));
            to_map.keySet().retainAll(from_map.keySet());
        } else
            to_map.clear();
    }

    /**
     * Restores the offset from the cached "serverTimeCorrect" entry only while the global offset
     * is still 0, so a value just set by ServerBean.parseServer is not replaced. A non-numeric
     * entry makes parseLong throw. GetServer's stale-copy try block catches that, but from the
     * within-the-hour branch it reaches the caller.
     */
    private void createTimeCorrect() {
        if (GlobalUtilFactory.getGlobalUtil().serverTime_correct == 0
                && !TextUtils.isEmpty(serverMap.get("serverTimeCorrect"))) {
            GlobalUtilFactory.getGlobalUtil().serverTime_correct = Long.parseLong(serverMap.get("serverTimeCorrect"));
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls share one instance.
     */
    public static synchronized NServersManager getInstance() {
        if (server == null) {
            server = new NServersManager();
        }
        return server;
    }

    /**
     * Advances count and returns time × count, wrapping count to 0 once it passes 5. From count 0
     * with time 3000 it yields 3000, 6000, 9000, 12000, 15000 and then 0.
     */
    private int getInternalTime(int time) {
        count++;
        if (count > 5) {
            count = 0;
        }
        return time * count;
    }

    /**
     * 重新获取服务器地址
     *
     * @param nick
     */
    public synchronized Map<String, String> getServer(String nick) {
        String siteId = GlobalUtilFactory.siteId;
        NLogger.t(nick).i("获取服务器地址" + siteId);
        // Without a site id nothing is fetched, and serverMap is returned as it stands, possibly
        // empty.
        if (null == siteId) {//siteid
            return serverMap;
        }
        gettingServers = false;
        if (System.currentTimeMillis() - getServerTime > timeoutServer) {//如果超过1小时重新获取服务器地址
            String server = getServerFromSP(siteId);
            if (TextUtils.isEmpty(server)) {
                // No saved copy: fetch, then snapshot whatever serverMap holds afterwards, even
                // after a failed fetch.
                getServersFromURL(nick);
                if (serverMap != null) {
                    siteid2ServerMap.put(siteId, new ConcurrentHashMap<>(serverMap));
                }
                return serverMap;
            }
            try {
                JSONObject jsonObject = new JSONObject(server);
                // The timestamp written by saveServerToSP; a missing value reads as 0 and counts
                // as expired.
                long time = jsonObject.optLong("serverTime");
                if (System.currentTimeMillis() - time > timeoutServer) {
                    getServersFromURL(nick);
                    if (serverMap != null) {
                        siteid2ServerMap.put(siteId, new ConcurrentHashMap<>(serverMap));
                    }
                    return serverMap;
                }
                // Copies every stored key, "serverTime" included, without removing keys absent
                // from the stored JSON. getServerTime is not updated here, so later calls keep
                // rereading storage until a network fetch succeeds.
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    serverMap.put(key, jsonObject.optString(key));
                }
                createTimeCorrect();
                return serverMap;
            } catch (Exception e) {
                return serverMap;
            }
        } else {
            // Within the hour, the per-site entry is copied back into serverMap; when the site has
            // no entry, copyMap clears serverMap and a refetch follows.
            copyMap(serverMap, siteid2ServerMap.get(siteId));
            // If this fetch also fails, an empty snapshot is stored, so the next call in this
            // branch clears serverMap and tries again.
            if (serverMap == null || serverMap.size() == 0) {
                getServersFromURL(nick);
                siteid2ServerMap.put(siteId, new ConcurrentHashMap<>(serverMap));
                return serverMap;
            }
            createTimeCorrect();
            return serverMap;
        }
    }

    /**
     * 从SharedPreferences 获取服务器地址
     */
    private String getServerFromSP(String siteId) {
        // A null or empty stored value comes back as "", which getServer treats as no saved copy.
        String servers = (String) SDKCoreManager.getInstance().getConfig(siteId, "", "saveServer");
        if (!TextUtils.isEmpty(servers)) {
            return servers;
        } else {
            return "";
        }
    }

    /**
     * 从URL获取服务器地址
     */
    public Map<String, String> getServersFromURL(String nick) {
        // Returns null when the site id or server header is missing, or when the response has no
        // usable serverAddr. Otherwise, including after any exception, it returns serverMap.
        try {
            String serverAccess = GlobalUtilFactory.getGlobalUtil().serverHeader;
            String siteId = GlobalUtilFactory.siteId;
            if (siteId == null) {
                return null;
            }
            if (serverAccess == null) {
                return null;
            }
            String url = getServersURL(serverAccess, siteId);
            if (url == null)
                return serverMap;
            // The response text is read from entry "10" of the result. A null result map makes the
            // log call throw, and the catch then returns serverMap unchanged.
            Map<String, String> results = NHttpUitls.getInstance().doGet(url);
            NLogger.t(nick).i("获取服务器地址url：%s;结果：%s", url, results.toString());
            if (!TextUtils.isEmpty(results.get("10"))) {
                String responseString = results.get("10");
                // Text shorter than 81 characters is only logged: serverMap is kept and no retry
                // starts.
                if (responseString.length() < 81) {
                    NLogger.t(nick).i("获取服务器地址异常");
                } else {
                    ServerBean serverBean = new ServerBean();
                    if (serverBean.isEmpty(responseString)) {
                        return null;
                    }
                    // If parseServer returns null or an empty map, serverMap is cleared, yet the
                    // fetch time is still stamped and the empty map is saved.
                    copyMap(serverMap, serverBean.parseServer(responseString));
                    getServerTime = System.currentTimeMillis();
                    saveServerToSP(serverMap, siteId);
                    // Resetting count to -1 ends an enclosing retry loop: its next step yields a
                    // delay of 0, makes one more request and then breaks.
                    count = -1;
                    gettingServers = false;
                }
            } else {
                // Only an empty or missing response text starts the loop, and it runs on the
                // calling thread. A run with no success sleeps 3+6+9+12+15 = 45 seconds, plus
                // request time, before its final zero-delay request.
                if (!gettingServers) {
                    gettingServers = true;
                    count = 0;
                    while (true) {
                        int time = getInternalTime(internalTime);
                        NLogger.t(nick).i("获取服务器地址异常,%d", time);
                        SystemClock.sleep(time);
                        getServersFromURL("重新请求");

                        if (time == 0) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return serverMap;
        }
        return serverMap;
    }

    /**
     * 拼装url
     * clientType 客户端是app还是js(1 表示app, 2表示js)
     */
    private String getServersURL(String server, String siteId) {
        // clientType 1 uses the kf gate path; any other value uses the visitant path with terminal
        // and version query parameters.
        if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
            return server + "/api/gate/kf/" + siteId;
        } else {
            return server + "/api/gate/visitant/" + siteId + "?terminal=android&version=" + "V3.1.7";
        }
    }

    /**
     * Skips entries with a null key or value and adds the save time under "serverTime"; a JSON
     * error is swallowed and nothing is saved.
     */
    private void saveServerToSP(Map<String, String> serverMap, String siteId) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : serverMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null)
                    jsonObject.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put("serverTime", System.currentTimeMillis());
            if (siteId != null)
                SDKCoreManager.getInstance().saveConfig(siteId, jsonObject.toString(), "saveServer");
        } catch (Exception e) {
        }
    }

    /**
     * 清空siteid对应的服务器地址.保存服务器地址的Map
     */
    public void removeSiteid2ServerMap(String siteId) {
        // Blanking the stored value and dropping the snapshot makes the next getServer call for
        // this site fetch again, whichever branch it takes; serverMap itself is left as is.
        SDKCoreManager.getInstance().saveConfig(siteId, "", "saveServer");
        siteid2ServerMap.remove(siteId);
    }
}
