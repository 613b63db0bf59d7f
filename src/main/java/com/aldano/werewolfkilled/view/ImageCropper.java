/*
 * Crops an image file through an external activity that handles the platform crop action, asking
 * it to write a JPEG into a new file under the app's cache directory. It then reports success,
 * cancel or error together with the source and output files. The owning activity must forward
 * onActivityResult here, and should forward onSaveInstanceState and onRestoreInstanceState so the
 * file paths survive the activity being recreated while the crop screen is open. The aspect,
 * output size and scale settings must be set before cropImage, which reads them when building the
 * intent.
 */
package com.aldano.werewolfkilled.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.aldano.werewolfkilled.util.common.AppLog;

import java.io.File;

/**
 * 图片裁剪：用系统裁剪界面按设定的比例和尺寸裁剪图片，结果写入缓存目录的文件并回调
 */
public class ImageCropper {
    private static final String TAG = "ImageCropper";
    private static final int REQUEST_CROP = 0x43;
    private static final String KEY_SRC = "image_cropper_src";
    private static final String KEY_OUT = "image_cropper_out";

    private final Activity mActivity;
    /**
     * Defaults to a 1:1 aspect ratio until setOutPutAspect is called.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX;
    private int outputY;
    private boolean scale;
    private File srcFile;
    private File outFile;
    private ImageCropperCallback mCallback;

    public enum CropperResult {
        success, error, cancel
    }

    public interface ImageCropperCallback {
        void onCropperCallback(CropperResult result, File srcFile, File outFile);
    }

    public ImageCropper(Activity activity) {
        mActivity = activity;
    }

    public void setOutPutAspect(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public void setOutPut(int outputX, int outputY) {
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

    public void setCallback(ImageCropperCallback callback) {
        mCallback = callback;
    }

    /** 打开系统裁剪界面裁剪 file */
    public void cropImage(File file) {
        srcFile = file;
        // Prefers the external cache and falls back to the internal cache when getExternalCacheDir
        // returns null, as it does when external storage is unavailable.
        File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
        // The timestamped name gives each crop a new file, so an earlier result is not
        // overwritten.
        outFile = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // The output size is requested only when both sides are positive; otherwise no size is
        // sent.
        if (outputX > 0 && outputY > 0) {
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        intent.putExtra("scale", scale);
        intent.putExtra("scaleUpIfNeeded", scale);
        // return-data false together with EXTRA_OUTPUT asks for the result as a file instead of a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        try {
            mActivity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            AppLog.e(TAG, "no crop activity: " + e.getMessage());
            callback(CropperResult.error);
        }
    }

    /** 只处理裁剪界面的返回 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CROP) {
            return;
        }
        // An OK result counts as success only if the output file exists; RESULT_OK without the
        // file falls through to error.
        if (resultCode == Activity.RESULT_OK && outFile != null && outFile.exists()) {
            callback(CropperResult.success);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback(CropperResult.cancel);
        } else {
            callback(CropperResult.error);
        }
    }

    private void callback(CropperResult result) {
        // Without a callback, results are dropped.
        if (mCallback != null) {
            mCallback.onCropperCallback(result, srcFile, outFile);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (srcFile != null) {
            outState.putString(KEY_SRC, srcFile.getAbsolutePath());
        }
        if (outFile != null) {
            outState.putString(KEY_OUT, outFile.getAbsolutePath());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Keys missing from the bundle leave the current fields as they are.
        String src = savedInstanceState.getString(KEY_SRC);
        String out = savedInstanceState.getString(KEY_OUT);
        if (src != null) {
            srcFile = new File(src);
        }
        if (out != null) {
            outFile = new File(out);
        }
    }
}
