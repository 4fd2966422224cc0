/*
 * Drives a legacy android.hardware.Camera for a portrait screen that takes photos and records
 * short videos. openCamera opens the camera for cameraFacing on a SurfaceTexture and runs
 * initCameraParameters, which sets focus, flash and rotation and picks one size, kept in
 * optimalPicSize, for pictures, preview and later the video in startMediaRecord. Most other
 * methods do nothing while mCamera is null, so openCamera must come first, and changing facing
 * closes and reopens the camera. Recording unlocks the camera for a MediaRecorder; stopMediaRecord
 * stops and releases the recorder and locks the camera again.
 */
package cn.lorrolor.video.camera;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.TextureView;
import android.widget.Toast;

import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

import com.lorrolor.xnchatui.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 相机管理类
 */

public final class CameraManager {

    private Application context;
    /**
     * Holds a CameraInfo facing constant, which is also passed as the camera id to Camera.open and
     * CamcorderProfile.get.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    //闪光灯模式(0:自动，1：常亮，2：关闭)
    private int cameraFlash = 2;
    /**
     * Null whenever no camera is open; most public methods check it before doing anything.
     */
    private Camera mCamera;
    private CamcorderProfile mProfile;
    private MediaRecorder mMediaRecorder;
    private TextureView textureView;
    private boolean isSupportFrontCamera = true;//是否支持前置摄像头(默认支持)
    private boolean isSupportFlashCamera = true;//是否支持闪光灯(默认支持)
    //相机类型(0:拍照，1：小视频)
    private int cameraType = 0;

    /**
     * The application context is used only for toasts and string resources.
     */
    public CameraManager(Application context) {

        this.context = context;
    }

    /**
     * 改变相机方向(拍照或录小视频)
     *
     * @param surface       SurfaceTexture
     * @param surfaceWidth  Surface宽
     * @param surfaceHeight Surface高
     */
    public void changeCameraFacing(SurfaceTexture surface, int surfaceWidth, int surfaceHeight) {
        // Looks for a camera on the opposite side and reopens on it. If no such camera is found,
        // nothing changes.
        if (isSupportFrontCamera) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            // Takes the first camera whose facing is opposite to the current one; it must close
            // first because openCamera does nothing while mCamera is set.
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, info);
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        closeCamera();
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                        openCamera(surface, surfaceWidth, surfaceHeight);
                        break;
                    }
                } else {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        closeCamera();
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        openCamera(surface, surfaceWidth, surfaceHeight);
                        break;
                    }
                }
            }
        } else { //不支持前置摄像头时，提示用户
            Toast.makeText(context, context.getResources().getString(R.string.nt_camera_remind_1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 改变flash模式(拍照或录小视频)
     *
     * @param surface       SurfaceTexture
     * @param surfaceWidth  Surface宽
     * @param surfaceHeight Surface高
     */
    public void changeCameraFlash(SurfaceTexture surface, int surfaceWidth, int surfaceHeight) {
        if (!isSupportFlashCamera) { //不支持flash闪光灯,提示用户
            Toast.makeText(context, context.getResources().getString(R.string.nt_camera_remind_2), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCamera != null) {
            Camera.Parameters camParam = mCamera.getParameters();
            if (camParam == null) {
                return;
            }
            // Each call advances one step: off becomes auto, auto becomes torch, torch becomes
            // off; the surface arguments are not used.
            switch (cameraFlash) {
                case 0:
                    cameraFlash = 1;
                    camParam.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    break;
                case 1:
                    cameraFlash = 2;
                    camParam.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    break;
                case 2:
                    cameraFlash = 0;
                    camParam.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    break;
                default:
                    break;
            }
            // The new mode only takes effect once the parameters are written back.
            mCamera.setParameters(camParam);
        }
    }

    /**
     * 释放Camera
     */
    public void closeCamera() {
        //重置当前相机类型
        cameraType = 0;

        if (mCamera != null) {
            try {
                // If stopPreview or release throws, the catch retries release and still clears
                // mCamera so openCamera can run again.
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                if (mCamera != null) {
                    mCamera.release();//再次确认释放
                    mCamera = null;
                }
            }
        }
    }

    public int getCameraFlash() {

        return cameraFlash;
    }

    /**
     * 聚焦
     *
     * @param x
     * @param y
     */
    public void handleFocusMetering(float x, float y) {

        if (mCamera == null) { //相机被释放了
            return;
        }

        Camera.Parameters params = mCamera.getParameters();
        Camera.Size previewSize = params.getPreviewSize();

        // The focus area is 300 and the metering area 450 units wide in the camera's -1000..1000
        // area coordinates, both centred on the tap.
        Rect focusRect = calculateTapArea(x, y, 1f, previewSize);
        Rect meteringRect = calculateTapArea(x, y, 1.5f, previewSize);

        // Cancels any autofocus in progress before new areas and a new mode are applied.
        mCamera.cancelAutoFocus();
        if (params.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<>();
            // Weight 1000 is the top of the 1..1000 range Camera.Area accepts; one area per list
            // fits any nonzero maximum.
            focusAreas.add(new Camera.Area(focusRect, 1000));

            params.setFocusAreas(focusAreas);
        }

        if (params.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(meteringRect, 1000));

            params.setMeteringAreas(meteringAreas);
        }

        final String currentFocusMode = params.getFocusMode();
        // Switches to single-shot auto focus for this tap and keeps the previous mode, for example
        // continuous picture, so the callback can restore it.
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        mCamera.setParameters(params);

        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                // Runs after the focus attempt, whether it succeeded or not, and returns the
                // camera to the mode it had before the tap.
                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(currentFocusMode);
                camera.setParameters(params);
            }
        });
    }

    /**
     * 焦距调整
     *
     * @param isZoomIn
     */
    public void handleZoom(boolean isZoomIn) {
        try {
            if (mCamera == null) {
                return;
            }

            Camera.Parameters params = mCamera.getParameters();
            if (params == null) {
                return;
            }

            if (params.isZoomSupported()) {
                int maxZoom = params.getMaxZoom();
                int zoom = params.getZoom();

                // Moves three zoom steps per call; zooming in is only attempted while the current
                // zoom is below getMaxZoom.
                if (isZoomIn && zoom < maxZoom) {
                    zoom += 3;
                } else if (zoom > 0) {
                    zoom -= 3;
                }

                params.setZoom(zoom);
                mCamera.setParameters(params);
            }
        } catch (Exception e) {
            // Failures are logged instead of reaching the caller.
            NLogger.e("Camera handleZoom报错！" + e.toString());
        }
    }

    public boolean isCameraFrontFacing() {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isSupportFlashCamera() {
        return isSupportFlashCamera;
    }

    public boolean isSupportFrontCamera() {
        return isSupportFrontCamera;
    }

    /**
     * 打开Camera
     *
     * @param surface       SurfaceTexture
     * @param surfaceWidth  canvas宽
     * @param surfaceHeight canvas高
     */
    public void openCamera(SurfaceTexture surface, int surfaceWidth, int surfaceHeight) {

        if (mCamera == null) {
            // Does nothing while a camera is already open, so reopening with a new facing needs
            // closeCamera first.
            mCamera = Camera.open(cameraFacing);
            // mProfile is only checked for null in startMediaRecord.
            mProfile = CamcorderProfile.get(cameraFacing, CamcorderProfile.QUALITY_HIGH);
            try {
                //设置预览方向,否则拍出来的照片可能是旋转过的
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewTexture(surface);
                initCameraParameters(cameraFacing, surfaceWidth, surfaceHeight);
                mCamera.startPreview();
            } catch (Exception e) {
                // On failure the camera is released and nulled so a later openCamera can try
                // again; mProfile keeps its value.
                NLogger.e(e.toString());
                if (mCamera != null) {
                    mCamera.release();//再次确认释放
                    mCamera = null;
                }
            }
        }
    }

    /**
     * 重新开启相机预览
     */
    public void restartPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();

            // Zoom goes back to 0 before the preview resumes, for example after takePicture, which
            // stops the preview.
            if (params.getZoom() > 0) {
                params.setZoom(0);
                mCamera.setParameters(params);
            }
            //重新开始预览
            mCamera.startPreview();
        } catch (Exception e) {
            NLogger.e(e.toString());
            // A failed restart releases the camera, so openCamera is needed before any further
            // use.
            if (mCamera != null) {
                mCamera.release();//再次确认释放
                mCamera = null;
            }
        }
    }

    /**
     * 切换相机摄影类型
     *
     * @param type 0:拍照, 1:录小视频
     */
    public void setCameraType(int type) {
        // The type is stored even with no open camera, so the next initCameraParameters picks the
        // matching focus mode; closeCamera resets it to 0, though.
        cameraType = type;
        if (mCamera == null) {
            return;
        }
        // Focus modes are only changed on the back camera, matching initCameraParameters.
        if (cameraFacing != Camera.CameraInfo.CAMERA_FACING_BACK) {
            return;
        }
        Camera.Parameters camParam = mCamera.getParameters();
        List<String> FocusModes = camParam.getSupportedFocusModes();
        if (FocusModes != null) {
            if (cameraType == 0) {
                if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    camParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE); // 连续对焦模式
                    // The raw keys are written into the parameter set as strings alongside the
                    // typed setters, and only when continuous picture focus is supported.
                    camParam.set("orientation", "portrait");
                    camParam.set("rotation", 90);
                }
            } else {
                if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    camParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
        }
        mCamera.setParameters(camParam);
    }

    public void setTextureView(TextureView textureView) {

        this.textureView = textureView;
    }

    /**
     * 开始录像
     *
     * @param mOutPath 视频输出路径
     */
    public boolean startMediaRecord(String mOutPath) {
        if (mCamera != null) {
            if (mProfile == null) {
                return false;
            }
            // The camera must be unlocked before MediaRecorder.setCamera can use it;
            // releaseMediaRecorder locks it again.
            mCamera.unlock();
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }
            // reset returns a reused recorder to its initial state so the setters below start from
            // scratch.
            mMediaRecorder.reset();
            // Hint 90 suits the back camera held in portrait; for the front camera the next call
            // overrides it with 270.
            mMediaRecorder.setOrientationHint(90);
            if (isCameraFrontFacing()) {
                mMediaRecorder.setOrientationHint(270);
            }
            mMediaRecorder.setCamera(mCamera);
            // MediaRecorder needs its sources before the output format, and the format before
            // size, encoders and rates, so this order must be kept.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // optimalPicSize must already have been chosen by initCameraParameters; preview,
            // picture and video then share one size.
            mMediaRecorder.setVideoSize(optimalPicSize.width, optimalPicSize.height);
            // 1024 * 1536 = 1,572,864 bits per second of video; the audio below is mono AAC at
            // 44,100 Hz and 64,000 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(1024 * 1536);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioEncodingBitRate(64000);
            mMediaRecorder.setAudioChannels(1);
            mMediaRecorder.setOutputFile(mOutPath);
            try {
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                // True only once the recorder has started; prepare or start failures are printed
                // and reported as false.
                return true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 停止录像
     */
    public void stopMediaRecord() {
        //重置当前相机类型
        cameraType = 0;

        // The recorder must be stopped before it is reset and released; releaseMediaRecorder then
        // hands the camera back by locking it.
        stopRecorder();
        releaseMediaRecorder();
    }

    /**
     * 拍照操作
     *
     * @param pictureCallback 拍照回调函数
     */
    public void takePhoto(Camera.PictureCallback pictureCallback) {
        if (mCamera != null) {
            try {
                // Only the JPEG callback is given, with no shutter or raw callbacks; the preview
                // stops after the capture and restartPreview resumes it.
                mCamera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                // A failed capture only shows a toast; the camera stays open.
                Toast.makeText(context, context.getResources().getString(R.string.nt_camera_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Rect calculateTapArea(float x, float y, float coefficient,
                                  Camera.Size previewSize) {
        int focusAreaSize = 300;
        // The coefficient scales the 300-unit base, so 1.5 gives 450 units.
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        // For example, x = 540 on a 1080-wide preview gives (int)(0.5 * 2000 - 1000) - 150 = -150.
        int left = clamp((int) (x / previewSize.width * 2000 - 1000) - areaSize / 2, -1000, 1000);
        int top = clamp((int) (y / previewSize.height * 2000 - 1000) - areaSize / 2, -1000, 1000);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);

        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Bounds a value to the closed range [min, max]; 1200 in -1000..1000 gives 1000.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * 过滤部分预览大小
     *
     * @param mPreviewSizes 相机支持的预览尺寸
     * @param height        canvas 高
     * @param width         canvas 宽
     */
    private List<Camera.Size> filterSizes(List<Camera.Size> mPreviewSizes, int height, int width) {
        if (mPreviewSizes != null && !mPreviewSizes.isEmpty()) {
            // Works on a copy so the caller's list is left as it was.
            List<Camera.Size> sizes = new ArrayList<Camera.Size>(mPreviewSizes.size());
            sizes.addAll(mPreviewSizes);
            for (Iterator<Camera.Size> it = sizes.iterator(); it.hasNext(); ) {
                Camera.Size size = it.next();
                // Drops sizes shorter than half of height, so with height 1920 any size under 960
                // high goes.
                if (size.height < height / 2) {
                    it.remove();
                }
            }
            // If every size would be dropped, the unfiltered list comes back, so filtering never
            // empties a non-empty list.
            if (sizes.isEmpty()) {
                return mPreviewSizes;
            }
            return sizes;
        }
        return mPreviewSizes;
    }

    /**
     * 获取最优的尺寸（宽高比最接近，宽度不超过1500）
     *
     * @param sizes         相机支持的预览尺寸
     * @param surfaceHeight canvas 高
     * @param surfaceWidth  canvas 宽
     */
    private Camera.Size getOptimalSize(List<Camera.Size> sizes, int surfaceHeight, int surfaceWidth) {
        // The target aspect is surfaceWidth / surfaceHeight as the caller passes them.
        float targetRatio = (float) surfaceWidth / surfaceHeight;

        Camera.Size optimalSize = null;
        float minRatioDiff = Float.MAX_VALUE;

        int minWidthDiff = Integer.MAX_VALUE;

        for (Camera.Size size : sizes) {
            // Sizes wider than 1500 are never chosen; if all are that wide, or the list is empty,
            // the result is null.
            if (size.width > 1500) {
                continue;
            }
            float ratio = (float) size.width / size.height;
            float ratioDiff = Math.abs(ratio - targetRatio);
            // The smallest ratio difference wins, and on an exact tie the width nearest
            // surfaceWidth wins: for a 1920 / 1080 target of about 1.778, 1280x720 (difference 0)
            // beats 1440x1080 (1.333, difference about 0.444).
            if (ratioDiff < minRatioDiff) {
                optimalSize = size;
                minRatioDiff = ratioDiff;
                minWidthDiff = Math.abs(surfaceWidth - size.width);
            } else if (ratioDiff == minRatioDiff) {
                int wDiff = Math.abs(surfaceWidth - size.width);
                if (wDiff < minWidthDiff) {
                    optimalSize = size;
                    minWidthDiff = wDiff;
                }
            }
        }

        return optimalSize;
    }

    private Camera.Size getOptimalSize2(List<Camera.Size> sizes, float ratio, float width) {
        Camera.Size optimalSize = null;
        for (int i = 0; i <= sizes.size() - 1; i++) {

            Camera.Size size = sizes.get(i);
            // Keeps only sizes whose height equals ratio exactly, and among them the one whose
            // width is nearest width; on equal distance the earlier size stays, and null comes
            // back when no height matches.
            if (size.height == ratio && (optimalSize == null || Math.abs(optimalSize.width - width) > Math.abs(width - size.width))) {
                optimalSize = size;
            }
        }
        return optimalSize;
    }

    /**
     * Size picked by initCameraParameters for pictures, preview and video recording; it stays null
     * until a camera opens with at least one shared size.
     */
    private Camera.Size optimalPicSize;

    /**
     * 初始化相机属性
     *
     * @param cameraId      相机对象Id
     * @param surfaceHeight canvas 高
     * @param surfaceWidth  canvas 宽
     */
    private void initCameraParameters(int cameraId, int surfaceHeight, int surfaceWidth) {
        Camera.Parameters camParas = mCamera.getParameters();

        // cameraId holds the facing value here, so focus modes are only set for the back camera.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {//后置摄像头时设置对焦模式
            List<String> FocusModes = camParas.getSupportedFocusModes();
            if (FocusModes != null) {
                if (cameraType == 0) {
                    if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        camParas.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE); // 连续对焦模式
                    }
                } else {
                    if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        camParas.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                }
            }
        }

        //旋转相机方向
        camParas.setRotation(90);
        //设置闪光灯
        switch (cameraFlash) {
            // Re-applies the stored flash state, so the mode chosen with changeCameraFlash
            // survives closing and reopening, for example after a facing change.
            case 0:
                camParas.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
            case 1:
                camParas.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                break;
            case 2:
                camParas.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
            default:
                break;
        }

        //部分参数的过滤
        List<Camera.Size> mPicSizes = filterSizes(camParas.getSupportedPictureSizes(), surfaceHeight, surfaceWidth);
        // Both lists are filtered with the same height before they are matched below.
        List<Camera.Size> mPreviewSizes = filterSizes(camParas.getSupportedPreviewSizes(), surfaceHeight, surfaceWidth);

        List<Camera.Size> mSupportedPreviewSizes = new ArrayList<>();
        List<Camera.Size> mStandardWithSupportedPreviewSizes = new ArrayList<>();

        //取出满足条件的预览尺寸和拍照尺寸
        float rate = (float) surfaceWidth / surfaceHeight;//宽高比尺寸相匹配 预览界面 相机界面
        // Keeps each picture size that also appears as a preview size with the same width and
        // height, so the size chosen can serve both.
        for (int i = 0; i < mPicSizes.size(); i++) {
            Camera.Size pic = mPicSizes.get(i);
            for (int j = 0; j < mPreviewSizes.size(); j++) {
                Camera.Size pre = mPreviewSizes.get(j);
                if (pic.width == pre.width && pic.height == pre.height) {
                    float supportedRATE = (float) pre.width / pre.height;
                    if (supportedRATE == rate) {
                        mStandardWithSupportedPreviewSizes.add(pic);
                    }
                    mSupportedPreviewSizes.add(pic);
                }
            }
        }

        // With no shared size the camera keeps its default picture and preview sizes, and
        // optimalPicSize keeps its previous value.
        if (!isEmpty(mSupportedPreviewSizes)) {
            optimalPicSize = getOptimalSize(mSupportedPreviewSizes, surfaceHeight, surfaceWidth);
            if (optimalPicSize == null) {
                // Fallback for when every shared size is wider than 1500.
                optimalPicSize = getOptimalSize2(mSupportedPreviewSizes, surfaceHeight, surfaceWidth);
            }
            //设置最合适的拍照尺寸
            camParas.setPictureSize(optimalPicSize.width, optimalPicSize.height);
            //设置预览尺寸
            camParas.setPreviewSize(optimalPicSize.width, optimalPicSize.height);
        }

        // Every change above reaches the camera in this one call.
        mCamera.setParameters(camParas);
    }

    //判断集合为空
    private <E> boolean isEmpty(List<E> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 释放服务对象
     */
    private void releaseMediaRecorder() {

        if (mMediaRecorder != null) {
            try {
                // reset and release free the recorder, and lock returns the camera to this process
                // after the unlock in startMediaRecord; if any step throws, the exception is
                // printed and the later steps are skipped.
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
                mCamera.lock();
            } catch (Exception pE) {
                pE.printStackTrace();
            }
        }
    }

    private void stopRecorder() {
        if (mMediaRecorder != null) {
            try {
                // stop can throw, for example when it is called right after start with nothing
                // recorded; catching it lets releaseMediaRecorder still run.
                mMediaRecorder.stop();
            } catch (Exception pE) {
                pE.printStackTrace();
            }
        }
    }
}
