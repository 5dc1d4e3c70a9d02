package app.chat.im;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.util.SimpleArrayMap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Helper for checking permissions
 */
public final class PermissionUtils {

    /**
     * Minimum API level for each permission. Permissions not listed are treated as available on
     * every level.
     */
    public static final SimpleArrayMap<String, Integer> permissionSdkLevels;

    static {
        permissionSdkLevels = new SimpleArrayMap<String, Integer>(9);
        permissionSdkLevels.put(Manifest.permission.ADD_VOICEMAIL, 14);
        permissionSdkLevels.put(Manifest.permission.BODY_SENSORS, 20);
        permissionSdkLevels.put(Manifest.permission.READ_CALL_LOG, 16);
        permissionSdkLevels.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 16);
        permissionSdkLevels.put(Manifest.permission.USE_SIP, 9);
        permissionSdkLevels.put(Manifest.permission.WRITE_CALL_LOG, 16);
        permissionSdkLevels.put(Manifest.permission.SYSTEM_ALERT_WINDOW, 23);
        permissionSdkLevels.put(Manifest.permission.WRITE_SETTINGS, 23);
        permissionSdkLevels.put(Manifest.permission.READ_SMS, 23);
    }

    public static volatile int lastState = -1;

    /**
     * Check if the calling context has a set of permissions.
     *
     * @param context     used to check the permissions.
     * @param permissions to check
     * @return true if all permissions are granted, false if at least one permission is denied
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A permission below its minimum level is skipped, counting as granted. An empty list
        // returns true.
        for (String permission : permissions) {
            if (!isPermissionAvailable(permission)) {
                continue;
            }
            if (!hasPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check if the calling context has a permission.
     *
     * @param context    used to check the permission.
     * @param permission to check
     * @return true if the permission is granted, false otherwise
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            // A RuntimeException from the check is treated as not granted.
            return (PermissionChecker.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Returns true at the first permission whose rationale should be shown. An empty list returns false.
     */
    public static boolean shouldShowRationale(Activity context, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determine if a permission is available on current device.
     *
     * @see PermissionUtils#permissionSdkLevels
     */
    public static boolean isPermissionAvailable(String permission) {
        Integer minSdkLevel = permissionSdkLevels.get(permission);
        // E.g. READ_SMS maps to 23, so on API 22 it counts as unavailable and hasPermissions skips
        // it.
        return minSdkLevel == null || Build.VERSION.SDK_INT >= minSdkLevel;
    }
}
