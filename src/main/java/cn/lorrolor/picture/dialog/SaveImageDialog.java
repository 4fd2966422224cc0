/*
 * A dialog with a single button: the button closes the dialog, then copies or downloads the
 * picture on a pool thread into the public Pictures folder. Only a saved file is passed to the
 * media scan. The outcome toast is posted back to the main thread.
 */
package cn.lorrolor.picture.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.view.View;
import android.widget.Toast;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.utils.imageutil.BitmapUtil;

import com.lorrolor.nttools.FileUtils;
import com.lorrolor.xnchatui.R;

import java.io.File;

/** Offers to save a picture (a URL or a local file) into the device's picture folder. */
public class SaveImageDialog extends Dialog {
    /**
     * Either a URL beginning with "http" (https included) or a local file path.
     */
    private final String path;

    public SaveImageDialog(Context context, String path) {
        super(context);
        this.path = path;
        Button save = new Button(context);
        save.setText("保存图片");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first; save keeps only the application context, so it does not depend
                // on the dialog.
                dismiss();
                save();
            }
        });
        setContentView(save);
    }

    private void save() {
        final Context context = getContext().getApplicationContext();
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The result is ignored; an existing folder is fine, and a failure shows up as a
                // failed save.
                dir.mkdirs();
                File target = new File(dir, new File(path).getName());
                boolean saved;
                if (path.startsWith("http")) {
                    saved = NHttpUitls.getInstance().doGetFile(path, target) != null;
                } else {
                    // copyFile reports success with 0.
                    saved = FileUtils.copyFile(new File(path), target.getAbsolutePath()) == 0;
                }
                if (saved) {
                    BitmapUtil.scanPhoto(context, target);
                }
                final int text = saved ? R.string.xn_tt_savepicture_success : R.string.xn_tt_savepicture_fail;
                // Toasts need a looper thread, and the pool thread has none.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
