/*
 * Finds the current city name off the main thread and reports it through BDLocationInterface. The
 * constructor starts a worker thread that picks the newest last-known location among enabled
 * providers and reverse-geocodes it with Locale.CHINA. cityName is called only when a non-empty
 * locality comes back, and it runs on that worker thread, not the UI thread.
 */
package com.aldano.werewolfkilled.util.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * 定位当前城市：取系统 LocationManager 最近一次的位置，再用 Geocoder 反查城市名。
 * 没有位置或反查不到时不回调
 */
public class MyBDLocation {

    private static final String TAG = "MyBDLocation";

    public MyBDLocation(Context context, final BDLocationInterface locationInterface) {
        // The application context is captured instead of the one passed in, so the worker thread
        // holds no reference to the caller's context.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = getCity(appContext);
                AppLog.i(TAG, "定位城市 = " + city);
                if (!TextUtils.isEmpty(city)) {
                    locationInterface.cityName(city);
                }
            }
        }).start();
    }

    private static String getCity(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp; providers with no cached fix return
                // null and are skipped.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            // No location or no geocoder available gives null, so no callback follows.
            if (location == null || !Geocoder.isPresent()) {
                return null;
            }
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (Exception e) {
            AppLog.e(TAG, "定位失败 " + e.toString());
            return null;
        }
    }

    public interface BDLocationInterface {
        void cityName(String name);
    }
}
