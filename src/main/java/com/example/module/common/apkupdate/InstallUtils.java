/*
 * Supports the update flow in three parts. A chained builder downloads an APK on a worker thread.
 * Static helpers check whether the app may install unknown apps, opening the system setting if it
 * may not. The file is then handed to CheckVersionone for installation. Progress, completion and
 * failure are posted to the main thread through one Handler, and all downloads share one static
 * OkHttpClient.
 */
package com.example.module.common.apkupdate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.example.module.common.http.OkHttpUtil;
import com.example.module.main.version.CheckVersionone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本的 APK，进度和结果在主线程回调
 */
public class InstallUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private String apkPath;
    private DownloadCallBack callBack;

    private InstallUtils() {
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils();
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * The URL, path and callback must be set first. onStart runs synchronously on the calling
     * thread before the worker starts. Any exception from download, including an HTTP error
     * status, reaches onFail on the main thread.
     */
    public void startDownload() {
        callBack.onStart();
        new Thread() {
            @Override
            public void run() {
                try {
                    download();
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail(e);
                        }
                    });
                }
            }
        }.start();
    }

    private void download() throws IOException {
        File file = new File(apkPath);
        file.getParentFile().mkdirs();
        try (Response response = CLIENT.newCall(new Request.Builder().url(OkHttpUtil.resolve(apkUrl)).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + apkUrl);
            }
            // contentLength() is -1 when the server sends no length, and onLoading then reports
            // the loaded count as the total. For example, after three full 8192-byte reads it gets
            // (24576, 24576); with a known length of 100000, the first read gives (100000, 8192).
            final long total = response.body().contentLength();
            long current = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    // Each read posts its own callback, so the main thread gets one onLoading per
                    // chunk. The final local fixes the byte count for that post.
                    final long loaded = current;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total > 0 ? total : loaded, loaded);
                        }
                    });
                }
            }
        }
        // onComplete is posted only after the response and file streams are closed, so the file at
        // apkPath is fully written when it runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onComplete(apkPath);
            }
        });
    }

    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
        // Before Android O there is no per-app grant for installing packages. The check therefore
        // reports granted there and never calls canRequestPackageInstalls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls()) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    /** 打开"安装未知应用"设置，用户回到该页面时再回调结果 */
    public static void openInstallPermissionSetting(final Activity activity, final InstallPermissionCallBack callBack) {
        // The listener is registered before the settings screen opens. The first time this same
        // activity resumes, it removes itself and checks again; resumes of other activities are
        // ignored.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    checkInstallPermission(activity, callBack);
                }
            }

            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName())));
    }

    public static void installAPK(Activity activity, String path, InstallCallBack callBack) {
        try {
            new CheckVersionone(activity).installApk(activity, path);
            // onSuccess only means installApk returned without throwing, not that the package was
            // installed.
            callBack.onSuccess();
        } catch (Exception e) {
            callBack.onFail(e);
        }
    }

    public interface InstallPermissionCallBack {
        void onGranted();

        void onDenied();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        /**
         * The arguments are total then current; the two are equal when the size is unknown.
         */
        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }
}
