/*
 * Holds process-wide SDK state reached through the single static instance. It covers the version,
 * whether the app context is set, access to the MAC address, and a session created on first use.
 */
package com.fentenix.alpha.util;

import com.fentenix.alpha.AppContextHolder;

import java.util.UUID;

/**
 * SDK 运行状态：版本、会话、MAC 地址
 */
public class Sdk {

    public static final Sdk instance = new Sdk();

    public final MacProvider macProvider = new MacProvider();

    private SessionInfo sessionInfo;

    public String getVersion() {
        return SdkVersion.sdkFullVersion;
    }

    /**
     * 已拿到应用上下文
     */
    public boolean isEnabled() {
        return AppContextHolder.getInstance().getContext() != null;
    }

    /**
     * 有有效的 MAC 地址时用 MAC，否则用 IP
     */
    public boolean useMacAddress() {
        // Reports MAC use whenever WifiUtils returns any non-null address.
        return WifiUtils.getMacAddress2() != null;
    }

    /**
     * 本进程的会话，首次取时建立
     */
    public synchronized SessionInfo getSessionInfo() {
        // This method is synchronized so that concurrent first calls share one session. The
        // session ID is a random UUID, so each process gets a new one.
        if (sessionInfo == null) {
            sessionInfo = new SessionInfo(UUID.randomUUID().toString());
        }
        return sessionInfo;
    }

    public static class MacProvider {
        public String getMacAddress() {
            return WifiUtils.getMacAddress2();
        }
    }
}
