package cn.lorrolor.network.imInf.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSONObject that keeps a key put with null, as "". */
public class NIJsonObject extends JSONObject {

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        return super.put(name, value == null ? "" : value);
    }
}
