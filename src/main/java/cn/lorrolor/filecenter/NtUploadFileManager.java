package cn.lorrolor.filecenter;

import android.text.TextUtils;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a message's media file to the file service: multipart POST
 * {file_server}/upload/{siteId}?type=picture|voice|video with the file under "file"; the reply JSON
 * is handed back as it is (see NSDKMsgUtils.postFileACK for its shape per type).
 */
public class NtUploadFileManager {
    private static final NtUploadFileManager INSTANCE = new NtUploadFileManager();

    public enum FileType {
        PICTURE("picture"), VOICE("voice"), VEDIO("video");

        final String name;

        FileType(String name) {
            this.name = name;
        }
    }

    public static NtUploadFileManager getInstance() {
        return INSTANCE;
    }

    /** The service's reply, "" when the file or the service is missing or the upload failed. */
    public String upLoadFile(String path, FileType fileType) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        Map<String, String> servers = SDKCoreManager.getInstance().getServer("上传文件");
        String host = servers == null ? null : servers.get("file_server");
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        Map<String, File> files = new HashMap<>();
        files.put("file", new File(path));
        Map<String, String> params = new HashMap<>();
        params.put("userid", SDKCoreManager.getInstance().getNtid());
        params.put("token", SDKCoreManager.getInstance().getToken());
        String url = host + "/upload/" + GlobalUtilFactory.siteId + "?type=" + fileType.name;
        String reply = NHttpUitls.getInstance().doPostFile(url, files, params).get("10");
        return reply == null ? "" : reply;
    }
}
