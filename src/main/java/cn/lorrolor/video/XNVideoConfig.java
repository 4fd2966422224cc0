/*
 * Checks free space on external storage: getFreeSpace multiplies block size by available blocks,
 * and checkFreeSpace reports whether that exceeds 20 MiB.
 */
package cn.lorrolor.video;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 公用配置
 */
public class XNVideoConfig {

    private long getFreeSpace() {
        long count;
        File root = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(root.getPath());
        // The long-returning StatFs methods exist from API 18; older versions use the int ones,
        // widened to long before the multiply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            count = stat.getBlockSizeLong();
            stat.getBlockCountLong();
            count *= stat.getAvailableBlocksLong();
        } else {
            count = stat.getBlockSize();
            stat.getBlockCount();
            count *= stat.getAvailableBlocks();
        }
        return count;
    }

    public boolean checkFreeSpace() {
        long space = getFreeSpace();
        // 20 × 1024 × 1024 = 20,971,520 bytes; exactly that much returns false.
        if (space > 20 * 1024 * 1024) {
            return true;
        } else {
            return false;
        }
    }

}
