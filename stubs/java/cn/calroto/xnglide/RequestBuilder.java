package cn.calroto.xnglide;

import android.widget.ImageView;

import cn.calroto.xnglide.load.DataSource;
import cn.calroto.xnglide.load.engine.GlideException;
import cn.calroto.xnglide.load.resource.drawable.DrawableTransitionOptions;
import cn.calroto.xnglide.request.FutureTarget;
import cn.calroto.xnglide.request.RequestListener;
import cn.calroto.xnglide.request.RequestOptions;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the renamed image library's request builder: collects the listener, cross-fade,
 * thumbnail and options of one request and runs it on glide 3.7.0 when it is put into a view or
 * downloaded.
 */
public class RequestBuilder<TranscodeType> {
    private final com.bumptech.glide.RequestManager manager;
    private final Object model;
    private RequestListener<TranscodeType> listener;
    private int crossFade = -1;
    private float thumbnail = 1f;
    private RequestOptions options;

    RequestBuilder(com.bumptech.glide.RequestManager manager, Object model) {
        this.manager = manager;
        this.model = model;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        this.listener = listener;
        return this;
    }

    public RequestBuilder<TranscodeType> transition(DrawableTransitionOptions transition) {
        crossFade = transition.duration;
        return this;
    }

    /**
     * Replaces any options set before, unlike the library's RequestBuilder.apply, which merges
     * them into the options already set.
     */
    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        thumbnail = sizeMultiplier;
        return this;
    }

    public void into(ImageView view) {
        DrawableRequestBuilder<Object> request = manager.load(model);
        if (options != null) {
            request = options.applyTo(request);
        }
        if (crossFade >= 0) {
            request = request.crossFade(crossFade);
        }
        if (thumbnail > 0f && thumbnail < 1f) {
            request = request.thumbnail(thumbnail);
        }
        if (listener != null) {
            // The listener is given null where the library passes the request's Target.
            request = request.listener(new com.bumptech.glide.request.RequestListener<Object, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return listener.onLoadFailed(new GlideException("load failed: " + model, e), model, null, isFirstResource);
                }

                @Override
                @SuppressWarnings("unchecked")
                public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    // The source is guessed from the model: a string with "://" counts as remote
                    // and anything else as local, and disk-cache sources are never reported as the
                    // library would report them.
                    DataSource source = isFromMemoryCache ? DataSource.MEMORY_CACHE
                            : model instanceof String && ((String) model).contains("://") ? DataSource.REMOTE : DataSource.LOCAL;
                    return listener.onResourceReady((TranscodeType) resource, model, null, source, isFirstResource);
                }
            });
        }
        request.into(view);
    }

    /** Fetches the model into the disk cache; the future gives the cached file. */
    public FutureTarget<File> downloadOnly(int width, int height) {
        final com.bumptech.glide.request.FutureTarget<File> future = manager.load(model).downloadOnly(width, height);
        return new FutureTarget<File>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return future.cancel(mayInterruptIfRunning);
            }

            @Override
            public boolean isCancelled() {
                return future.isCancelled();
            }

            @Override
            public boolean isDone() {
                return future.isDone();
            }

            @Override
            public File get() throws InterruptedException, ExecutionException {
                return future.get();
            }

            @Override
            public File get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return future.get(timeout, unit);
            }
        };
    }
}
