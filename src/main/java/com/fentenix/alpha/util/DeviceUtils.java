/*
 * Static helpers that read device identifiers and environment state from Android system services,
 * Settings and /proc. Where they catch a failure or get null, the identifier getters return an
 * empty string (readCpuSerial returns its placeholder instead), so callers can concatenate the
 * results directly. The storage and network checks return plain booleans.
 */
package com.fentenix.alpha.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Runs cat /proc/cpuinfo and scans at most 99 lines for the first one containing "Serial". It
     * takes the text after the first colon and trims it, so "Serial : 00ab" yields "00ab". If no
     * such line is found, or reading throws IOException, the placeholder is returned.
     */
    public static String readCpuSerial() {
        String ret = "0000000000000000";
        try {
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = null;
            int count = 1;
            while (count < 100) {
                line = input.readLine();
                if (line == null) {
                    break;
                }
                if (line.indexOf("Serial") > -1) {
                    ret = line.substring(line.indexOf(":") + 1, line.length());
                    break;
                }
                count++;
            }
            ret = ret.trim();
        } catch (IOException e) {
            AlphaLog.error(TAG, e.toString());
        }

        return ret;
    }

    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // The empty catch below leaves imei as an empty string when the service call throws,
            // for example with a null context or no phone-state permission.
            imei = tm.getDeviceId();
            if (imei == null) {
                imei = "";
            }
        } catch (Exception e) {

        }
        return imei;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.System.getString(
                            context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(androidId == null){
                androidId = "";
            }
        } catch (Exception e) {

        }
        return androidId;
    }

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only or removed media return false.
        if(status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static String getMacAddress(Context context) {
        String mac = "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A missing WifiManager or missing connection info both give an empty MAC.
            WifiInfo wi = wm == null? null : wm.getConnectionInfo();
            mac = wi != null ? wi.getMacAddress() : "";
            if (mac == null) {
                mac = "";
            }
        } catch (Exception e) {
        }
        return mac;
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context reports no connection instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // True only when an active network exists and is connected, not merely connecting.
        return (networkInfo != null && networkInfo.isConnected());
    }
}
