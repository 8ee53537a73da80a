/*
 * Gives out one shared instance whose pushActivity forwards the Activity to
 * ViewManager.getInstance().addActivity; it keeps no list of its own.
 */
package com.example.module.common.utils;

import android.app.Activity;

import com.example.module.common.base.ViewManager;

/**
 * 打开的 Activity 栈，与 ViewManager 同一个
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();

    public static ActivityManager getActivityManager() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        ViewManager.getInstance().addActivity(activity);
    }
}
