/*
 * Immutable holder for a session's ID, nested in SessionData. The SessionData constructor is
 * package-private, so only this package can create one.
 */
package com.fentenix.alpha.util;

/**
 * SDK会话
 */
public class SessionInfo {
    private final SessionData sessionData;

    public SessionInfo(String id) {
        sessionData = new SessionData(id);
    }

    public SessionData getSessionData() {
        return sessionData;
    }

    public static class SessionData {
        private final String id;

        SessionData(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
