package cn.lorrolor.utils.imageutil;

import android.content.Context;

import com.lorrolor.nttools.Md5Util;

import java.io.File;

/** Files of downloaded pictures, one per URL, in the app's cache folder. */
public class ImageCache {
    private final File dir;

    public ImageCache(Context context) {
        dir = new File(context.getCacheDir(), "lorrolor_images");
        dir.mkdirs();
    }

    public File getFile(String url) {
        return new File(dir, Md5Util.md5(url));
    }
}
