/*
 * Maps the device's current connection, as reported by ConnectivityManager, to a small integer
 * code and also answers whether any network is usable. getNetworkType prefers the active network;
 * on platforms above KITKAT with no active network, it falls back to the mobile network entry. The
 * code then comes from the network's type name and, for mobile networks, its telephony subtype.
 * Both methods keep no state and accept a null context.
 */
package app.location

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager

class NetworkUtils {

    companion object {

        /**
         * 获取当前网络类型

         * @return 0：没有网络
         * *
         * 1：WIFI网络
         * *
         * 2：其他移动网络
         * *
         * 3：3G网络（或Cellular）
         * *
         * 4: 4G网络
         */
        fun getNetworkType(context: Context?): Int {
            if (context == null) {
                return 0
            }
            var netType = 0
            // Returns 0 when the service is missing or isn't a ConnectivityManager.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return netType
            var networkInfo: NetworkInfo? = cm.activeNetworkInfo
            // In this fallback a mobile entry named Cellular returns 3 even when it isn't
            // connected; any other name continues to the checks below.
            if (networkInfo == null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                if (networkInfo == null) {
                    return netType
                } else if ("Cellular".equals(networkInfo!!.typeName, ignoreCase = true)) {
                    return 3
                }
            }
            val nType = networkInfo?.subtype ?: -1
            // A network that isn't connected falls through and yields 0, whatever its type.
            if (networkInfo != null && networkInfo!!.isConnected) {
                if ("WIFI".equals(networkInfo!!.typeName, ignoreCase = true)) {
                    return 1
                } else if (networkInfo!!.typeName != null && networkInfo!!.typeName.toLowerCase().contains("mobile")) {
                    // Mobile subtypes map as follows: UMTS, EVDO and HSPA variants give 3, LTE
                    // gives 4, and any other subtype, including -1 for none, gives 2.
                    when (nType) {
                        TelephonyManager.NETWORK_TYPE_UMTS,
                        TelephonyManager.NETWORK_TYPE_EVDO_0,
                        TelephonyManager.NETWORK_TYPE_EVDO_A,
                        TelephonyManager.NETWORK_TYPE_EVDO_B,
                        TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA,
                        TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_HSPAP
                        -> netType = 3
                        TelephonyManager.NETWORK_TYPE_LTE
                        -> netType = 4
                        else -> netType = 2
                    }
                } else if ("Cellular".equals(networkInfo!!.typeName, ignoreCase = true)) {
                    return 3
                }
            }

            return netType
        }

        /**
         * 判断网络是否可用
         */
        fun isNetworkAvailable(context: Context?): Boolean {
            // Exceptions from the service lookup are swallowed and reported as unavailable. True
            // requires the active network to be both available and connected.
            var isAvailable = false
            try {
                val cm = (context?.getSystemService(Context.CONNECTIVITY_SERVICE)) as? ConnectivityManager
                val info = cm?.activeNetworkInfo
                if (info != null && info.isAvailable && info.isConnected) {
                    isAvailable = true
                }
            } catch (e: Exception) {
            }

            return isAvailable
        }
    }

}
