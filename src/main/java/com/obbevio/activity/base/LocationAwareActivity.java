package com.obbevio.activity.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.service.interfaces.SettingsService;

import javax.inject.Inject;

/**
 * Base screen for the discount lists and filters that work with the device location, read from
 * the platform LocationManager. Every location found is stored as the last location in
 * SettingsService, which answers when the device has no fix.
 */
public abstract class LocationAwareActivity extends AppCompatActivity implements LocationListener {

    /**
     * Location updates are asked at most this often (ms) and this far apart (m).
     */
    private static final long UPDATE_INTERVAL = 30000;
    private static final float UPDATE_DISTANCE = 50;

    @Inject
    SettingsService mSettingsService;

    private LocationManager mLocationManager;

    /**
     * Injects the fields of this class, so subclasses that don't inject themselves have them too.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObbeVioApplication.getAppComponent().inject(this);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    /**
     * The newest last-known fix of the enabled providers, or else the last stored location. Null
     * when neither exists.
     */
    public Location getLocationIfAny() {
        Location location = null;
        if (hasLocationPermission()) {
            for (String provider : mLocationManager.getProviders(true)) {
                Location lastKnown = mLocationManager.getLastKnownLocation(provider);
                if (lastKnown != null && (location == null || lastKnown.getTime() > location.getTime())) {
                    location = lastKnown;
                }
            }
        }
        if (location != null) {
            mSettingsService.setLastLocation(location);
        } else {
            location = mSettingsService.getLastLocation();
        }
        return location;
    }

    public boolean isLocationSettingsEnabled() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * With location off, asks the user to turn it on. "Activar" runs onAccept, or opens the system
     * location settings when it is null; cancelling runs onCancel.
     */
    public void checkLocationSettingsOrSuggest(DialogInterface.OnClickListener onAccept,
                                               DialogInterface.OnClickListener onCancel) {
        if (!isLocationSettingsEnabled()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.location_settings_title)
                    .setMessage(R.string.location_settings_message)
                    .setPositiveButton(R.string.location_settings_open, onAccept != null ? onAccept
                            : new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, onCancel)
                    .show();
        }
    }

    /**
     * Listens on every enabled provider until stopLocationUpdates or onPause. Needs the location
     * permission; without it nothing is started.
     */
    public void startLocationUpdates() {
        if (hasLocationPermission()) {
            for (String provider : mLocationManager.getProviders(true)) {
                mLocationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, UPDATE_DISTANCE, this);
            }
        }
    }

    public void stopLocationUpdates() {
        mLocationManager.removeUpdates(this);
    }

    /**
     * True when the device has a location service to ask.
     */
    public boolean servicesConnected() {
        return mLocationManager != null;
    }

    @Override
    public void onLocationChanged(Location location) {
        mSettingsService.setLastLocation(location);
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

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
