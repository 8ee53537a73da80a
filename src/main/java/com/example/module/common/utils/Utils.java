/*
 * Holds one process-wide Context: init stores the application context rather than the one passed
 * in, and getContext returns null until init is called.
 */
package com.example.module.common.utils;

import android.content.Context;

/**
 * 全局 Context，由 BaseApplication 初始化
 */
public class Utils {
    private static Context context;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
