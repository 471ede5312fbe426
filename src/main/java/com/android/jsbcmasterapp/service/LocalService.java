/*
 * A started service that asks each enabled provider except the passive one for updates, takes the
 * first fix from any of them, copies it into the public static fields, sends a local broadcast
 * with ACTION and stops itself. Receivers are expected to read the statics after the broadcast,
 * since the intent carries no data. When no provider is enabled or location permission is missing,
 * the broadcast still goes out with the earlier static values, which are zero before any fix.
 */
package com.android.jsbcmasterapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

/** Gets one location fix, keeps it in the statics, tells the app by a local broadcast and stops. */
public class LocalService extends Service implements LocationListener {
    public static final String ACTION = "com.android.jsbcmasterapp.LOCALSERVICE_ACTION";
    public static double latitude, longitude;
    public static float speed, accuracy;
    private LocationManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = manager.getProviders(true);
            // With the passive provider dropped, a device where only it is enabled reports at once
            // instead of waiting.
            providers.remove(LocationManager.PASSIVE_PROVIDER);
            if (providers.isEmpty()) {
                publish(null);
            } else {
                // Zero time and distance ask for every update; the main looper delivers the
                // callbacks on the main thread.
                for (String provider : providers)
                    manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            publish(null);
        }
        // START_NOT_STICKY means a killed process does not restart the service to try again.
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        publish(location);
    }

    /** With no fix to be had, the broadcast goes out with the last values kept. */
    private void publish(Location location) {
        // Removing updates first stops the other providers from delivering further fixes after
        // this one.
        manager.removeUpdates(this);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            speed = location.getSpeed();
            accuracy = location.getAccuracy();
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION));
        stopSelf();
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
}
