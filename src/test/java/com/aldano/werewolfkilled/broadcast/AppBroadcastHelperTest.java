/*
 * Checks that a fragment which opts in to receiving gets only the actions its filter lists. The
 * fragment records the action and the gid from the bundle. The test sends one listed and one
 * unlisted action, then runs the main looper before reading the fields.
 */
package com.aldano.werewolfkilled.broadcast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppBroadcastHelperTest {

    /**
     * Public and static so it can be instantiated without an outer instance. registerReceiver
     * returning true opts it in, and setBroadcastFilter adds the single action it accepts.
     */
    public static class UseBagFragment extends BaseFragment {
        String action;
        long gid;

        @Override
        public boolean registerReceiver() {
            return true;
        }

        @Override
        public void setBroadcastFilter(IntentFilter filter) {
            filter.addAction("com.aldano.active_use_bag");
        }

        @Override
        public void onReceive(String action, int data, Bundle bundle) {
            this.action = action;
            gid = bundle.getLong("gid");
        }
    }

    @Test
    public void aScreenReceivesWhatAnotherSends() {
        // Set before the fragment is added and before any send, so code reading the static context
        // finds the test application.
        WereWolfKilledApplication.applicationContext = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UseBagFragment fragment = new UseBagFragment();
        // commitNow attaches the fragment at once, so it is registered before the broadcasts are
        // sent.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "bag").commitNow();

        Bundle bundle = new Bundle();
        bundle.putLong("gid", 7L);
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_use_bag", 0, bundle);
        // This action is not in the filter. Were it delivered after the first, action would end up
        // holding it and the first assertion would fail.
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_ui");
        // Runs the queued main-looper work before the fields are read, so deliveries posted there
        // have happened.
        ShadowLooper.idleMainLooper();

        assertEquals("com.aldano.active_use_bag", fragment.action);
        assertEquals(7L, fragment.gid);
    }
}
