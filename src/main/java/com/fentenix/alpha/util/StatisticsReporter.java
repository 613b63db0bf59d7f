/*
 * Queues statistics events in memory as text lines until takeEvents drains them. Both methods lock
 * the class, so no event is lost or taken twice.
 */
package com.fentenix.alpha.util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统计事件，先记下，由 PayLog.sendStatisticsLog 统一发送
 */
public class StatisticsReporter {

    private static final List<String> events = new ArrayList<String>();

    public static void onEvent(String eventId, Map<String, String> props) {
        reportEvent(eventId, props);
    }

    public static synchronized void reportEvent(String eventId, Map<String, String> props) {
        JSONObject json = props == null ? new JSONObject() : new JSONObject(props);
        // Each line holds the time in milliseconds, the event ID and the properties as JSON,
        // separated by spaces. A null map gives {}.
        events.add(System.currentTimeMillis() + " " + eventId + " " + json);
    }

    /**
     * 取出所有未发送的事件
     */
    public static synchronized List<String> takeEvents() {
        // Copying and then clearing under the lock means an event reported at the same time lands
        // either in this batch or in the next one.
        List<String> taken = new ArrayList<String>(events);
        events.clear();
        return taken;
    }
}
