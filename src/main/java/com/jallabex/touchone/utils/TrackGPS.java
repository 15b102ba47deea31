/*
 * Reads the GPS provider's last known fix once, in the constructor, and only when a
 * LocationManager exists and fine-location permission is granted; otherwise location stays null.
 * It never asks for updates, so the value can be null or stale.
 */
package com.jallabex.touchone.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Takes the device's last known position when the location permission is granted.
 */
public class TrackGPS {

    Location location;

    public TrackGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
    }
}
