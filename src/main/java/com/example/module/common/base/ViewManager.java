/*
 * Process-wide list of live activities. Each BaseActivity adds itself on create and removes itself
 * on destroy; exitApp finishes them all, then kills the process.
 */
package com.example.module.common.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的 Activity 栈，用于退出应用
 */
public class ViewManager {
    private static final ViewManager INSTANCE = new ViewManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ViewManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 结束所有 Activity 并退出进程 */
    public void exitApp(Context context) {
        // Iterates over a copy, so removals from the list during finishing cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
