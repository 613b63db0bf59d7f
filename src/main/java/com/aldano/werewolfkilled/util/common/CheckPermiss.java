/*
 * Checks two device capabilities: whether the audio-recording permission is granted, and whether a
 * camera can actually be opened.
 */
package com.aldano.werewolfkilled.util.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;

/**
 * 进入房间前检查录音与摄像头权限
 */
public class CheckPermiss {

    /**
     * 是否有录音权限
     */
    public static boolean isHasPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 摄像头是否可用（打开一次并释放）
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Opening the camera is the test itself: a null result or any exception counts as
            // unusable. The finally block releases a camera that did open, so other code can use
            // it.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            AppLog.e("CheckPermiss", "isCameraCanUse " + e.toString());
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
