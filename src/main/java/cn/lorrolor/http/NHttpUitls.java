/*
 * Sends blocking HTTP GET, POST and multipart POST requests through one lazily built OkHttpClient
 * shared by a singleton, and can also save a GET response into a file. Each public doX method
 * first checks connectivity through the application context. When offline it returns an empty map,
 * or null for downloads; otherwise it hands off to a private method that builds the request and
 * runs it synchronously. That method follows 3xx responses by calling itself again with the
 * Location header. String results come back in a map where key "10" holds the body of a 200
 * response and key "20" holds an error text from a status code or exception.
 */
package cn.lorrolor.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class NHttpUitls {

    /**
     * Read only when the shared client is first built. Together with sSLSocketFactory it replaces
     * OkHttp's default TLS setup only if both are non-null, so both must be assigned before the
     * first request; setting them later does not affect the cached client.
     */
    X509TrustManager trustManager;
    SSLSocketFactory sSLSocketFactory;
    private final boolean isOpenUnSafeH = true;

    private NHttpUitls() {

    }

    /**
     * Holder class: the JVM initialises it on the first getInstance call, giving one lazily
     * created instance without explicit locking.
     */
    private static class XNHttpUitlsFactory {
        private static NHttpUitls instance = new NHttpUitls();
    }

    public static NHttpUitls getInstance() {
        return NHttpUitls.XNHttpUitlsFactory.instance;
    }


    /**
     * Static, so every caller shares one connection pool and dispatcher; client() creates it once
     * and nothing rebuilds it.
     */
    private static OkHttpClient sClient;
    private final boolean isLessThan5 = Build.VERSION.SDK_INT < 21;

    /**
     * Double-checked creation: the outer null test skips locking once the client exists, and the
     * inner test inside the lock keeps two threads racing on the first call from each building a
     * client.
     */
    private OkHttpClient client() {
        if (sClient == null) {
            synchronized (OkHttpClient.class) {
                if (sClient == null) {
                    sClient = create();
                }
            }
        }
        return sClient;
    }

    private OkHttpClient create() {
        // 1.okhttp实现类的实例
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // 2.设置client
        builder
                // 设置连接超时时间
                .connectTimeout(30L, TimeUnit.SECONDS)
                // 设置读取超时时间
                .readTimeout(10L, TimeUnit.SECONDS)
                // 是否跟随重定向
                .followRedirects(true);
        // Custom TLS is applied only when both fields were set beforehand; otherwise the
        // platform's default trust is kept.
        if (sSLSocketFactory != null && trustManager != null) {
            builder.sslSocketFactory(sSLSocketFactory, trustManager);
        }
        // 3.得到client对象
        OkHttpClient client = builder.build();
        // Caps at 10 the number of enqueued calls the dispatcher runs at once against the same
        // host.
        client.dispatcher().setMaxRequestsPerHost(10);
        return client;
    }


    /**
     * 校验url：保持原有协议
     */
    private String checkUrl(String url) {
        // Returns the url unchanged, so scheme and host are whatever the caller passed.
        return url;
    }
    /*-----------------------------------Get请求------------------------------------*/

    /**
     * get请求
     */
    public Map<String, String> doGet(final String url) {
        // Relies on GlobalUtilFactory.appContext; if it is null, isNetWorkConnected reports
        // offline and the caller gets an empty map with neither "10" nor "20".
        if (!isNetWorkConnected(GlobalUtilFactory.appContext)) {
            return new HashMap<>();
        }
        return xnGet(url, null);
    }


    /**
     * get请求
     *
     * @param head 其中"action"的值作为token请求头
     */
    public Map<String, String> doGet(final String url, final Map<String, String> head) {
        if (!isNetWorkConnected(GlobalUtilFactory.appContext)) {
            return new HashMap<>();
        }
        return xnGet(url, head);
    }

    /**
     * okhttp get请求
     */
    private Map<String, String> xnGet(final String httpURL, final Map<String, String> head) {
        String url = checkUrl(httpURL);
        Request.Builder request = new Request.Builder();
        Map<String, String> result = new HashMap<>();
        try {
            // Only the "action" entry of head is used, and it is sent under the header name
            // "token"; other entries in head are ignored.
            if (head != null && head.containsKey("action")) {
                request.addHeader("token", head.get("action"));
            }
            request.addHeader("Content-Type", "application/json");
            request.get().url(url);

            Request req = request.build();
            Response res = client().newCall(req).execute();
            int responseCode = res.code();
            // Exactly 200 counts as success; other 2xx codes such as 204 fall into the error
            // branch under key "20".
            if (responseCode == 200) {
                result.put("10", res.body().string());
                return result;
            } else if (responseCode / 100 == 3) {
                String loc = res.headers().get("Location");
                res.close();
                return xnGet(loc, head);
            } else {
                res.close();
                result.put("20", "状态码　：" + responseCode);
                return result;
            }
        } catch (Exception e) {
            // Covers I/O failures and invalid urls; the localized message, which may be null,
            // becomes the "20" value.
            e.printStackTrace();
            result.put("20", e.getLocalizedMessage());
            return result;
        }
    }

    /**
     * get请求下载文件
     */
    public File doGetFile(final String url, final File file) {
        // Returns null rather than an empty map when offline, matching the null that xnGetFile
        // returns for its failures.
        if (!isNetWorkConnected(GlobalUtilFactory.appContext)) {
            return null;
        }
        return xnGetFile(url, file);
    }

    /**
     * okhttp get请求，响应内容写入file
     */
    private File xnGetFile(final String httpURL, final File file) {
        String url = checkUrl(httpURL);
        Request.Builder request = new Request.Builder();
        try {
            request.addHeader("Content-Type", "application/json");
            request.get().url(url);
            Request req = request.build();
            Response res = client().newCall(req).execute();
            int responseCode = res.code();
            // On 200 the body is streamed into file in 1024-byte chunks, replacing any existing
            // content. The finally block closes the response and the output file even if writing
            // fails; such an exception is caught below and the method returns null.
            if (responseCode == 200) {
                InputStream is = res.body().byteStream();
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer, 0, 1024)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    res.close();
                    if (os != null) {
                        os.close();
                    }
                }
                return file;
            } else if (responseCode / 100 == 3) {
                String loc = res.headers().get("Location");
                res.close();
                return xnGetFile(loc, file);
            }
            // Any status other than 200 or 3xx closes the response and falls through to null, so
            // the caller sees the same result as for an exception.
            res.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /*-----------------------------------POST请求------------------------------------*/

    /**
     * okhttp post请求
     *
     * @param params  请求参数
     */
    public Map<String, String> doPost(final String httpURL, final Map<String, Object> params) {
        if (!isNetWorkConnected(GlobalUtilFactory.appContext)) {
            return new HashMap<>();
        }
        return xnPost(httpURL, params);
    }

    /**
     * okhttp post请求
     *
     * @param params  请求参数
     */
    private Map<String, String> xnPost(final String httpURL, final Map<String, Object> params) {
        String url = checkUrl(httpURL);
        Request.Builder request = new Request.Builder();
        Map<String, String> result = new HashMap<>();
        try {
            RequestBody body = null;
            // The "action" entry selects the encoding. "json" sends params.get("param").toString()
            // as the body and adds the SDKCoreManager token header when it is non-empty. "form"
            // expects "param" to be a Map<String, String>. Anything else encodes all of params as
            // key=value pairs.
            if ("json".equals(params.get("action"))) {
                request.addHeader("Content-Type", "application/json");
                if (!TextUtils.isEmpty(SDKCoreManager.getInstance().getToken()))
                    request.addHeader("token", SDKCoreManager.getInstance().getToken());
            } else if ("form".equals(params.get("action"))) {
                request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            } else {
                request.addHeader("Content-Type", "application/x-java-serialized-object");
            }
            StringBuilder sb = new StringBuilder();

            if (params != null) {
                if ("json".equals(params.get("action"))) {
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.get("param").toString());
                } else if ("form".equals(params.get("action"))) {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    Map<String, String> args = (Map<String, String>) params.get("param");
                    for (String key : args.keySet()) {
                        formBuilder.add(key, args.get(key));
                    }
                    body = formBuilder.build();
                } else {
                    // Every entry, including "action" itself, is URL-encoded through
                    // String.valueOf, so null values become "null". For example, {a=1, b="x y"}
                    // yields "a=1&b=x+y" in map iteration order, and the trailing "&" is removed
                    // afterwards. An empty map makes deleteCharAt(-1) throw, which is caught and
                    // reported under "20".
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        sb.append(entry.getKey());
                        sb.append("=");
                        sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                        sb.append("&");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    body = RequestBody.create(MediaType.parse("application/x-java-serialized-object; charset=utf-8"), sb.toString());
                }
            }
            request.post(body).url(url);
            Request req = request.build();
            Response res = client().newCall(req).execute();
            int responseCode = res.code();
            if (responseCode == 200) {
                result.put("10", res.body().string());
                return result;
            } else if (responseCode / 100 == 3) {
                String loc = res.headers().get("Location");
                res.close();
                // A 3xx response leads to a new POST to the Location target carrying the same
                // params.
                return xnPost(loc, params);
            } else {
                res.close();
                result.put("20", "状态码　：" + responseCode);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.put("20", e.getLocalizedMessage());
            return result;
        }
    }




    /*-----------------------------------Uitls------------------------------------*/

    /**
     * 将请求参数值按指定编码进行编码
     */
    public static StringBuffer getRequestData(Map<String, String> data, String enc) {
        // Uses the same key=value& joining as the default POST branch, but with the given charset
        // name; e.g. {k="a&b"} with "UTF-8" gives "k=a%26b". An unknown enc or a null value
        // throws; the exception is printed and the partly built buffer is returned. For an empty
        // map, deleteCharAt(-1) throws and an empty buffer comes back.
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), enc))
                        .append("&");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuffer;
    }

    /**
     * 检查当前网络是否可用
     */
    public static boolean isNetWorkConnected(Context context) {
        // isAvailable on the active network is the only test; a null context or no active network
        // logs the message and returns false.
        if (context != null) {
            ConnectivityManager mConnectivityManager =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        NLogger.i("网络连接异常!");
        return false;
    }


    /**
     * 发送带参数和文件的post请求
     */
    public Map<String, String> doPostFile(final String path, final Map<String, File> files, final Map<String, String> params) {
        if (!isNetWorkConnected(GlobalUtilFactory.appContext)) {
            return new HashMap<>();
        }
        return postImg(path, files, params);
    }

    /**
     * multipart方式post上传参数和文件
     */
    private Map<String, String> postImg(final String httpURL, final Map<String, File> files, final Map<String, String> params) {
        String url = checkUrl(httpURL);
        // A random UUID serves as the multipart boundary. It appears both in the Content-Type
        // header and in every delimiter that writeTo writes, so the two must stay the same string.
        final String BOUNDARY = java.util.UUID.randomUUID().toString();
        Request.Builder request = new Request.Builder();
        Map<String, String> result = new HashMap<>();
        try {
            request.addHeader("connection", "keep-alive");
            request.addHeader("Charsert", "UTF-8"); // 设置编码
            request.addHeader("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            MultipartBody.Builder formBuilder = new MultipartBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    formBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }

            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    formBuilder.addFormDataPart(entry.getKey(), entry.getValue().getName(), RequestBody.create(MediaType.parse("octet-stream"), entry.getValue()));
                }
            }
            request.post(

                    new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            // With no media type from the body, OkHttp adds no Content-Type of its
                            // own, so the header set on the request, which carries the boundary,
                            // is the one sent.
                            return null;
                        }

                        @Override
                        public void writeTo(BufferedSink sink) {
                            try {
                                if (params != null) {
                                    StringBuilder sb = new StringBuilder();
                                    for (Map.Entry<String, String> entry : params.entrySet()) {
                                        sb.append("--").append(BOUNDARY).append("\r\n");
                                        sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n");
                                        sb.append("Content-Type: text/plain; charset=UTF-8\r\n");
                                        sb.append("Content-Transfer-Encoding: 8bit\r\n");
                                        sb.append("\r\n");
                                        sb.append(entry.getValue());
                                        sb.append("\r\n");
                                    }
                                    try {
                                        sink.write(sb.toString().getBytes());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (files != null) {
                                    for (Map.Entry<String, File> entry : files.entrySet()) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("--").append(BOUNDARY).append("\r\n");
                                        sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().getName() + "\"\r\n");
                                        sb.append("Content-Type: application/octet-stream; charset=UTF-8\r\n\r\n");
                                        sink.write(sb.toString().getBytes());
                                        // Each file is copied in 10 KiB chunks straight into the
                                        // sink, so it is never loaded whole into memory; the
                                        // stream is closed in finally before the part's trailing
                                        // CRLF is written.
                                        InputStream is = new FileInputStream(entry.getValue());
                                        byte[] buffer = new byte[1024 * 10];
                                        int len = 0;
                                        try {
                                            while ((len = is.read(buffer)) != -1) {
                                                sink.write(buffer, 0, len);
                                            }
                                        } finally {
                                            is.close();
                                        }
                                        sink.write("\r\n".getBytes());
                                    }
                                }
                                // The closing "--BOUNDARY--" line ends the body and is written
                                // even when both maps are null.
                                sink.write(("--" + BOUNDARY + "--\r\n").getBytes());
                                sink.flush();
                            } catch (Exception e) {
                                // writeTo here is declared without checked exceptions, so failures
                                // are wrapped; execute then fails, and the outer catch reports the
                                // error under "20".
                                throw new RuntimeException(e);
                            }
                        }
                    }

            ).url(url);

            Request req = request.build();
            Response res = client().newCall(req).execute();
            int responseCode = res.code();
            if (responseCode == 200) {
                result.put("10", res.body().string());
                return result;
            } else if (responseCode / 100 == 3) {
                String loc = res.headers().get("Location");
                res.close();
                // A 3xx response re-sends all params and files to the Location target.
                return postImg(loc, files, params);
            } else {
                res.close();
                result.put("20", "状态码　：" + responseCode);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.put("20", e.getLocalizedMessage());
            return result;
        }
    }

    /**
     * Hands back the shared instance in place of any deserialized copy.
     */
    public Object readResolve(){
        return getInstance();
    }
}
