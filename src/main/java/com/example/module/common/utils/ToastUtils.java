/*
 * Shows short or long toasts from any thread by posting to a Handler on the main looper, using the
 * Context kept by Utils.
 */
package com.example.module.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类，任何线程都可调用
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Posting defers the toast to a later loop pass even on the main thread; Utils.init must
        // have run before the Runnable executes, or the context is null.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), msg, duration).show();
            }
        });
    }
}
