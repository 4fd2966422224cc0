package com.jinbi.network;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the app: gives the network library the application context (the stored
 * login token and the HTTP cache folder).
 */
public class RootApp extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
