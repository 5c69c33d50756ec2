/*
 * Checks whether the device has a connected network through ConnectivityManager. When it does,
 * isAvailable also records the connection kind ("WIFI", "MOBILE" or "") in the static
 * NETWORK_NAME. The android.permission.ACCESS_NETWORK_STATE permission is needed.
 */
package net.galtenex.yanbaba.opto.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateUtil {

    /**当前连接的网络类型名称**/
    public static String NETWORK_NAME = "unknown";

    /**
     * 判断网络是否可用
     * <p>需添加权限 <p>android.permission.ACCESS_NETWORK_STATE</p>
     */
    public static boolean isAvailable(Context context) {
        // A null context or missing ConnectivityManager returns false and leaves NETWORK_NAME
        // unchanged.
        if (context == null) return false;

        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager == null) return false;
        // 获取NetworkInfo对象
        NetworkInfo netInfo = cManager.getActiveNetworkInfo();
        // NETWORK_NAME changes only on this path; after a false result it keeps its previous
        // value, initially "unknown".
        if (netInfo != null && netInfo.isConnected()) {
            NETWORK_NAME = getTypeName(cManager);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Wi-Fi wins over mobile, and CONNECTING counts as well as CONNECTED. Example: Wi-Fi
     * CONNECTING and mobile CONNECTED gives "WIFI". When neither qualifies, for instance on
     * another active network type, the result is "".
     */
    private static String getTypeName(ConnectivityManager cManager) {

        String type = "";
        NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
        // getNetworkInfo returns null on devices without that network type, so the state stays
        // UNKNOWN.
        if (cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
            wifiState = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        }
        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
        if (cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            mobileState = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }
        if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
            type = "WIFI";
        } else if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
            type = "MOBILE";
        }
        return type;
    }

}
