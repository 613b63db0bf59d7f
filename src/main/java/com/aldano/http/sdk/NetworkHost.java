/*
 * Resolves the account service base URL from a JVM system property, falling back to the given
 * default when the property is unset; the property is read again on every getHost call.
 */
package com.aldano.http.sdk;

/**
 * 账号服务的地址。地址取自系统属性，未设置时指向本机
 */
public enum NetworkHost {

    PUBLISH("aldano.account.host", "http://localhost:8090");

    private final String mProperty;
    private final String mDefaultHost;

    NetworkHost(String property, String defaultHost) {
        mProperty = property;
        mDefaultHost = defaultHost;
    }

    public String getHost() {
        return System.getProperty(mProperty, mDefaultHost);
    }
}
