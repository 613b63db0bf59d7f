/*
 * Singleton holding cashier screen text and a flag, which default to an empty string and 0.
 * destroy drops the instance, so the next getInstance starts again from those defaults.
 */
package com.fentenix.alpha.interfaces.bean;

/**
 * 收银台界面信息缓存
 */
public class ViewInfoCache {
    private static ViewInfoCache instance;

    private String regInfo = "";
    private int regLeadFlag;

    public static synchronized ViewInfoCache getInstance() {
        if (instance == null) {
            instance = new ViewInfoCache();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public String getRegInfo() {
        return regInfo;
    }

    public int getRegLeadFlag() {
        return regLeadFlag;
    }
}
