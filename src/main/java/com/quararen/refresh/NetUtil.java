/*
 * Static checks on the device's active network from ConnectivityManager. Every check except
 * getNetworkName goes through getActiveNetworkInfo2 and returns false when there is no active
 * network, judging only that one network. getNetworkName catches all failures and returns an empty
 * string instead.
 */
package com.quararen.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * class desc：网络相关的工具类
 */
public class NetUtil {

    /**
     * 是否有可用网络（包括移动网络和WIFI）
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        if (networkInfo != null) {
            // True when a connection is possible, even if it is not yet established.
            return networkInfo.isAvailable();
        } else {
            return false;
        }
    }


    /**
     * 获取当前手机联网方式
     */
    public static String getNetworkName(Context context) {
        // With no active network, getActiveNetworkInfo returns null and getType throws; the catch
        // then yields "".
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            int netType = networkInfo.getType();
            String typename = networkInfo.getTypeName();
            String extraInfo = networkInfo.getExtraInfo();
            // Wi-Fi yields the type name; any other type yields the extra info, which may be null.
            if (netType == ConnectivityManager.TYPE_WIFI) {
                return typename;
            } else {
                return extraInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 当前连接是否是WIFI
     */
    public static boolean isWifi(Context context) {
        NetworkInfo wifiNetworkInfo = getActiveNetworkInfo2(context);
        return wifiNetworkInfo != null && wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * WIFI是否已连接
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo wifiNetworkInfo = getActiveNetworkInfo2(context);
        // Requires an established connection, unlike isWifiAvailable, which only requires that one
        // be possible.
        return wifiNetworkInfo != null
                && wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && wifiNetworkInfo.isConnected();
    }

    /**
     * WIFI是否可用
     */
    public static boolean isWifiAvailable(Context context) {
        NetworkInfo wifiNetworkInfo = getActiveNetworkInfo2(context);
        return wifiNetworkInfo != null
                && wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && wifiNetworkInfo.isAvailable();
    }

    /**
     * 当前连接是否是移动端网络
     */
    public static boolean isMobile(Context context) {
        NetworkInfo mobNetworkInfo = getActiveNetworkInfo2(context);
        return mobNetworkInfo != null && mobNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Only hides the lint warning; the app must hold ACCESS_NETWORK_STATE, or getActiveNetworkInfo
     * throws SecurityException to the caller.
     */
    @SuppressLint("MissingPermission")
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connMgr.getActiveNetworkInfo();
    }
}
