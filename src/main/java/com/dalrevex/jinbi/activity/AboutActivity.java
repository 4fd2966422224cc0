/*
 * Shows the app's version and checks the server for an update, then downloads, verifies and
 * installs a new APK. A tap on the check button sends the base_version_get request, and its JSON
 * reply is parsed into an UpdateModel and offered in a dialog. Confirming starts an
 * ApkDownloadAction on the model's URL. Its progress updates the loading message, and its bytes
 * arrive in onDownloadSuccess. The bytes are written to ApiPath.apkPath, and the installer is
 * launched only if that file's package name and signatures match the running app.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jinbi.network.action.ApiAction;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.common.ApiPath;
import com.dalrevex.jinbi.model.UpdateModel;
import com.dalrevex.jinbi.request.ApkDownloadAction;
import com.dalrevex.jinbi.request.UpdateRequest;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.FileCacheUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * The dialog is not cancelable, so the user must pick OK or Cancel. OK dismisses the dialog
     * and then starts the download.
     */
    private void showUpdateDialog(final UpdateModel model) {
        String msg = getResources().getString(R.string.update_dialog_msg) + model.getRemark();
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.dialog_title)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        downloadApk(model);
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri mUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mUri = FileProvider.getUriForFile(this, "com.dalrevex.jinbi.fileProvider", apkFile);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mUri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(mUri, "application/vnd.android.package-archive");
        startActivityForResult(intent, 100);
    }

    /**
     * A failed write is only printed. The install step still runs if a file exists at the path and
     * passes the signature check.
     */
    private void saveApk(byte[] apkData) {
        try {
            FileCacheUtil.writeFile(ApiPath.apkPath, apkData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File apkFile = new File(ApiPath.apkPath);
        if (apkFile.exists() && matchesInstalledSignature(apkFile)) {
            installApk(apkFile);
        }
    }

    /**
     * Returns true only when the APK parses, carries signatures, declares this app's package name,
     * and has a signature array equal to the installed one element by element. A missing installed
     * package also gives false.
     */
    private boolean matchesInstalledSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void downloadApk(UpdateModel updateModel) {
        new ApkDownloadAction(AboutActivity.this, updateModel.getUrl()).execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected int getTitleResId() {
        return R.string.about_us_title;
    }

    @Override
    public void initData() {
        tvVersion.setText(AppUtil.getVersionName(this));
    }

    @OnClick(R.id.check_update_button)
    public void checkUpdate() {
        // No version comparison happens here. The server gets local_version_code, and any reply
        // that parses leads to the update dialog.
        UpdateRequest action = new UpdateRequest(this, "base_version_get");
        action.addParam("appcode", "ujinbi001");
        action.addParam("local_version_code", AppUtil.getVersionCode(this) + "");
        action.execute();
    }

    @Override
    public void onDownloadSuccess(ApiAction request, byte[] result) {
        // super runs first, and only results from an ApkDownloadAction are treated as APK bytes.
        super.onDownloadSuccess(request, result);
        if (request instanceof ApkDownloadAction) {
            saveApk(result);
        }
    }

    @Override
    public void onProgress(ApiAction request, long progress, long max) {
        // Example: progress 512 of max 2048 gives 0.25, which is formatted as "25". DecimalFormat
        // rounds half-even, so 12.5 shows as "12". A max of 0 makes the float division yield NaN
        // or Infinity instead of throwing.
        float rate = (float) progress / max;
        DecimalFormat decimalFormat = new DecimalFormat("0");
        String rateStr = decimalFormat.format(rate * 100f);
        if (loadingFragment != null) {
            loadingFragment.setMessage(getString(R.string.update_downloading_rate, rateStr));
        }
    }

    @Override
    public void onSuccess(String tag, JSONObject response) {
        if ("base_version_get".equals(tag)) {
            UpdateModel updateModel = new Gson().fromJson(response.toString(), UpdateModel.class);
            if (updateModel != null) {
                showUpdateDialog(updateModel);
            }
        }
    }
}
