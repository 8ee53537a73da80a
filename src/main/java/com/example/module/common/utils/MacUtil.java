/*
 * Reads the MAC address from the application's WifiManager connection info, and returns an empty
 * string when that service is unavailable.
 */
package com.example.module.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 设备的 Wi-Fi MAC 地址
 */
public class MacUtil {

    public static String getAdresseMAC(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? "" : wifiManager.getConnectionInfo().getMacAddress();
    }
}
