/*
 * Reads a per-device identifier from secure system settings.
 */
package com.example.module_video.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识（CheckLoginStatus 的 Mac 参数）。用 ANDROID_ID，不需要权限，同一设备同一签名下稳定
 */
public class ImeiUtils {

    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes an empty string, so callers never get null.
        return id == null ? "" : id;
    }
}
