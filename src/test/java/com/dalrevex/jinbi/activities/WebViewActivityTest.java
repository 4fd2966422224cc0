package com.dalrevex.jinbi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.ServerTest;
import com.dalrevex.jinbi.activity.WebViewActivity;
import com.dalrevex.jinbi.util.SpUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebViewActivityTest extends ServerTest {

    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.put(app, "user_id", 1001);
        SpUtil.putString(app, "user_token", "stale");
        SpUtil.putString(app, "app_config", "{\"h5_domain\":\"" + shop.url() + "\",\"domains\":[\"" + shop.url() + "\"]}");
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", shop.url() + "/h5/activity");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        android.view.View inner = web.getView();
        System.out.println("INNER " + inner);
        android.webkit.WebView sys = (android.webkit.WebView) inner;
        System.out.println("URL " + shadowOf(sys).getLastLoadedUrl());
        System.out.println("JS " + shadowOf(sys).getJavascriptInterface("UserModel"));
    }
}
