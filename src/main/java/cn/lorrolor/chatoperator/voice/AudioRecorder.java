package cn.lorrolor.chatoperator.voice;

import android.media.MediaRecorder;

import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.io.File;

/** Records a voice message (AMR, from the microphone) into the audio folder. */
public class AudioRecorder {

    /** The microphone could not be had (permission refused). */
    public static class RecordInterceptByPermissionException extends Exception {
        RecordInterceptByPermissionException(Throwable cause) {
            super(cause);
        }
    }

    private final String fileName;
    private MediaRecorder recorder;
    private long startMillis;
    private boolean recording;

    public AudioRecorder(String fileName) {
        this.fileName = fileName;
    }

    /** Starts recording; the path of the file being written. */
    public String start() throws RecordInterceptByPermissionException {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        File dir = new File(globalUtil != null ? globalUtil.audiodir : System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        String path = new File(dir, fileName + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            new File(path).createNewFile();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            throw new RecordInterceptByPermissionException(e);
        }
        startMillis = System.currentTimeMillis();
        recording = true;
        return path;
    }

    /** Stops; the length recorded, in seconds. */
    public float stop() {
        if (!recording) {
            return 0;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was written
        }
        recorder.release();
        recorder = null;
        return (System.currentTimeMillis() - startMillis) / 1000f;
    }

    /** The loudest level since the last call, 1 when silent. */
    public int getAmplitude() {
        try {
            return recording ? Math.max(1, recorder.getMaxAmplitude()) : 1;
        } catch (RuntimeException e) {
            return 1;
        }
    }

    public boolean isRecording() {
        return recording;
    }
}
