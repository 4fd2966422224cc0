package cn.lorrolor.goods;

import android.text.TextUtils;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the goods card of a goods id from the settings service:
 * GET {setting_server}/goods/{siteId}/{goodsId}; the reply JSON is handed back as it is.
 */
public class GoodsInfoManager {
    private static final GoodsInfoManager INSTANCE = new GoodsInfoManager();

    public static GoodsInfoManager getInstance() {
        return INSTANCE;
    }

    /** The goods JSON, "" when there is none. */
    public String getGoodsInfo(String goodsId) {
        Map<String, String> servers = SDKCoreManager.getInstance().getServer("商品详情");
        String host = servers == null ? null : servers.get("setting_server");
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(goodsId)) {
            return "";
        }
        Map<String, String> header = new HashMap<>();
        header.put("action", SDKCoreManager.getInstance().getToken());
        String reply = NHttpUitls.getInstance().doGet(host + "/goods/" + GlobalUtilFactory.siteId + "/" + goodsId, header).get("10");
        return reply == null ? "" : reply;
    }
}
