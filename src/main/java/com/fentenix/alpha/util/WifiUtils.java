/*
 * Reads the BSSID and MAC address of the current Wi-Fi connection through the system WifiManager
 * and keeps the latest results in static fields. The query methods write those fields only while
 * holding the class lock. getMacAddress2 fetches the MAC only while none is cached and hides
 * placeholder addresses.
 */
package com.fentenix.alpha.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fentenix.alpha.AppContextHolder;

public class WifiUtils {

    /**
     * These fields are volatile so that the unlocked null check in getMacAddress2 sees a value
     * written under the lock.
     */
    static volatile String cachedBssid = null;
    static volatile String cachedMac  = null;

    /**
     * Returns the WifiInfo when one is available, otherwise the given default. Callers test for
     * the default by reference against the same "N/A" literal, which works because equal string
     * literals are one interned object.
     */
    private static Object resolveWifiInfo(Object defaultValue) {
        WifiManager wm = (WifiManager) AppContextHolder.getInstance().getSystemService(
                Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo winfo = null;
            try {
                winfo = wm.getConnectionInfo();
            } catch (Exception ignored) {
            }

            if (winfo != null) {
                defaultValue = winfo;
            }
        }

        return defaultValue;
    }

    public static String getBssid() {
        synchronized (WifiUtils.class) {
            Object obj = resolveWifiInfo("N/A");

            // The cached value becomes null when there is no connection info, and "N/A" when info
            // exists but its BSSID is null.
            if (obj != "N/A") {
                WifiInfo wi = (WifiInfo) obj;
                cachedBssid = wi.getBSSID();
                if (cachedBssid == null) {
                    cachedBssid = "N/A";
                }
            } else {
                cachedBssid = null;
            }
            return cachedBssid;
        }
    }

    /**
     * 返回缓存的有效MAC地址，无效时返回null
     */
    public static String getMacAddress2() {
        // Once cachedMac is non-null it is never fetched again, but a null result from
        // fetchMacAddress lets the next call retry.
        if (cachedMac == null) {
            synchronized (WifiUtils.class) {
                if (cachedMac == null) {
                    fetchMacAddress();
                }
            }
        }

        // Example: a cached "N/A" or "02:00:00:00:00:00" stays cached and is reported as null, so
        // later calls return null without querying again.
        if (!"N/A".equals(cachedMac)
                && !"00:00:00:00:00:00".equals(cachedMac)
                && !"02:00:00:00:00:00".equals(cachedMac)
                && !"FF:FF:FF:FF:FF:FF".equalsIgnoreCase(cachedMac)) {
            return cachedMac;
        } else {
            return null;
        }
    }

    public static String fetchMacAddress() {
        synchronized (WifiUtils.class){
            Object obj = resolveWifiInfo("N/A");
            if (obj != "N/A") {
                WifiInfo wi = (WifiInfo) obj;
                cachedMac = wi.getMacAddress();
                if (cachedMac == null) {
                    cachedMac = "N/A";
                }
            } else {
                cachedMac = null;
            }
            return cachedMac;
        }

    }
}
