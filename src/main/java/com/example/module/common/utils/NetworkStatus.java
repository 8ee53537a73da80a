/*
 * Static-only check of the active network through ConnectivityManager; creating an instance
 * throws.
 */
package com.example.module.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态：0 无网络，1 移动数据（或其他非 Wi-Fi 网络），2 Wi-Fi
 */
public class NetworkStatus {

    private NetworkStatus() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static int getNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that exists but is not connected, counts as none (0).
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than TYPE_WIFI, such as Ethernet, is reported as 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }
}
