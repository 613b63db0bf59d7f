/*
 * Keeps one process-wide copy of the application context together with session values such as the
 * token and client info, plus device details that are looked up lazily. Callers get the object
 * through getInstance and must call init or setContext before any method that needs the context.
 * Until then, registerReceiver and getSystemService return null, getAndroidId returns an empty
 * string and getImei falls back to "N/A". IMEI, IP, model and OS version are cached in fields
 * after the first successful lookup, while the MAC-or-IP choice and the session id come from
 * Sdk.instance.
 */
package com.fentenix.alpha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fentenix.alpha.util.AlphaLog;
import com.fentenix.alpha.util.SessionInfo;
import com.fentenix.alpha.util.Sdk;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * 应用上下文及设备信息
 */
public class AppContextHolder {

    public static final String TAG = AppContextHolder.class.getSimpleName();
    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    private static AppContextHolder instance = null;
    private String sessionTag = null;
    public int flag = 0;
    /** 客户端的一些信息 **/
    public String clientInfo = "";
    public String extraInfo = "";// 额外的信息

    private Context context = null;
    private String deviceId = null;
    private String ipAddress = null;
    private String token = null;

    private String osVersion;
    private String model;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test, inside the class lock, stops two threads that both saw null from each creating
     * an instance.
     */
    public static AppContextHolder getInstance() {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder();
                }
            }
        }
        return instance;

    }

    public static String getVersion() {
        return Sdk.instance.getVersion();
    }

    /**
     * 注册广播接收器
     */
    public final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The context is null until init or setContext has run, so registration is skipped and
        // null is returned instead of throwing.
        if (this.context != null) {
            return this.context.registerReceiver(receiver, filter);
        } else {
            return null;
        }
    }

    public final Object getSystemService(String name) {
        if (this.context != null) {
            return this.context.getSystemService(name);
        } else {
            return null;
        }
    }

    /**
     * 支付前由调用方传入界面，保存应用上下文
     */
    public void init(Context ctx) {
        setContext(ctx);
    }

    public void setContext(Context ctx) {
        // Stores the application context rather than the passed component, so the saved reference
        // does not depend on that screen's lifetime; ctx must be non-null or this throws.
        this.context = ctx.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 会话中支付服务下发的 token
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setClientInfo(String info) {
        this.clientInfo = info;
    }

    /**
     * 获取手机设备IMEI
     *
     * @return
     */
    public String getImei() {
        // A cached value, including the "N/A" fallback, is returned without asking the system
        // again.
        if (this.deviceId != null) {
            return this.deviceId;
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Any exception, such as a null tm when no context is set or a missing phone-state
            // permission, stores "N/A" for good; a null result leaves the cache empty, so the next
            // call asks again.
            this.deviceId = tm.getDeviceId();
        } catch (Exception e) {
            this.deviceId = "N/A";
            AlphaLog.info(TAG, "get device id fail" + e.toString());
        }

        return this.deviceId;
    }

    /**
     * 获取IP
     *
     * @return
     */
    public String getIpAddress() {
        // Only a found address is cached, so a null result makes the next call scan the interfaces
        // again.
        if (this.ipAddress != null) {
            return this.ipAddress;
        }
        String ipAddr = null;
        try {

            // Returns the first IPv4 address of the interface whose display name is wlan0 and
            // skips other interfaces and IPv6 addresses, so with no such address this ends in
            // null.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.getDisplayName().equals("wlan0")) {
                    List<InetAddress> inetaddres = Collections.list(nif.getInetAddresses());
                    for (InetAddress address : inetaddres) {
                        if (address instanceof Inet4Address) {
                            ipAddr = address.getHostAddress();
                            this.ipAddress = ipAddr;
                            return ipAddr;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "getHardwareAddress fail", e);
        }
        return null;
    }

    /**
     * 返回MAC地址或IP
     *
     * @return
     */
    public String getMacOrIp() {

        // Returns an empty string when Sdk reports disabled; otherwise Sdk's useMacAddress setting
        // picks its MAC provider or the wlan0 IPv4 lookup above, which may return null.
        if (Sdk.instance.isEnabled()) {
            if (Sdk.instance.useMacAddress()) {
                return Sdk.instance.macProvider.getMacAddress();
            } else {
                return this.getIpAddress();
            }
        } else {
            return "";
        }
    }

    public String getSessionId() {
        // Returns an empty string when there is no session.
        SessionInfo session = Sdk.instance.getSessionInfo();
        if (session != null) {
            return session.getSessionData().getId();
        } else {
            return "";
        }

    }

    /**
     * 返回model
     *
     * @return
     */
    public String getModel() {

        if (this.model != null) {
            return this.model;
        }

        // Build constants do not change while the process runs, so one read is enough.
        this.model = android.os.Build.MODEL;
        return this.model;
    }

    /**
     * 返回系统版本
     *
     * @return
     */
    public String getOsVersion() {
        if (this.osVersion != null) {
            return this.osVersion;
        }

        this.osVersion = android.os.Build.VERSION.RELEASE;
        return this.osVersion;
    }

    /**
     * 返回Android ID
     *
     * @return
     */

    public String getAndroidId() {
        String androidId = "";
        if (this.context != null) {
            // Reads ANDROID_ID through Settings.System using the Secure key name; with no context,
            // or a null result, the method returns an empty string.
            androidId = android.provider.Settings.System.getString(this.context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = "";
            }
        }

        return androidId;
    }

}
