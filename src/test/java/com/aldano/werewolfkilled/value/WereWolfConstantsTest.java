package com.aldano.werewolfkilled.value;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class WereWolfConstantsTest {

    // the setting as the run gave it: put back after each test, for the tests that run after these
    private final String mSetting = System.getProperty(WereWolfConstants.SERVER_URL_PROPERTY);

    @After
    public void clearSetting() {
        // A property that was absent at the start is cleared rather than set, since
        // System.setProperty rejects a null value.
        if (mSetting == null) {
            System.clearProperty(WereWolfConstants.SERVER_URL_PROPERTY);
        } else {
            System.setProperty(WereWolfConstants.SERVER_URL_PROPERTY, mSetting);
        }
    }

    @Test
    public void urlsDefaultToThisMachine() {
        assertEquals("http://127.0.0.1:8080/wwk_get_usercenter", WereWolfConstants.WWK_GET_USERCENTER);
        assertEquals("http://127.0.0.1:8080/get_game_status_url", WereWolfConstants.GET_GAME_STATUS_URL);
    }

    @Test
    public void urlsFollowTheServerSetting() {
        System.setProperty(WereWolfConstants.SERVER_URL_PROPERTY, "http://game.test:9000/");
        // The setting ends in a slash, and the path is appended with no second one.
        assertEquals("http://game.test:9000/wwk_enter_room", WereWolfConstants.url("wwk_enter_room"));
    }
}
