/*
 * Displays images in ImageViews by building one Glide request per call, using an existing local
 * file when there is one and otherwise a remote URL whose multi-byte characters are
 * percent-encoded. A single application-wide instance, created lazily by getInstance, holds the
 * switch that gates loading and the Handler to notify. The public DisplayImage overloads store
 * that Handler and hand off to showPic. showPic picks the placeholder, error image, scaling and
 * thumbnail multiplier from the image type. The shared listener sends message 100 to the stored
 * Handler when a showPic load succeeds, and destoryHandler removes pending 100 messages and drops
 * the Handler.
 */
package cn.lorrolor.utils.imageutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.calroto.xnglide.Glide;
import cn.calroto.xnglide.RequestBuilder;
import cn.calroto.xnglide.load.DataSource;
import cn.calroto.xnglide.load.engine.GlideException;
import cn.calroto.xnglide.load.resource.drawable.DrawableTransitionOptions;
import cn.calroto.xnglide.request.RequestListener;
import cn.calroto.xnglide.request.RequestOptions;
import cn.calroto.xnglide.request.target.Target;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageShow{
    private static final int TIME_OUT_CONNECT = 5000;
    private static final int TIME_OUT_LOAD = 30000;
    public static final int IMAGE_ICON = 1;
    public final static int IMAGE_THUMB = 2; // 缩略图
    public final static int IMAGE_BIG = 3; // 大图
    public final static int IMAGE_NORMAL = 4;
    public final static int IMAGE_GIF = 5; // gif
    public final static int IMAGE_APP_ICON_GRAY = 6; // 灰度头像
    public final static int IMAGE_APP_ICON = 7; // 头像
    public final static int IMAGE_PHOTO = 8; // 居中裁剪显示
    private static ImageShow loader;
    private Map<ImageView, String> _imageViewsMap = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());
    private ImageCache _fileCache;
    private Context _context;
    private Handler imagereadyhandler;// 通知图片加载完毕的handler
    /**
     * When false, showPic returns at once, so no request is made and the view keeps whatever it
     * showed; setWifiLoader is the only setter.
     */
    private boolean wifiLoader = true;// 自动加载图片

    private ImageShow(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to
        // the caller's Activity or view context.
        this._context = context.getApplicationContext();
    }

    /**
     * 显示图片
     *
     * @param localurl      本地地址
     * @param remoteurl     远程地址
     * @param imageView     加载的IMAGEVIEW
     * @param failimage     失败时显示的圖片
     */
    private void DisplayImage(String localurl, String remoteurl,
                              ImageView imageView, WebView webView, int defaultimage,
                              int requiredSize, int failimage, int imageType, boolean isCompress) {
        if (wifiLoader) {
            showPic(localurl, remoteurl,
                    imageView, defaultimage, failimage, imageType, true);
        }
    }

    /**
     * 释放单例
     */
    public static void destoryInstance() {
        if (loader == null) {
            return;
        }
        // Only the static reference is dropped; the next getInstance builds a fresh instance with
        // loading enabled and no Handler, while callers still holding the old one keep using it.
        loader = null;
    }

    /**
     * Synchronized lazy creation; the context argument matters only on the first call at startup
     * or after destoryInstance, and later calls return the existing instance unchanged.
     */
    public static synchronized ImageShow getInstance(Context context) {
        if (loader == null) {
            loader = new ImageShow(context);
        }

        return loader;
    }

    private void showPic(String localurl, String remoteurl,
                         ImageView imageView, int defaultimage, int failimage, int imageType,
                         boolean isdefart) {
        if (!wifiLoader) {
            return;
        }
        // Every request gets failimage as its error drawable; IMAGE_PHOTO adds center cropping and
        // IMAGE_BIG fit-center, while other types keep the library's default scaling.
        RequestOptions options = new RequestOptions()
                .error(failimage);
        if (imageType == IMAGE_PHOTO) {
            options.centerCrop();
        } else if (imageType == IMAGE_BIG) {
            options.fitCenterTransform();
        }
        // isdefart is false only when called from DisplayImageNoPlace, which therefore shows no
        // placeholder while loading.
        if(isdefart) { // 显示默认图片
            options.placeholder(defaultimage);
        }
        RequestBuilder<Drawable> drawableRequestBuilder;
        // An existing local file wins: its request is started and the method returns, so the
        // remote URL is used only when localurl is null, empty or names a missing file.
        if(localurl != null && localurl.length() != 0) {
            File file = new File(localurl);
            if(file.exists()) {
                drawableRequestBuilder = Glide
                        .with(_context)
                        .load(file)
                        .listener(localListener)
                        .transition(DrawableTransitionOptions.withCrossFade(50))
                        .apply(options)
                        .thumbnail(switchType(imageType));
                drawableRequestBuilder
                        .into(imageView);
                return;
            }
        }

        // With no remote URL nothing is requested, and the view keeps its current content rather
        // than the placeholder.
        if(remoteurl == null || remoteurl.length() == 0) {
            return;
        }

        // The remote string goes through toURLEncoded first, so a path containing 中 is requested
        // with that character replaced by %E4%B8%AD.
        drawableRequestBuilder = Glide
                .with(_context)
                .load(toURLEncoded(remoteurl))
                .listener(localListener)
                .transition(DrawableTransitionOptions.withCrossFade(50))
                .thumbnail(switchType(imageType))
                .apply(options);
        drawableRequestBuilder
                .into(imageView);
    }

    /**
     * Returns the multiplier passed to thumbnail(): 0.3 for IMAGE_PHOTO, IMAGE_THUMB and
     * IMAGE_BIG, 0.8 for IMAGE_NORMAL, and 1.0 for every other type, such as IMAGE_GIF or
     * IMAGE_ICON.
     */
    private float switchType(int imageType) {
        switch (imageType) {
            case IMAGE_PHOTO:
                return 0.3f;
            case IMAGE_THUMB:
                return 0.3f;
            case IMAGE_NORMAL:
                return 0.8f;
            case IMAGE_BIG:
                return 0.3f;
        }
        return 1.0f;
    }

    // 防止中文乱码
    private String toURLEncoded(String paramString) {
        if (paramString == null) {
            return paramString;
        }
        // Walks the string one char at a time. Any char that takes more than one byte in the
        // platform default charset has every occurrence replaced by its UTF-8 percent-encoding,
        // while single-byte chars such as / and ? stay as they are. The inserted %XX text is
        // ASCII, so the loop simply steps over it. An encoding failure is printed, and the string
        // is returned with whatever was encoded so far.
        try {
            String str = "";

            for (int i = 0; i < paramString.length(); i++) {
                str = paramString.charAt(i) + "";
                byte[] b = str.getBytes();

                if (b.length > 1) {
                    String card = paramString.substring(i, i + 1);
                    paramString = paramString.replace(card,
                            URLEncoder.encode(card, "UTF-8"));
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }

        return paramString;
    }

    /**
     * 显示本地图片
     *
     * @param imageType
     * @param url
     * @param resId
     * @param imageView
     */
    public void DisplayImage(int imageType, String url, int resId,
                             ImageView imageView) {
        // Shows a drawable resource with a 200 ms cross-fade. url is ignored, no placeholder or
        // error image is set, the listener is not attached and wifiLoader is not checked.
        Glide
                .with(_context)
                .load(resId)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .thumbnail(switchType(imageType))
                .into(imageView);
    }

    /**
     * 异步下载并显示图片
     *
     * @param imageType     图片类型
     * @param localPath     显示本地图片
     * @param remoteurl     远程图片
     * @param imageView     显示区域
     * @param webView
     * @param defaultimage  默认显示图片
     * @param imagereadyhandler 读取图片完成之后显示通知Handler
     */
    public void DisplayImage(int imageType, String localPath, String remoteurl,
                             ImageView imageView, WebView webView, int defaultimage,
                             int failimage, Handler imagereadyhandler) {
        // A blank remote URL falls back to localPath, so when no file exists there, showPic tries
        // that same path as its remote source.
        if (remoteurl == null || remoteurl.trim().length() == 0) {
            remoteurl = localPath;
        }
        // The Handler is stored on the shared instance. The most recent caller's Handler therefore
        // gets message 100 for every later successful load, including loads started by earlier
        // callers.
        this.imagereadyhandler = imagereadyhandler;
        showPic(localPath, remoteurl,
                imageView, defaultimage, failimage, imageType, true);

    }

    /**
     * 异步下载并显示图片
     *
     * @param imageType     图片类型
     * @param localPath     本地图片
     * @param remoteurl     远程图片
     * @param imageView     显示区域
     * @param webView
     * @param defaultimage  默认显示图片
     * @param isCompress    是否压缩
     * @param imagereadyhandler 读取图片完成之后显示通知Handler
     */
    public void DisplayImage(int imageType, String localPath, String remoteurl,
                             ImageView imageView, WebView webView, int defaultimage,
                             int failimage, boolean isCompress, Handler imagereadyhandler) {
        if (remoteurl == null || remoteurl.trim().length() == 0) {
            remoteurl = localPath;
        }

        this.imagereadyhandler = imagereadyhandler;
        showPic(localPath, remoteurl,
                imageView, defaultimage, failimage, imageType, true);
    }

    /**
     * 异步下载并显示图片
     *
     *
     * @param localPath     本地图片
     * @param remoteurl     远程图片
     * @param imageView     显示区域
     * @param widthreq      默认显示图片
     * @param heightreq     失败时显示的图片
     */
    public void DisplayImageNoPlace(String localPath, String remoteurl,
                                    ImageView imageView, int widthreq, int heightreq,
                                    int imageType) {
        // Passes false for isdefart, so showPic sets no placeholder for these loads.
        showPic(localPath, remoteurl,
                imageView, widthreq, heightreq, imageType, false);
    }

    /**
     * 销毁Handler
     *
     */
    public void destoryHandler() {
        // Removing queued 100 messages keeps the released Handler from receiving notifications
        // already posted; clearing the field stops the listener from sending new ones.
        if (imagereadyhandler != null) {
            imagereadyhandler.removeMessages(100);
        }
        imagereadyhandler = null;

    }

    /**
     * 设置自动下载
     */
    public void setWifiLoader(boolean wifiLoader) {
        this.wifiLoader = wifiLoader;
    }

    /**
     * Both callbacks return false, so the library still applies its own handling of the result and
     * sets the drawable or the error image on the target.
     */
    RequestListener<Drawable> localListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (imagereadyhandler != null) { // 通知刷新列表
                imagereadyhandler.sendEmptyMessage(100);
            }
            return false;
        }
    };
}
