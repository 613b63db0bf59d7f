package com.aldano.werewolfkilled;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class WereWolfKilledApplicationTest {

    @Test
    public void aSigningKeyOfAnyBytesIsReadBackAfterARestart() {
        byte[] key = {(byte) 0x9c, (byte) 0xff, 0x00, 0x41, (byte) 0xc3};
        WereWolfKilledApplication.setZiGoKeySign(key);
        WereWolfKilledApplication.setZiGoKeySign(null); // the copy in memory goes, as at a restart; the stored one stays

        assertArrayEquals(key, WereWolfKilledApplication.getZiGoKeySign());
    }
}
