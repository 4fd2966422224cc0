package cn.calroto.xnglide;

import android.content.Context;

/**
 * Stand-in for the entry class of the renamed image library the chat SDK uses (only this name and
 * the members the SDK calls). The library is not served; the loading is done by the served
 * glide 3.7.0 (com.bumptech.glide).
 */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(com.bumptech.glide.Glide.with(context));
    }
}
