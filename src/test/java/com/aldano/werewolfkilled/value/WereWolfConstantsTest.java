package com.aldano.werewolfkilled.value;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class WereWolfConstantsTest {

    @After
    public void clearSetting() {
        System.clearProperty(WereWolfConstants.SERVER_URL_PROPERTY);
    }

    @Test
    public void urlsDefaultToThisMachine() {
        assertEquals("http://127.0.0.1:8080/wwk_get_usercenter", WereWolfConstants.WWK_GET_USERCENTER);
        assertEquals("http://127.0.0.1:8080/get_game_status_url", WereWolfConstants.GET_GAME_STATUS_URL);
    }

    @Test
    public void urlsFollowTheServerSetting() {
        System.setProperty(WereWolfConstants.SERVER_URL_PROPERTY, "http://game.test:9000/");
        assertEquals("http://game.test:9000/wwk_enter_room", WereWolfConstants.url("wwk_enter_room"));
    }
}
