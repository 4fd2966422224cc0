/*
 * Builds and sends one HTTP call with OkHttp and hands its outcome to an ActionCallback.
 * Subclasses fill params and choose behaviour through the overridable flags: login token, signing,
 * caching and cancelability. sendRequest signs, sendDirectRequest adds the token, buildRequest
 * turns params into a GET query or POST body, and enqueue runs it on the shared client. Replies
 * arrive on OkHttp's thread and go through deliver, which drops them once the screen owning the
 * callback has gone.
 */
package com.jinbi.network.action;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.jinbi.network.RootApp;
import com.jinbi.network.common.ApiConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One call of the shop API. The name given to the constructor is an API name, sent to
 * {@code SERVER_URL/api/<name>}, or a full URL used as it is. Parameters go in the query (GET)
 * or the form body (POST, multipart when files are set) and, unless the request opts out, are
 * signed: appid and timestamp are added and {@code sign} = MD5 of the sorted key+value pairs
 * plus the salt, upper-cased. Replies reach the callback on the main thread.
 */
public abstract class BaseRequest implements ApiAction {
    private static final String TAG = "BaseRequest";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Built once per process by client() and shared by all requests, along with its connection
     * pool and cache.
     */
    private static OkHttpClient client;

    private final ActionCallback callback;
    private final String api;
    /**
     * Insertion order is the order of the query or form fields; signing sorts a copy, so this
     * order does not change the sign, and putting a key again replaces its value in place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private RequestMethod method = RequestMethod.GET;
    private String fileField;
    private List<File> files;
    private boolean showLoading = true;

    public BaseRequest(ActionCallback callback, String api) {
        this.callback = callback;
        this.api = api;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean showLoading() {
        return showLoading;
    }

    /** A non-cancelable request still reports its reply after its screen has gone. */
    public boolean isNonCancelable() {
        return false;
    }

    /** A request that needs login carries the stored token as {@code tokenId}. */
    public boolean needsLogin() {
        return false;
    }

    public boolean needsEncryption() {
        // Returning false sends the params without appid, timestamp or sign.
        return true;
    }

    /** False makes the request skip the HTTP cache and ask the server. */
    public boolean shouldCache() {
        // With true, OkHttp may answer from its disk cache when the client has one and the cache
        // headers allow it.
        return true;
    }

    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    /** Sends the files as multipart parts named {@code field} (the request becomes a POST). */
    public void setFiles(String field, List<File> files) {
        // The list is copied, so the caller may change its own afterwards; a later setMethod(GET)
        // sends a GET that leaves the files out.
        this.fileField = field;
        this.files = new ArrayList<>(files);
        this.method = RequestMethod.POST;
    }

    @Override
    public String getActionName() {
        return api;
    }

    @Override
    public boolean isShowLoading() {
        return showLoading();
    }

    @Override
    public boolean isRawResponse() {
        return isFullUrl();
    }

    /** Sends the request, signed unless {@link #needsEncryption()} says no. */
    public void sendRequest() {
        if (needsEncryption()) {
            sign();
        }
        sendDirectRequest();
    }

    /** Sends the parameters as they are. */
    protected void sendDirectRequest() {
        if (needsLogin()) {
            // RootApp's context stays null until the Application's onCreate has run, and then
            // tokenId is sent empty, as it is when no token is stored.
            Context context = RootApp.getContext();
            params.put("tokenId", context == null ? ""
                    : context.getSharedPreferences("jinbi_union", Context.MODE_PRIVATE).getString("user_token", ""));
        }
        enqueue(buildRequest(), false);
    }

    /** Fetches the bytes at the URL; progress and the bytes go to the callback. */
    public void download() {
        // A plain GET of url(): no params, signing, token or cache override; the body comes back
        // through read, which reports progress.
        enqueue(new Request.Builder().url(url()).build(), true);
    }

    private boolean isFullUrl() {
        return api.startsWith("http://") || api.startsWith("https://");
    }

    private String url() {
        return isFullUrl() ? api : ApiConstant.SERVER_URL + "/api/" + api;
    }

    private void sign() {
        // Both are put before sorting, so they are signed too; the timestamp is fresh on every
        // send.
        params.put("appid", ApiConstant.APP_ID);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Removed so a sign from an earlier send is not hashed into the new one.
        params.remove("sign");
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys by String.compareTo, so params a=1 and b=2 give "a1", then "appid"
        // and the app id, then "b2", then "timestamp" and the millis, then the salt; a null value
        // is appended as "null".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append(e.getValue());
        }
        sb.append(ApiConstant.SIGN_SALT);
        // The whole text, salt included, is upper-cased before hashing, so values that differ only
        // in case give the same sign.
        params.put("sign", md5(sb.toString().toUpperCase()));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // MD5 gives 16 bytes; %02X turns each one, negative ones included, into two upper-case
            // hex digits, 32 characters in all.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        // FORCE_NETWORK makes OkHttp skip any cached copy and ask the server.
        if (!shouldCache()) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        if (method == RequestMethod.GET) {
            HttpUrl.Builder url = HttpUrl.get(url()).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            return builder.url(url.build()).build();
        }
        RequestBody body;
        // Multipart is used only after setFiles; an empty list still gives a multipart body
        // holding just the fields.
        if (files != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
            for (File file : files) {
                // Each file is its own part under the same field name, with its file name and a
                // generic binary type.
                multipart.addFormDataPart(fileField, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = form.build();
        }
        return builder.url(url()).post(body).build();
    }

    private static synchronized OkHttpClient client() {
        // Synchronized so two first requests on different threads cannot build two clients.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Context context = RootApp.getContext();
            // If the first request comes before RootApp.onCreate, the client is built without a
            // cache and keeps none for the life of the process.
            if (context != null) {
                // 10 × 1024 × 1024 = 10485760 bytes, in an "http" folder under the app's cache
                // directory.
                builder.cache(new Cache(new File(context.getCacheDir(), "http"), 10 * 1024 * 1024));
            }
            client = builder.build();
        }
        return client;
    }

    private void enqueue(final Request request, final boolean binary) {
        if (ApiConstant.isDebug()) {
            Log.d(TAG, "Request -> " + request.url());
        }
        // Called directly on the caller's thread before the call is queued, without the isGone
        // check.
        callback.onStart(this);
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, api + " failed: " + e);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every branch, so the text and bytes are
                // copied into final locals before the posted Runnables use them.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status goes down the failure path, so the callback sees
                        // onFailure with no status code.
                        onFailure(call, new IOException("HTTP " + response.code()));
                    } else if (binary) {
                        final byte[] bytes = read(body);
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDownloadSuccess(BaseRequest.this, bytes);
                            }
                        });
                    } else {
                        final String text = body.string();
                        if (ApiConstant.isDebug()) {
                            Log.d(TAG, api + " <- " + text);
                        }
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(BaseRequest.this, text);
                            }
                        });
                    }
                }
            }
        });
    }

    private byte[] read(ResponseBody body) throws IOException {
        // This is -1 when the server sends no length, and it is passed to onProgress as it is.
        final long total = body.contentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            // Each chunk posts one progress event with the running total: a 20000-byte body read
            // in full 8192-byte chunks reports 8192, 16384 and 20000.
            final long current = out.size();
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(BaseRequest.this, current, total);
                }
            });
        }
        return out.toByteArray();
    }

    /** Runs on the main thread, unless the screen that asked has gone and the request may be cancelled. */
    private void deliver(final Runnable runnable) {
        // The gone check runs when the Runnable reaches the main thread, not when it is posted, so
        // a screen closed in between gets nothing.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (isNonCancelable() || !isGone()) {
                    runnable.run();
                }
            }
        });
    }

    private boolean isGone() {
        if (callback instanceof Activity) {
            return ((Activity) callback).isFinishing();
        }
        // A fragment without an activity counts as gone; callbacks that are neither an Activity
        // nor this Fragment type never count as gone.
        if (callback instanceof Fragment) {
            return ((Fragment) callback).getActivity() == null;
        }
        return false;
    }
}
