/*
 * Downloads a video in the background: doInBackground fetches the URL passed to execute with a GET
 * and writes the body to the local path given to the constructor, then onPostExecute hands the
 * saved file's absolute path to the LoadFinish callback on the main thread.
 */
package cn.lorrolor.video;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 视频下载AsyncTask
 */
public class XNLoadVideo extends AsyncTask<String, Integer, String> {
    private LoadFinish finish;
    private String     localPath;

    public XNLoadVideo(String path, LoadFinish back) {
        finish = back;
        localPath = path;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        // This local shadows the field and stays null unless the response is 200, so any other
        // status or an exception returns null.
        String localPath = null;
        InputStream is = null;
        FileOutputStream fs = null;
        try {
            String http = params[0];
            URL url = new URL(http);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            // Creates missing parent directories before the file is opened for writing.
            File f = new File(this.localPath).getParentFile();
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(this.localPath);
            if (conn.getResponseCode() == 200) {
                fs = new FileOutputStream(file);
                is = conn.getInputStream();
                // Copies the body in 1 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fs.write(buffer, 0, len);
                }
                localPath = file.getAbsolutePath();
            }
            return localPath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fs != null)
                    fs.close();

                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return localPath;
    }

    @Override
    protected void onPostExecute(String s) {
        // Skips the callback on a null or empty result, so a failed download gives the caller no
        // call.
        if (!TextUtils.isEmpty(s)) {
            finish.onFininshed(s);
        }
    }

    interface LoadFinish {
        void onFininshed(String path);
    }
}
