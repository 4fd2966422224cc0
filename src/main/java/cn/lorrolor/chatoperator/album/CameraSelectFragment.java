/*
 * Each time the page becomes visible while attached, it starts a GET_CONTENT picker for images.
 * The chosen item comes back to onActivityResult, which copies it on a pool thread into a new file
 * in the picture folder and passes that file's path to sendPicMsg. A cancelled pick, a missing
 * folder setting or a failed copy sends nothing, and a failed copy deletes the partial file.
 */
package cn.lorrolor.chatoperator.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.lorrolor.chatoperator.base.EmptyFragment;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The album page, empty itself: opening it lets the user pick a picture from the device's
 * gallery, which is copied into the SDK's picture folder and sent.
 */
public class CameraSelectFragment extends EmptyFragment {
    /**
     * The request code that ties the picker's result back to this fragment.
     */
    private static final int PICK_PICTURE = 301;

    @Override
    public void onVisiabilityChanged(boolean visiable) {
        // Showing the page again opens the picker again.
        if (visiable && isAdded()) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_PICTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        // The application context is taken on the calling thread so the worker does not rely on
        // the fragment still being attached.
        final android.content.Context context = getContext().getApplicationContext();
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
                if (globalUtil == null) {
                    return;
                }
                // The name is "album", the current time in milliseconds and ".jpg", whatever
                // format the picked picture has.
                File target = new File(globalUtil.picdir, "album" + System.currentTimeMillis() + ".jpg");
                // The result of mkdirs is ignored; if the folder cannot be made, opening the
                // output stream throws and the catch below handles it.
                target.getParentFile().mkdirs();
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies in 8 KiB chunks until read returns -1, writing only the n bytes read
                    // so the last partial chunk is not padded.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    target.delete();
                    return;
                }
                // The same path is passed as both the first and second argument.
                NSDKMsgUtils.getInstance().sendPicMsg(target.getAbsolutePath(), target.getAbsolutePath(), 0);
            }
        });
    }
}
