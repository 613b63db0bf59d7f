/*
 * Gathers device, carrier and app build details into one DeviceInfo, owned by a shared instance
 * created on the first getInstance call. The constructor fills the model, OS version, network
 * type, device id and SIM operator from the application context. setAppInfo then adds version
 * name, version code and channel. The values are read only once, when the instance is created, and
 * callers read them through the public sDeviceInfo field.
 */
package com.aldano.werewolfkilled.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.util.common.ChannelUtils;
import com.aldano.werewolfkilled.util.common.CommonUtils;

public class DeviceInfoHelper {
    private static DeviceInfoHelper sDeviceInfoHelper;
    /**
     * Filled once in the constructor; it is public and its fields can be changed by any caller.
     */
    public DeviceInfo sDeviceInfo;
    private DeviceInfoHelper() {
        initDeviceInfo();
    }
    public static DeviceInfoHelper getInstance() {
        if (sDeviceInfoHelper == null)
        {
            sDeviceInfoHelper = new DeviceInfoHelper();
        }
        return sDeviceInfoHelper;
    }

    /**
     * Every field is read once here. The network type is stored as the decimal text of
     * TelephonyManager's int constant; for example, 13 becomes "13".
     */
    private void initDeviceInfo() {
        sDeviceInfo = new DeviceInfo();

        TelephonyManager tm = (TelephonyManager) WereWolfKilledApplication.applicationContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        sDeviceInfo.deviceName = getDeviceName(WereWolfKilledApplication.applicationContext);
        sDeviceInfo.deviceOsVer = "Android " + android.os.Build.VERSION.RELEASE;
        sDeviceInfo.deviceNetType = tm.getNetworkType() + "";
        sDeviceInfo.deviceId = tm.getDeviceId();
        sDeviceInfo.carrierType = tm.getSimOperatorName();

        PackageManager pm = WereWolfKilledApplication.applicationContext.getPackageManager();
        setAppInfo(sDeviceInfo);
    }

    private void setAppInfo(DeviceInfo deviceInfo) {
        String channel = ChannelUtils.getChannel(WereWolfKilledApplication.applicationContext);
        PackageManager packageManager= WereWolfKilledApplication.applicationContext.getPackageManager();

        ApplicationInfo appInfo;
        PackageInfo  packageInfo ;

        try {
            appInfo = packageManager.getApplicationInfo(WereWolfKilledApplication.applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            // A channel from ChannelUtils wins, and the "UMENG_CHANNEL" manifest meta-data is read
            // only when that channel is empty. The three assignments below all come after these
            // lookups. If any lookup throws, versionName, versionCode and chanel keep their
            // defaults of "", 0 and "wwkMobile".
            String newchannel = TextUtils.isEmpty(channel)?appInfo.metaData.getString("UMENG_CHANNEL"):channel;
            packageInfo = packageManager.getPackageInfo(WereWolfKilledApplication.applicationContext.getPackageName(),0);
            deviceInfo.versionName = packageInfo.versionName;
            deviceInfo.versionCode = packageInfo.versionCode;
            deviceInfo.chanel = newchannel;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the READ_PHONE_STATE permission check first, then returns Build.MODEL as the device
     * name.
     */
    private String getDeviceName(Context context){
        CommonUtils.assertPermission(context,Manifest.permission.READ_PHONE_STATE);
        String manufacturer = Build.MODEL;
        return manufacturer;
    }
    /**
     * Plain holder whose defaults stay in place for any field the helper could not fill; each
     * getter and setter maps directly onto its public field.
     */
    public class DeviceInfo {
        //设备名称：
        public String deviceName = "";
        //操作系统版本
        public String deviceOsVer = "";
        //网络制式：
        public String deviceNetType = "";
        //设备id
        public String deviceId = "";
        //运营商：
        public String carrierType = "";

        public String versionName = "";
        public int versionCode = 0;
        /**
         * Default channel, kept when the package or meta-data lookup fails.
         */
        public String chanel = "wwkMobile";

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceOsVer() {
            return deviceOsVer;
        }

        public void setDeviceOsVer(String deviceOsVer) {
            this.deviceOsVer = deviceOsVer;
        }

        public String getDeviceNetType() {
            return deviceNetType;
        }

        public void setDeviceNetType(String deviceNetType) {
            this.deviceNetType = deviceNetType;
        }

        public String getCarrierType() {
            return carrierType;
        }

        public void setCarrierType(String carrierType) {
            this.carrierType = carrierType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getChanel() {
            return chanel;
        }

        public void setChanel(String chanel) {
            this.chanel = chanel;
        }
    }
}
