/*
 * Checks a server for a newer app version and, when one exists, shows a dialog that can start a
 * download service. startCheck reads the installed versionCode, checkUpdate sends a GET with the
 * channel and package name, parseResponse turns the JSON body into an UpdateInfo, and onSuccess
 * compares its appCode with the local version to show the dialog or, for checks started from
 * settings, a "latest version" toast. The shared instance keeps isFromSetting and localVersion
 * between startCheck and the asynchronous reply, so a second startCheck before the first reply
 * arrives overwrites both values.
 */
package com.aldano.werewolfkilled.util.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.BaseActivity;
import com.aldano.werewolfkilled.bean.UpdateInfo;
import com.aldano.werewolfkilled.broadcast.UpdateApkService;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 检查更新
 */
public class CheckUpdateUtil {
    /**
     * Single shared instance, created lazily by getInstance on first call without locking.
     */
    private static CheckUpdateUtil instance = null;
    /**
     * Set by each startCheck and read later in the asynchronous success callback to decide whether
     * an up-to-date result shows a toast.
     */
    private boolean isFromSetting;
    private int localVersion;

    private CheckUpdateUtil() {
    }

    public static CheckUpdateUtil getInstance() {
        if (instance == null)
            instance = new CheckUpdateUtil();
        return instance;
    }

    public void startCheck(Context context, boolean isFromSetting, CheckUpdateCallBack callBack) {
        this.isFromSetting = isFromSetting;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            // Kept for comparison with the server's appCode; for example, local 12 and server 13
            // shows the dialog, while server 12 does not.
            localVersion = packageInfo.versionCode;
            checkUpdate(callBack, context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkUpdate(final CheckUpdateCallBack mCheckUpdateCallBack,final Context context) {
        NSAsyncHttpClient nsclient = new NSAsyncHttpClient();
        // Parameters are sent without URL encoding.
        nsclient.setURLEncodingEnabled(false);
        RequestParams requestParams = new RequestParams();
        // Bundle.getString returns null when the meta-data key is absent, and the string
        // concatenation then sends the text "null".
        requestParams.put("channel", "" + getChannelName(context));
        requestParams.put("name", "" + context.getPackageName());
        AppLog.i("WWK_Log CheckUpdateUtil", "checkUpdate     -------------  开始  " + WereWolfConstants.URL_APP_VERSION + "?" + requestParams.toString());
        nsclient.get(WereWolfConstants.URL_APP_VERSION, requestParams, new BaseJsonHttpResponseHandler<UpdateInfo>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UpdateInfo response) {
                AppLog.i("WWK_Log CheckUpdateUtil", "checkUpdate 成功  rawJsonResponse = " + rawJsonResponse.toString());
                // The callback is notified on both success and failure before any result is
                // inspected, so a caller can rely on one onReqFinish per request sent.
                if (mCheckUpdateCallBack != null)
                    mCheckUpdateCallBack.onReqFinish();
                // A null response means parseResponse found an empty body or "ok" was not true;
                // nothing is shown in that case, not even the settings toast.
                if (response != null) {
                    if (response.getAppCode() > localVersion) {
                        showUpdateDialog(context, response);
                    } else {
                        // Only checks started from settings report "already latest", so background
                        // checks stay silent.
                        if (isFromSetting)
                            Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UpdateInfo errorResponse) {
                if (mCheckUpdateCallBack != null)
                    mCheckUpdateCallBack.onReqFinish();
            }

            @Override
            protected UpdateInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Builds an UpdateInfo only when the body is non-empty and its "ok" flag is true;
                // otherwise returns null.
                if (!TextUtils.isEmpty(rawJsonData)) {
                    JSONObject jsonObject = new JSONObject(rawJsonData);
                    if (jsonObject.optBoolean("ok")) {
                        JSONObject resultObject = jsonObject.optJSONObject("result");
                        UpdateInfo info = new UpdateInfo();
                        info.setVersion(resultObject.optString("version"));
                        info.setUploadUrl(resultObject.optString("uploadUrl"));
                        info.setContent(resultObject.optString("content"));
                        info.setAppSize(resultObject.optString("appSize"));
                        // optInt gives 0 for a missing appCode, which never exceeds a positive
                        // local versionCode, so no dialog appears.
                        info.setAppCode(resultObject.optInt("appCode"));
                        info.setLowestversion(resultObject.optInt("lowestversion"));
                        // Unlike the opt calls above, getBoolean throws a JSONException when
                        // "force" is absent or not a boolean.
                        info.setForce(resultObject.getBoolean("force"));
                        return info;
                    }
                }
                return null;
            }
        });
    }

    /**
     * 获取渠道号
     *
     * @return 当如果没有在AndroidMainfest.xml配置相关参数
     * 则不能正确读取渠道号
     */
    private String getChannelName(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // The channel comes from the application meta-data entry UMENG_CHANNEL declared in the
            // manifest.
            return appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    protected void showUpdateDialog(final Context context, final UpdateInfo response) {
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window content is replaced, so the custom layout is set
        // after the dialog's own layout has been installed.
        dialog.show();
        Window win = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(
                R.layout.ns_checkupdate_util, null);
        win.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // Touching outside never closes the dialog; a forced update also ignores the back key.
        if (response.isForce()) {
            dialog.setCancelable(false);
        }
        ((TextView) view.findViewById(R.id.update_content)).setText(response
                .getContent());
        ((TextView) view.findViewById(R.id.tv_latest_vercode))
                .setText(context.getResources().getString(R.string.update_dialog_new_versioncode,
                        response.getVersion()));
        ((TextView) view.findViewById(R.id.tv_updatesize)).setText(
                context.getResources().getString(R.string.update_dialog_updatesize,
                        response.getAppSize()));
        final TextView confirm = (TextView) view.findViewById(R.id.update);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored so the download service is not started twice.
                if (!CommonUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(context,
                            UpdateApkService.class);
                    Bundle b = new Bundle();
                    // These extras are the keys the download service reads for its name, URL and
                    // version.
                    b.putString("Key_App_Name",
                            context.getString(R.string.app_name));
                    b.putString("Key_Down_Url", response.getUploadUrl());
                    b.putString("version_name", response.getVersion());
                    intent.putExtras(b);
                    context.startService(intent);
                    // The dialog closes only for an optional update when the current version is at
                    // least the lowest supported one; for example, current 10 with lowest 11 keeps
                    // it open with the button disabled and showing the downloading text.
                    if (!response.isForce()
                            && ChannelUtils.getVersionCode(context) >= response
                            .getLowestversion()) {
                        dialog.dismiss();
                    } else {
                        confirm.setText("下载中...");
                        confirm.setClickable(false);
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Declining a forced update, or one whose lowest version is above the current one,
                // finishes the hosting activity, so the context must be a BaseActivity.
                if (response.isForce()
                        || ChannelUtils.getVersionCode(context) < response
                        .getLowestversion()) {
                    ((BaseActivity) context).finish();
                }
            }
        });
    }

    /**
     * Lets callers learn when the version request has ended, whatever its outcome.
     */
    public interface CheckUpdateCallBack {
        void onReqFinish();
    }
}
