/*
 * Runs form POST requests on a fixed thread pool and delivers each result to its callback on the
 * main thread. A request counts as live while it is in mRequests: add puts it there, cancelBySign,
 * cancelAll and stop take it out, and the main-thread delivery step removes it and calls back only
 * if it was still there, so a cancelled request never reaches its callback. With an enabled cache
 * store, successful bodies are saved under the URL plus the parameter map's text, and that saved
 * body is delivered instead when the request fails.
 */
package com.aldano.http.rest;

import android.os.Handler;
import android.os.Looper;

import com.aldano.http.NoHttp;
import com.aldano.http.cache.DBCacheStore;
import com.aldano.http.sdk.callback.JsonResponseCallback;
import com.aldano.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：请求在线程池中执行，结果回到主线程交给回调；可按 sign 取消
 */
public class RequestQueue {

    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending requests, compared by identity since Request has no equals; every access
     * synchronizes on the list because pool threads and the main thread both touch it.
     */
    private final List<Request> mRequests = new ArrayList<>();

    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public void add(Object sign, final int what, final String url, final Map<String, String> params, final JsonResponseCallback callback) {
        // onPreRequest runs on the thread calling add; returning false drops the request before it
        // is queued.
        if (!callback.onPreRequest()) {
            return;
        }
        final Request request = new Request(sign);
        synchronized (mRequests) {
            mRequests.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A request cancelled before a pool thread picks it up skips the network call
                // entirely.
                if (!isQueued(request)) {
                    return;
                }
                DBCacheStore cacheStore = NoHttp.getConfig().getCacheStore();
                boolean useCache = cacheStore != null && cacheStore.isEnable();
                String cacheKey = url + params;
                String body = null;
                boolean fromCache = false;
                try {
                    body = NoHttp.getConfig().getNetworkExecutor().execute(url, params);
                    Logger.json(body);
                    if (useCache) {
                        cacheStore.replace(cacheKey, body);
                    }
                } catch (IOException e) {
                    Logger.e(url + " " + e);
                    if (useCache) {
                        body = cacheStore.get(cacheKey);
                        // When the cache has no entry, body stays null and the callback gets a
                        // null response with isCacheResponse false.
                        fromCache = body != null;
                    }
                }
                final String response = body;
                final boolean isCacheResponse = fromCache;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mRequests) {
                            // Removing here both ends the request's life and checks for a cancel
                            // made while the network call ran; if it is already gone the result is
                            // dropped.
                            if (!mRequests.remove(request)) {
                                return;
                            }
                        }
                        callback.onResponse(what, response, isCacheResponse);
                    }
                });
            }
        });
    }

    private boolean isQueued(Request request) {
        synchronized (mRequests) {
            return mRequests.contains(request);
        }
    }

    public void cancelBySign(Object sign) {
        synchronized (mRequests) {
            for (Iterator<Request> it = mRequests.iterator(); it.hasNext(); ) {
                Request request = it.next();
                // Signs match by identity or equals, so a null sign cancels only requests added
                // with a null sign.
                if (request.sign == sign || (sign != null && sign.equals(request.sign))) {
                    it.remove();
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (mRequests) {
            mRequests.clear();
        }
    }

    public void stop() {
        cancelAll();
        // shutdownNow interrupts running tasks and the executor accepts no more work, so a later
        // add is rejected by it.
        mExecutor.shutdownNow();
    }

    private static class Request {
        final Object sign;

        Request(Object sign) {
            this.sign = sign;
        }
    }
}
