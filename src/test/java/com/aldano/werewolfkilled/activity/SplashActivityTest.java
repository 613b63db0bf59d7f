package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.os.Looper;

import com.aldano.werewolfkilled.WereWolfKilledApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the application is created and SplashActivity opens; with no user saved it goes on to LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsAndGoesOnToLoginWithNoUserSaved() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WereWolfKilledApplication);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            // the ad request runs on a worker thread; its answer and the delayed start come through the main looper
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadow.getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
