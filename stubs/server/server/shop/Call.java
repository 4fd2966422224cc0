package server.shop;

import com.dalrevex.jinbi.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One API call as the server reads it: the query and form parameters (and multipart parts).
 */
public class Call {
    final Map<String, String> params = new LinkedHashMap<>();
    /** multipart file parts: field name -> (file name -> bytes) */
    final Map<String, Map<String, byte[]>> files = new HashMap<>();

    static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(call, type, body);
        } else if (body.length > 0) {
            call.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return call;
    }

    private void parseForm(String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }


    public boolean has(String key) {
        return params.containsKey(key);
    }

    /** The parameter, or "" when absent. */
    public String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public int getInt(String key) throws ShopServer.ApiError {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            throw new ShopServer.ApiError("40002", "参数错误: " + key);
        }
    }

    /** The parameter, refused when absent or blank. */
    public String require(String key) throws ShopServer.ApiError {
        String value = get(key).trim();
        if (value.isEmpty()) {
            throw new ShopServer.ApiError("40002", "缺少参数: " + key);
        }
        return value;
    }

    boolean signatureValid() {
        Map<String, String> signed = new HashMap<>(params);
        String sign = signed.remove("sign");
        return SignUtil.sign(signed).equals(sign);
    }
}
