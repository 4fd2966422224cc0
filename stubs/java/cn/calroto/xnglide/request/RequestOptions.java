/*
 * Far fewer settings than Glide's RequestOptions: only these four exist, and a resource id of 0
 * counts as unset.
 */
package cn.calroto.xnglide.request;

import com.bumptech.glide.DrawableRequestBuilder;

/**
 * Stand-in for the renamed image library's request options: the placeholder and error images and
 * the scaling, put onto a glide 3.7.0 request.
 */
public class RequestOptions {
    private int placeholder;
    private int error;
    private boolean centerCrop;
    private boolean fitCenter;

    public RequestOptions error(int resourceId) {
        error = resourceId;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public RequestOptions centerCrop() {
        centerCrop = true;
        fitCenter = false;
        return this;
    }

    public RequestOptions fitCenterTransform() {
        fitCenter = true;
        centerCrop = false;
        return this;
    }

    public <T> DrawableRequestBuilder<T> applyTo(DrawableRequestBuilder<T> request) {
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        if (error != 0) {
            request = request.error(error);
        }
        if (centerCrop) {
            request = request.centerCrop();
        } else if (fitCenter) {
            request = request.fitCenter();
        }
        return request;
    }
}
