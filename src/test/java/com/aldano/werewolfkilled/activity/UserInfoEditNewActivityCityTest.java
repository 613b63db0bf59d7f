/*
 * Checks that opening the profile editor sets the user's city from the device's location. A
 * Robolectric shadow stands in for Geocoder, so any coordinate resolves to "杭州市". The test grants
 * coarse location, enables the network provider with a last-known fix and logs Alice in before
 * building UserInfoEditNewActivity. It then waits for both the stub server's record and the app's
 * cached UserInfo to show the new city. Bob's unchanged city shows that only the logged-in user is
 * written.
 */
package com.aldano.werewolfkilled.activity;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ProfileRoutes;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.WereWolfKilledApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The city from the location: a user opens their profile editor where the device finds them in another city, which
 * becomes the user's city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserInfoEditNewActivityCityTest.HangzhouGeocoder.class)
public class UserInfoEditNewActivityCityTest {

    /** The device's geocoder: every place is in Hangzhou. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    private GameServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theUsersCityFollowsTheLocation() throws Exception {
        mServer = new GameServer();
        SocialRoutes social = SocialRoutes.register(mServer);
        ProfileRoutes.register(mServer);
        Users.User alice = social.addUser("Alice");
        Users.User bob = social.addUser("Bob");
        alice.city = "北京市";
        bob.city = "上海市";
        // Without this permission the app cannot read the last-known location set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        // The network provider is enabled and given a timestamped fix, so a last-known-location
        // query returns this point.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        SocialRoutes.logIn(alice);
        Robolectric.buildActivity(UserInfoEditNewActivity.class).setup();

        // The server record is awaited first, then the app's cached profile, since the cache is
        // updated separately from the save.
        waitFor(() -> "杭州市".equals(alice.city));
        waitFor(() -> "杭州市".equals(WereWolfKilledApplication.getmUserBase().getUserinfo().getCity()));
        // Bob starts in "上海市" and must keep it, showing the change went to the logged-in user
        // alone.
        assertEquals("上海市", bob.city);
    }
}
