/*
 * Reads the device position once, in the constructor. It notes whether the GPS or the network
 * provider is on and, if PrefUtils.checkPerms passes, keeps the first last known location found
 * among the enabled providers. The getters only return those stored values and do not refresh
 * them. showSettingsAlert opens a dialog whose positive button leads to the system location
 * settings.
 */
package zaltetra.health.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * The device's last known position, and a prompt that leads to the location settings.
 */
public class GPSTracker {

    private final Context context;
    private final boolean isGPSTrackingEnabled;
    /**
     * Stays 0.0, as longitude does, when no provider has a cached fix or the permission check
     * fails, so 0,0 looks just like a real position.
     */
    private double latitude;
    private double longitude;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        this.context = context;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager counts as disabled, which also keeps the getProviders call below
        // from running on null.
        isGPSTrackingEnabled = lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        // The SuppressLint on the constructor silences the lint check; this runtime check is what
        // gates the location reads.
        if (isGPSTrackingEnabled && PrefUtils.checkPerms(context, PrefUtils.onStartPermsList[0])) {
            // getProviders(true) lists only enabled providers; the loop stops at the first one
            // that has a cached location.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    break;
                }
            }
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

    public void showSettingsAlert() {
        // The context must be able to show an AppCompat dialog, and its startActivity launches the
        // settings screen.
        new AlertDialog.Builder(context)
                .setTitle("GPS")
                .setMessage("GPS is not enabled. Do you want to go to the settings?")
                .setPositiveButton("Settings", (d, w) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (d, w) -> d.cancel())
                .show();
    }
}
