package solid.ren.skinlibrary.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.utils.SkinFileUtils;

/**
 * Stand-in for the skin library's manager (the library is not served). A skin is a package of
 * resources in a file of the skin folder; the bundled ones are recorded by name, and loading one
 * reads its resources and remembers it as the current skin. With no skin file the app's own
 * resources stay in use.
 */
public class SkinManager {
    private static final String TAG = "SkinManager";
    private static final String PREFS = "skin_library";
    private static final String KEY_CURRENT = "current_skin";
    private static final String KEY_FILES = "skin_files";
    private static SkinManager instance;

    /** how many skins the app bundles */
    public int skinNum;
    private Context context;
    private Resources skinResources;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Records a bundled skin's file name. */
    public void upDataSkinFileName(String name) {
        Set<String> names = new HashSet<>(prefs().getStringSet(KEY_FILES, new HashSet<String>()));
        names.add(name);
        prefs().edit().putStringSet(KEY_FILES, names).apply();
    }

    /** Deletes the copy of a bundled skin in the skin folder when it differs from the one in the assets. */
    public void deleteOldSkinFile(String name) {
        File copy = new File(SkinFileUtils.getSkinDir(context), name);
        if (!copy.exists()) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(SkinFileUtils.ASSET_DIR + "/" + name);
            long length = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    length += n;
                }
            } finally {
                in.close();
            }
            if (length != copy.length() && !copy.delete()) {
                Log.w(TAG, "cannot delete " + copy);
            }
        } catch (IOException e) {
            Log.w(TAG, "no bundled skin " + name, e);
        }
    }

    /** Loads the named skin file, or the current one when name is null. */
    public void loadSkin(String name) {
        if (name == null) {
            name = prefs().getString(KEY_CURRENT, null);
        }
        if (name == null) {
            return;
        }
        File file = new File(SkinFileUtils.getSkinDir(context), name);
        if (!file.exists()) {
            if (SkinConfig.isDebug()) {
                Log.d(TAG, "no skin file " + file);
            }
            return;
        }
        try {
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, file.getAbsolutePath());
            Resources base = context.getResources();
            skinResources = new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
            prefs().edit().putString(KEY_CURRENT, name).apply();
            if (SkinConfig.isDebug()) {
                Log.d(TAG, "skin " + name + " loaded");
            }
        } catch (Exception e) {
            skinResources = null;
            Log.w(TAG, "cannot load skin " + file, e);
        }
    }
}
