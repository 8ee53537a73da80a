/*
 * Writes login-related flags to the private "save_data" preferences file; apply updates memory at
 * once and writes to disk in the background.
 */
package com.example.module.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存的登录状态
 */
public class SaveDataUtil {
    private final SharedPreferences prefs;

    public SaveDataUtil(Context context) {
        prefs = context.getSharedPreferences("save_data", Context.MODE_PRIVATE);
    }

    public void setOutLogin(boolean outLogin) {
        prefs.edit().putBoolean("OutLogin", outLogin).apply();
    }
}
