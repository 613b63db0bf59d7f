/*
 * Abstract base for screens that let the user take a camera photo or pick a gallery image, crop it
 * to an 800×800 square and upload it. Entry points are the popup from addPhotoBtnClick or
 * takePhoto and takeTips; each checks CAMERA, WRITE_EXTERNAL_STORAGE or READ_EXTERNAL_STORAGE and,
 * when one is missing, requests it with code 1, 2 or 3, which onRequestPermissionsResult resumes.
 * onActivityResult resolves the chosen image to a file and hands it to the ImageCropper; its
 * success callback posts the cropped file and reports progress through the subclass hooks. The
 * static imageUri carries the camera target between these steps and is kept in the saved instance
 * state.
 */
package com.aldano.werewolfkilled.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.bean.AldanoAvatarResult;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.UriUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;
import com.aldano.werewolfkilled.view.ImageCropper;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

public abstract class AbsPicActivity extends BaseActivity {
    private ImageCropper mImageCropper;
    /**
     * onActivityResult routes on these two codes; any other code goes to super and then to the
     * cropper.
     */
    private int TAKE_PHOTO_REQUEST = 10;
    private int MEDIA_PHOTO_REQUEST = 11;

    protected abstract void loadLocalPicAfterSelect(String uri);
    /**
     * Called only when the server replies with status "200", with the local file URI and the path
     * taken from the response data.
     */
    protected abstract void actionPicAfterUpload(String localPath, String url);
    /**
     * Runs just before the upload request is built.
     */
    protected void actionPicBefore(){}
    /**
     * Runs when starting the upload throws IOException or the request fails; a non-"200" reply or
     * an unparsable body calls no hook.
     */
    protected void actionPicError(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every method below uses the cropper, so all of them depend on onCreate having run.
        mImageCropper = new ImageCropper(this);
        /**设置输出的宽高比例*/
        mImageCropper.setOutPutAspect(1, 1);
        /**设置输出的宽高**/
        mImageCropper.setOutPut(800, 800);

        /**图片可以缩放*/
        mImageCropper.setScale(true);


        mImageCropper.setCallback(new ImageCropper.ImageCropperCallback() {

            @Override
            public void onCropperCallback(ImageCropper.CropperResult result, File srcFile, File outFile) {

                // Any result other than success fires no hook and leaves imageUri unchanged.
                if (result == ImageCropper.CropperResult.success) {
                    /**
                     * 获取裁剪后的文件，
                     *
                     * 上传到服务器上
                     */
                    try {
                        actionPicBefore();
                        // The post is asynchronous, so this returns at once and the local preview
                        // below is shown before the server replies.
                        uploadAvatarApi(outFile);
                    } catch (java.io.IOException e) {
                        actionPicError();
                        e.printStackTrace();
                    }
                    loadLocalPicAfterSelect("file://" + outFile.getAbsolutePath());
                    // From here imageUri points at the cropped file rather than at the MediaStore
                    // row made for the camera.
                    imageUri = Uri.fromFile(outFile);
                }

            }

        });
    }

    /**
     * popHeight is the vertical offset from the bottom; any negative value is replaced by minus
     * the popup's measured height, so a popup measuring 300 px is shown at y = -300, while zero or
     * a positive value is used as given.
     */
    public void addPhotoBtnClick(View rootView, int popHeight) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_take_pic, null);
        final PopupWindow reportPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reportPop.setFocusable(true);
        reportPop.setOutsideTouchable(true);
        // 0xb0000000 is ARGB translucent black, dimming the screen behind the full-screen popup.
        reportPop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        if (popHeight < 0) {
            // 获取自身的长宽高
            reportPop.getContentView().measure(0, 0);// 这个一定要添加， 否则下面就获取不到
            int height = reportPop.getContentView().getMeasuredHeight();
            popHeight = -height;
        }
        reportPop.showAtLocation(rootView, Gravity.BOTTOM, 0, popHeight);//显示popupWindow

        // Same camera path as takePhoto; the popup is dismissed first in every case, even when a
        // permission dialog follows.
        contentView.findViewById(R.id.boy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            reportPop.dismiss();
                if (ContextCompat.checkSelfPermission(AbsPicActivity.this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED) {
                    imageUri=createImageUri(AbsPicActivity.this);
                    checkTakeActivity();
                } else {
                    String[] permission = {Manifest.permission.CAMERA};
                    ActivityCompat.requestPermissions(AbsPicActivity.this,
                            permission, 1);
                }
            }
        });
        // Same gallery path as takeTips.
        contentView.findViewById(R.id.girl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportPop.dismiss();
                if (ContextCompat.checkSelfPermission(AbsPicActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    startPickActivity();
                } else {
                    String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(AbsPicActivity.this,
                            permission, 3);
                }
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            reportPop.dismiss();
            }
        });
    }

    /**
     * With CAMERA granted, a MediaStore row is made to receive the photo and the write permission
     * is checked next; otherwise request code 1 makes onRequestPermissionsResult resume the flow.
     */
    public void takePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            imageUri=createImageUri(this);
            checkTakeActivity();
        } else {
            String[] permission = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(this,
                    permission, 1);
        }
    }

    /**
     * Opens the gallery once READ_EXTERNAL_STORAGE is granted, or requests it with code 3.
     */
    public void takeTips() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            startPickActivity();
        } else {
            String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this,
                    permission, 3);
        }
    }

    /**
     * Inserts an empty JPEG row in external image storage, named "takePhoto" plus the current
     * milliseconds, and returns its content URI as the target for the camera app.
     */
    public Uri createImageUri(Context context) {
        String status = "takePhoto" + System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, status);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, status
                + ".jpeg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }

    /**
     * Last gate before the camera app starts; a missing write permission is requested with code 2.
     */
    public void checkTakeActivity() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startTakeActivity();
        } else {
            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this,
                    permission, 2);
        }
    }

    /**
     * The camera writes the full-size image to imageUri through EXTRA_OUTPUT, so imageUri must be
     * set before this runs and the result intent's data is not read.
     */
    public void startTakeActivity() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST);
    }

    /**
     * The picked image's URI comes back as the data of the result intent.
     */
    public void startPickActivity() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, MEDIA_PHOTO_REQUEST);
    }

    /**
     * Static, so it is shared by every instance of every subclass; it is also saved and restored
     * through the instance-state bundle.
     */
    public static Uri imageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == TAKE_PHOTO_REQUEST) {
            // Result code 0 is RESULT_CANCELED; the MediaStore row inserted for the photo is
            // deleted and the URI cleared.
            if (resultCode == 0) {
                Toast.makeText(this, "取消了拍照", Toast.LENGTH_LONG).show();
                delteImageUri(this, imageUri);
                imageUri = null;
            } else {
                // cropImage starts cropping before the cropper is also given this result.
                cropImage(imageUri);
                mImageCropper.onActivityResult(requestCode, resultCode, intent);
            }
        } else if (requestCode == MEDIA_PHOTO_REQUEST) {
            if (resultCode == 0) {
                Toast.makeText(this, "取消了选图", Toast.LENGTH_LONG).show();
            } else {
                // For a gallery pick the image URI comes from the returned intent, not from
                // imageUri.
                cropImage(intent.getData());
                mImageCropper.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            // Unrecognised codes go to super and then to the cropper, so the cropper sees every
            // result this method receives.
            super.onActivityResult(requestCode, resultCode, intent);
            mImageCropper.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 剪切出图片
     *
     * @param uri
     */
    private void cropImage(Uri uri) {
        // When the URI cannot be resolved to a file path, nothing is cropped and no callback
        // fires.
        String path = UriUtils.getImageAbsolutePath(this, uri);
        if (path == null) {
            return;
        }
        File file = new File(path);
        mImageCropper.cropImage(file);
    }

    /**
     * 删除图片uri
     *
     * @param context
     * @param uri
     */
    public void delteImageUri(Context context, Uri uri) {
        // Removes the MediaStore row made by createImageUri, which may already hold image data.
        context.getContentResolver().delete(uri, null, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 (camera) makes a fresh target URI and calls startTakeActivity directly, not
        // checkTakeActivity; for any code, a denied or empty result simply ends the flow.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageUri = createImageUri(this);
                startTakeActivity();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Code 2 (write storage) reruns the check, which now passes and starts the camera
                // with the existing imageUri.
                checkTakeActivity();
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Code 3 (read storage) opens the gallery picker.
                startPickActivity();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the camera target lets onActivityResult find the photo if the activity is
        // recreated while the camera app is open.
        outState.putParcelable("imageUri", imageUri);
        mImageCropper.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This writes the restored value back into the shared static field.
        imageUri = savedInstanceState.getParcelable("imageUri");
        mImageCropper.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 发送上传头像
     * @param outFile
     * @throws IOException
     */
    private void uploadAvatarApi(final File outFile) throws java.io.IOException{
        // A new client is made for each upload.
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        RequestParams params = new RequestParams();
        // The cropped image is sent as the multipart field "file".
        params.put("file", outFile);
        httpClient.post(WereWolfConstants.WWK_UPLOAD_FILE, params, new BaseJsonHttpResponseHandler<AldanoAvatarResult>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected AldanoAvatarResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Malformed JSON gives null rather than an error, so onSuccess then receives null
                // and calls no hook.
                Gson gson = new GsonBuilder().create();
                AldanoAvatarResult aldanoAvatarResult = null;
                try {
                    aldanoAvatarResult = gson.fromJson(rawJsonData, AldanoAvatarResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return aldanoAvatarResult;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AldanoAvatarResult response) {

                // Status is compared as the string "200"; on that status the response data is read
                // without a null check.
                if (response != null && TextUtils.equals(response.getStatus(), "200")) {
                    actionPicAfterUpload("file://" + outFile.getAbsolutePath(), response.getData().getPath());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AldanoAvatarResult errorResponse) {
                // Lets the subclass undo whatever it did in actionPicBefore when the request
                // fails.
                actionPicError();
            }
        });
    }

}
