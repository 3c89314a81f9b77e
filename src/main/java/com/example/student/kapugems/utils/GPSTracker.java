/*
 * Takes one location snapshot, all in the constructor. It checks which providers are enabled,
 * needs fine-location permission, and reads the last known fix, preferring GPS over the network
 * provider. The getters return only what the constructor stored, and nothing refreshes it later.
 */
package com.example.student.kapugems.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

// Reads the device's last known location once, from GPS or the network provider.
public class GPSTracker {
    private boolean isGPSTrackingEnabled;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a location service every field keeps its default: tracking false and coordinates
        // 0.0.
        if (manager == null) {
            return;
        }
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        isGPSTrackingEnabled = gps || network;
        // When permission is denied the method returns after the flag is set, so tracking can read
        // true while the coordinates stay 0.0.
        if (!isGPSTrackingEnabled || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = gps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        // A null GPS fix, or GPS being off, lets the network provider be tried. For example,
        // gps=false and network=true reads only the network fix.
        if (location == null && network) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
