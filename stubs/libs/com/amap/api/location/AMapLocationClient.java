package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap location SDK's client: the served jar (com.amap.api:location 6.5.1) needs
 * AMap's positioning servers, which are outside, and under Robolectric it never answered, not even
 * with a shadow location given. Only the members the app calls. This one answers from Android's
 * LocationManager: startLocation takes the newest last known fix of the enabled providers the mode
 * and permission allow (GPS needs fine location), or else waits for their next update (30 s at
 * most), and hands one AMapLocation to the listener on the main thread, with an address from
 * Geocoder when it finds one. Errors: 555 when
 * the privacy consent calls were not made, 12 without location permission, 13 when no provider is
 * enabled or none gives a fix in time. In once mode it stops after one answer.
 */
public class AMapLocationClient {
    private static final long TIMEOUT = 30000;
    private static final long INTERVAL = 2000;

    private static boolean privacyContains;
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final LocationManager manager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    /** Bumped by every start and stop, so that an answer of an earlier run is dropped. */
    private int run;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handler.removeCallbacks(timeout);
            answer(location, run);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            deliver(new AMapLocation(13, "no location fix in time"), run);
        }
    };

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this.context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        int at = ++run;
        if (!privacyContains || !privacyShown || !privacyAgreed) {
            deliver(new AMapLocation(555, "privacy not agreed: call updatePrivacyShow and updatePrivacyAgree first"), at);
            return;
        }
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(new AMapLocation(12, "missing location permission"), at);
            return;
        }
        List<String> providers = new ArrayList<>();
        if (fine && option.mode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        Location best = null;
        for (String provider : new ArrayList<>(providers)) {
            if (!manager.isProviderEnabled(provider)) {
                providers.remove(provider);
                continue;
            }
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (providers.isEmpty()) {
            deliver(new AMapLocation(13, "no location provider enabled"), at);
            return;
        }
        if (best != null) {
            answer(best, at);
            if (option.once) {
                return;
            }
        } else {
            handler.postDelayed(timeout, TIMEOUT);
        }
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, INTERVAL, 0, updates, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        run++;
        handler.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Looks the address up off the main thread, then delivers the fix. */
    private void answer(final Location location, final int at) {
        if (option.once) {
            manager.removeUpdates(updates);
        }
        final boolean needAddress = option.needAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(new AMapLocation(location, needAddress ? address(location) : ""), at);
            }
        }, "AMapLocation-address").start();
    }

    private String address(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++) {
                text.append(found.get(0).getAddressLine(i));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Hands the answer to the listener on the main thread, unless the run it belongs to is over. */
    private void deliver(final AMapLocation location, final int at) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (at != run) {
                    return;
                }
                if (option.once) {
                    stopLocation();
                }
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
