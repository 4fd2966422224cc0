/*
 * Implements the platform page as a plain AlertDialog list. It filters ShareSDK's platforms
 * through isPlatformEnabled, shows their names, and shares to the one tapped through
 * handlePlatform. When no listener was supplied, a ToastListener reports success, errors and
 * cancellation.
 */
package com.dalrevex.jinbi.onekeyshare.theme.classic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.dalrevex.jinbi.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 经典主题：平台列表对话框，分享结果以 Toast 提示
 */
public class ClassicTheme extends OnekeyShareThemeImpl {

    @Override
    protected void showPlatformPage(final Context context) {
        final ArrayList<Platform> platforms = new ArrayList<Platform>();
        for (Platform platform : ShareSDK.getPlatformList(context)) {
            if (isPlatformEnabled(platform)) platforms.add(platform);
        }
        // names is built index for index from platforms, so the dialog's which position maps
        // straight back to the same Platform in the click handler.
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).getName();
        }
        // Passing the application context means the listener holds no reference to the activity
        // that showed the dialog.
        if (actionListener == null) actionListener = new ToastListener(context.getApplicationContext());

        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handlePlatform(platforms.get(which));
            }
        }).show();
    }

    private static class ToastListener implements PlatformActionListener {
        private final Context context;

        ToastListener(Context context) {
            this.context = context;
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // Unlike the other two callbacks, which show fixed strings, this one shows the
            // throwable's own message.
            Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
        }
    }
}
