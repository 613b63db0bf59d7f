/*
 * Keeps process-wide HTTP settings in static fields: initialize stores the application context and
 * a Config, and when that config carries an enabled cookie store it loads the store and installs
 * it as the JVM's default cookie handler. Config is a fluent builder of timeouts, an optional
 * cache store, an optional cookie store and the executor that sends requests; RequestQueue and the
 * executor read it through getConfig. newRequestQueue returns a new queue with its own three pool
 * threads on every call.
 */
package com.aldano.http;

import android.content.Context;

import com.aldano.http.cache.DBCacheStore;
import com.aldano.http.cookie.DBCookieStore;
import com.aldano.http.rest.RequestQueue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * 网络请求入口：全局配置和请求队列
 */
public class NoHttp {

    private static Context sContext;
    private static Config sConfig;

    public static void initialize(Context context, Config config) {
        // Keeping the application context rather than the given one stops this static field from
        // holding an Activity; a null context throws here.
        sContext = context.getApplicationContext();
        sConfig = config;
        if (config.getCookieStore() != null && config.getCookieStore().isEnable()) {
            config.getCookieStore().load();
            // From here on every HttpURLConnection in the process stores and sends cookies through
            // this store, and ACCEPT_ALL accepts cookies from any server.
            CookieHandler.setDefault(new CookieManager(config.getCookieStore(), CookiePolicy.ACCEPT_ALL));
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static Config getConfig() {
        // Without initialize, the first call creates a default Config with ten-second timeouts, no
        // cache store and no cookie store.
        if (sConfig == null) {
            sConfig = new Config();
        }
        return sConfig;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    public static class Config {
        /**
         * Timeouts are in milliseconds, as HttpURLConnection expects; 10 * 1000 is ten seconds.
         */
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private DBCacheStore cacheStore;
        private DBCookieStore cookieStore;
        private URLConnectionNetworkExecutor networkExecutor = new URLConnectionNetworkExecutor();

        public Config setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public Config setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public Config setCacheStore(DBCacheStore cacheStore) {
            this.cacheStore = cacheStore;
            return this;
        }

        public DBCacheStore getCacheStore() {
            return cacheStore;
        }

        public Config setCookieStore(DBCookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        public DBCookieStore getCookieStore() {
            return cookieStore;
        }

        public Config setNetworkExecutor(URLConnectionNetworkExecutor networkExecutor) {
            this.networkExecutor = networkExecutor;
            return this;
        }

        public URLConnectionNetworkExecutor getNetworkExecutor() {
            return networkExecutor;
        }
    }
}
