package com.dalrevex.jinbi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.AboutActivity;
import com.dalrevex.jinbi.common.ApiPath;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;

public class AboutTest extends UserTest {
    private final PackageManager pm = app().getPackageManager();
    private final String pkg = app().getPackageName();

    /** Checks for an update and downloads the newer version it offers. */
    private static void update(AboutActivity about) throws Exception {
        File apk = new File(ApiPath.apkPath);
        apk.delete();
        click(about.findViewById(R.id.check_update_button));
        String offer = app().getString(R.string.update_dialog_msg) + "1. 新增心愿单\n2. 修复已知问题";
        waitFor(() -> dialog() != null && find(dialog().getWindow().getDecorView(), TextView.class, offer) != null);
        press("确定");
        waitFor(apk::exists);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsTheNewerVersionAndInstallsItWhenSignedLikeTheApp() throws Exception {
        // the storage the app's paths were taken from when its classes loaded (in an earlier test, maybe)
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ApiPath.appDir).getParent());
        AboutActivity about = open(AboutActivity.class, new Intent());
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // the file is the app's package, but carries no signature: not installed
        update(about);
        assertNull(shadowOf(about).getNextStartedActivity());
        PackageInfo archive = pm.getPackageArchiveInfo(ApiPath.apkPath, 0);
        assertEquals(pkg, archive.packageName);

        // the device reports the app and the file as signed with the same key (none is made here)
        Signature key = new Signature("3082010a0282010100c0ffee");
        shadowOf(pm).getInternalMutablePackageInfo(pkg).signatures = new Signature[]{key};
        archive.signatures = new Signature[]{key};
        shadowOf(pm).setPackageArchiveInfo(ApiPath.apkPath, archive);
        update(about);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.dalrevex.jinbi.fileProvider/apk/ujinbi.apk", install.getData().toString());
    }

    @Test
    public void upToDateSaysSo() throws Exception {
        shadowOf(pm).getInternalMutablePackageInfo(pkg).versionCode = 2;
        AboutActivity about = open(AboutActivity.class, new Intent());
        click(about.findViewById(R.id.check_update_button));
        assertEquals("当前已是最新版本", toast());
    }
}
