/*
 * Checks and requests runtime permissions, reports whether an active network is connected, and
 * hides the soft keyboard for an activity. Every member is static, and the only state is the
 * shared onStartPermsList array. getOnStartPermsList returns that same array object, so a caller
 * that changes an element changes it for every other caller.
 */
package zaltetra.health.Util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission, connectivity and keyboard helpers. It keeps no preference keys.
 */
public class PrefUtils {

    /** Asked for before location reads and downloads. */
    public static String[] onStartPermsList = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] getOnStartPermsList() {
        return onStartPermsList;
    }

    /**
     * Every name passed must be granted, and the first one that is missing returns false. If no
     * names are passed, the loop never runs and the result is true.
     */
    public static boolean checkPerms(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * This only shows the request. The user's answer arrives later through the activity's
     * onRequestPermissionsResult with this requestCode, so checkPerms has to be called again at
     * that point.
     */
    public static void requestPerms(Activity activity, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline, and so does
        // an active network that is still connecting.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new View is created so the call below has a view to read a
        // token from. That view is not attached to a window, so its window token is null.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
