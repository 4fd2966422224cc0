/*
 * Sends blocking HTTP POST requests through one shared OkHttp client and reports the outcome as a
 * small map instead of throwing. getInstance returns a lazily created singleton. doPost hands the
 * call to xnPost, which builds headers and an optional JSON body, executes the call, and follows
 * 3xx responses by posting again to their Location. A 200 body goes under key "10"; any other
 * status text or exception message goes under key "20".
 */
package cn.lorrolor.network.connect.http;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IMHttpUitls {

    /**
     * These are applied only when both are non-null at the moment the shared client is first
     * built; later changes do not affect that client.
     */
    SSLSocketFactory sSLSocketFactory;
    X509TrustManager trustManager;
    private static OkHttpClient sClient;

    private IMHttpUitls() {
    }

    private String checkUrl(String url){
        return url;
    }

    /**
     * Builds the client on first use and returns the same instance afterwards; the second null
     * check inside the lock stops two racing threads from both building one.
     */
    private OkHttpClient client(){
        if (sClient == null){
            synchronized (OkHttpClient.class){
                if (sClient == null){
                    sClient = create();
                }
            }
        }
        return sClient;
    }

    private OkHttpClient create() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .followRedirects(true);

        if (sSLSocketFactory != null && trustManager != null) {
            builder.sslSocketFactory(sSLSocketFactory, trustManager);
        }

        OkHttpClient okHttpClient = builder.build();
        okHttpClient.dispatcher().setMaxRequestsPerHost(10);
        return okHttpClient;
    }

    private static class XNHttpUitlsFactory {
        private static IMHttpUitls instance = new IMHttpUitls();
    }

    public static IMHttpUitls getInstance() {
        return XNHttpUitlsFactory.instance;
    }

    private Map<String, String> xnPost(String url, Map<String, String> bodyParam, Map<String, String> rawData) {
        url=checkUrl(url);
        // OkHttp's post needs a non-null body, so an empty one is the default.
        RequestBody requestBody = RequestBody.create(null, new byte[0]);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Content-Type", "application/json");
        Map<String, String> backMsg = new HashMap<>();
        Response response = null;
        try {
            // Entries of rawData are sent as extra headers. addHeader appends, so a "Content-Type"
            // key here sends a second value rather than replacing the first.
            if (rawData != null && rawData.size() != 0) {
                for (Map.Entry<String, String> entry : rawData.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            // The body is empty unless bodyParam maps "action" to "json"; its "param" entry then
            // becomes the UTF-8 JSON body.
            if (bodyParam != null && "json".equals(bodyParam.get("action"))){
                requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyParam.get("param"));
            }
            requestBuilder.post(requestBody).url(url);
            Request request = requestBuilder.build();
            Call call = client().newCall(request);
            // Blocks the calling thread until the response arrives or an exception ends the call;
            // the catch turns that into a "20" entry.
            response = call.execute();
            int responseCode = response.code();
            if (responseCode == 200) {
                String responseBody = response.body().string();
                Log.i("拉取历史消息响应",responseBody);
                backMsg.put("10", responseBody);
            } else if (responseCode / 100 == 3) {
                String recirectLocation = response.headers().get("Location");
                // On a 3xx the request is reissued to the Location header, and that call's result
                // is returned.
                backMsg = xnPost(recirectLocation, bodyParam, rawData);
            } else {
                backMsg.put("20", "状态码　：" + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // getLocalizedMessage can return null, so "20" may map to null.
            backMsg.put("20", e.getLocalizedMessage());
        } finally {
            // On the redirect path this closes the first response only after the nested call has
            // returned.
            if (response != null) {
                response.close();
            }
        }
        return backMsg;
    }

    public Map<String, String> doPost(String url, Map<String, String> bodyParam, Map<String, String> rawData) {
        return xnPost(url, bodyParam, rawData);
    }

    public Object readResolve(){
        return getInstance();
    }
}
