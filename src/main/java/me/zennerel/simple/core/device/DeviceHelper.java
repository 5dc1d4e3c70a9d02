/*
 * Reads telephony and settings identifiers to build a device UUID, and maps the subscriber id to a
 * short carrier code. Both methods return early for a null context and read phone identifiers only
 * when READ_PHONE_STATE is granted.
 */
package me.zennerel.simple.core.device;

import android.support.v4.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceHelper {
    /**
     * 获取设备唯一id
     *
     * @param context application context
     * @return String
     */
    public static String getDeviceUuid(Context context) {
        if (context == null)
            return "";
        // Stays empty when the permission is missing or any step throws, so callers get an empty
        // string rather than an exception.
        String uuid = "";
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // String concatenation turns a null id into the text "null", so the hashCode calls
                // below never see null.
                final String tmDevice = "" + (tm != null ? tm.getDeviceId() : "");
                final String tmSerial = "" + (tm != null ? tm.getSimSerialNumber() : "");
                String androidId = "";
                try {
                    androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                } catch (SecurityException ignored) {
                }
                // The Android id hash, widened to long, forms the most significant bits; the least
                // significant bits put the device id hash in their top 32 bits, ORed with the
                // serial hash.
                UUID deviceUuid = new UUID((androidId.hashCode()), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
                uuid = deviceUuid.toString();
            } catch (Exception e) {
                //获取失败
            }
        }
        return uuid;
    }

    /**
     * 获取运营商
     *
     * @param context application context
     * @return String
     */
    public static String getCarrierName(Context context) {
        if (context == null)
            return "";

        String imsi = "";
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        }
        // Falls back to "other" when the permission is missing, the subscriber id is empty or
        // null, or no prefix below matches.
        String operatorName = "other";
        if (TextUtils.isEmpty(imsi)) {
            return operatorName;
        }

        // Matches the subscriber id on its first five digits, and the first matching group wins.
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            operatorName = "cm";
        }

        else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
            operatorName = "cu";
        }

        else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
            operatorName = "ct";
        }
        return operatorName;
    }
}
