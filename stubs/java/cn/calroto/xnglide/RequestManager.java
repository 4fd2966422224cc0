package cn.calroto.xnglide;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the renamed image library's request manager: starts a request for a model (a file,
 * a URL or a resource id) on glide 3.7.0's request manager.
 */
public class RequestManager {
    private final com.bumptech.glide.RequestManager manager;

    RequestManager(com.bumptech.glide.RequestManager manager) {
        this.manager = manager;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(manager, model);
    }
}
