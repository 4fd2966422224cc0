package solid.ren.skinlibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the skin library's file helper (the library is not served): skins are files in the
 * app's skin folder, copied there from the assets folder "skin".
 */
public class SkinFileUtils {
    public static final String ASSET_DIR = "skin";

    public static String getSkinDir(Context context) {
        File dir = new File(context.getFilesDir(), "skin");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Copies assets/skin/{name} into dir and gives the copy's path. */
    public static String copySkinAssetsToDir(Context context, String name, String dir) throws IOException {
        File target = new File(dir, name);
        InputStream in = context.getAssets().open(ASSET_DIR + "/" + name);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return target.getAbsolutePath();
    }
}
