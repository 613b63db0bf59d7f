/*
 * Writes queued statistics events to the info log.
 */
package com.fentenix.service.logs;

import com.fentenix.alpha.util.AlphaLog;
import com.fentenix.alpha.util.StatisticsReporter;

/**
 * 支付统计日志
 */
public class PayLog {
    private static final String TAG = "PayLog";

    /**
     * 把记下的统计事件写入日志
     */
    public static void sendStatisticsLog() {
        // takeEvents empties the queue, so each event is logged only once. Events added during the
        // loop wait for the next call.
        for (String event : StatisticsReporter.takeEvents()) {
            AlphaLog.info(TAG, event);
        }
    }
}
