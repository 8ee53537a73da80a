/*
 * Checks a remote text file for a newer app version and, when asked, downloads and installs the
 * APK while showing progress in a dialog and a notification. startCheck reads the file on a
 * background thread and passes its text to a Handler. The Handler compares the part before ";"
 * with the installed versionName and stores the result and the APK address in the "share"
 * SharedPreferences. showDialog later reads only those stored values, offers the update and starts
 * the InstallUtils download with downloadCallBack, whose onStart builds the progress dialog that
 * onLoading, onFail and cancle update. setActivity must be called before showDialog, since every
 * dialog and the install step use that Activity.
 */
package com.example.module.main.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.module.common.apkupdate.InstallUtils;
import com.example.module.common.apkupdate.PermissionUtils;
import com.example.module.common.base.ViewManager;
import com.example.module.common.utils.ToastUtils;
import com.example.module.main.Constants;
import com.example.module.main.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class CheckVersion {
    private Context context;
    SharedPreferences sharedPreferences;

    private NotificationManager mNotifyManager;
    private Notification mNotification;
    NotificationCompat.Builder mBuilder;
    /**
     * One id is used for notify and cancel, so each progress update replaces the same notification
     * rather than adding one.
     */
    private final int NotificationID = 100;
    public final static String PRIMARY_CHANNEL = "default";

    AlertDialog upAlertDialog;
    AlertDialog upMessageAlertDialog;
    String ver;
    String apkURL;
    private Button upLoad_btn;
    private TextView upLoad_message;
    /**
     * Used as the notification channel name that the system shows for this channel.
     */
    String name = "在线学习";

    /**
     * Content length of the version file as reported by the connection, which is -1 when the
     * server sends none.
     */
    private int fileSize;

    /**
     * Owner of every dialog and of the install-permission check; it stays null until setActivity
     * is called.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * On Android O and later, notifications need a channel, so one is registered under
     * PRIMARY_CHANNEL before the builder is tied to it. Older versions get a builder with no
     * channel. The builder's ticker, icon and single-alert setting are shared by the prompt and
     * progress notifications.
     */
    public CheckVersion(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotifyManager.createNotificationChannel(channel);
            mBuilder = new NotificationCompat.Builder(context, PRIMARY_CHANNEL);
        } else {
            mBuilder = new NotificationCompat.Builder(context, null);
        }
        mBuilder.setTicker("正在下载").setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_VIBRATE).setOnlyAlertOnce(true).setSmallIcon(R.mipmap.welcome_logo);//设置通知图标
    }

    public static CheckVersion mInstance;

    /**
     * Keeps the first Context it receives; later calls return the same instance and ignore their
     * argument.
     */
    public static CheckVersion getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CheckVersion.class) {
                if (mInstance == null) {
                    mInstance = new CheckVersion(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * Drives the download UI in order: onStart must run first, because it creates the progress
     * bar, message view and button that onLoading, onFail and cancle write to.
     */
    private InstallUtils.DownloadCallBack downloadCallBack = new InstallUtils.DownloadCallBack() {
        @Override
        public void onStart() {
            if (upMessageAlertDialog != null) {
                upMessageAlertDialog.dismiss();
                upMessageAlertDialog = null;
            }
            // Replaces the dismissed prompt with the progress dialog and starts its bar at zero.
            showWaitDialog();//显示下载对话框
            myProgress.setProgress(0);
        }

        @Override
        public void onComplete(final String path) {
            //下载成功，关闭通知栏
            mNotifyManager.cancel(NotificationID);
            // Android may require the user to allow installs from this app. When that is granted,
            // the wait dialog is closed and the APK is installed; otherwise the user is offered
            // the system setting.
            InstallUtils.checkInstallPermission(activity, new InstallUtils.InstallPermissionCallBack() {
                @Override
                public void onGranted() {
                    if (upAlertDialog != null) {
                        upAlertDialog.dismiss();
                    }
                    installApk(activity, path);//安装APK
                }

                @Override
                public void onDenied() {
                    //弹出弹框提醒用户
                    AlertDialog alertDialog = new AlertDialog.Builder(activity)
                            .setTitle("温馨提示")
                            .setMessage("必须授权才能安装APK，请设置允许安装")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    InstallUtils.openInstallPermissionSetting(activity, new InstallUtils.InstallPermissionCallBack() {
                                        @Override
                                        public void onGranted() {
                                            installApk(activity, path);
                                        }

                                        @Override
                                        public void onDenied() {
                                            Toast.makeText(context, "不允许安装退出应用程序！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            })
                            .create();
                    alertDialog.show();
                }
            });
        }

        @Override
        public void onLoading(long total, long current) {
            //实时更新通知栏状态
            int percent = (int) ((current * 100) / total);
            String percentText = percent + "%";
            mBuilder.setContentText(percentText);
            mBuilder.setProgress(100, percent, false);
            mNotification = mBuilder.build();
            mNotifyManager.notify(NotificationID, mNotification);
            /**更新下载进度*/
            upLoad_btn.setVisibility(View.GONE);
            myProgress.setProgress(percent);
            upLoad_message.setText("版本更新中,进度" + percentText);
        }

        @Override
        public void onFail(Exception e) {
            //关闭通知栏
            mNotifyManager.cancel(NotificationID);
            /**提示用户下载失败*/
            ToastUtils.showLongToast("下载失败");
            // On failure the dialog stays open and cannot be cancelled, so its button, which exits
            // the app, is the way out.
            upLoad_message.setText("下载失败,点击确定关闭应用重新更新");
            upLoad_btn.setVisibility(View.VISIBLE);
        }

        @Override
        public void cancle() {
            ToastUtils.showLongToast("下载失败");
            upLoad_message.setText("下载失败,点击确定关闭应用重新更新");
            upLoad_btn.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Runs the network read off the calling thread. An exception thrown before any message is
     * posted, such as a failed connect, is only printed, so the stored update flags keep their
     * previous values.
     */
    public void startCheck() {
        new Thread() {
            public void run() {
                try {
                    down_file("https://updates.vendor.example:8080/update/client/androidupdate_new.ini", "/sdcard/");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 安装APK
     *
     * @param path apk路径
     */
    public void installApk(Activity context, String path) {
        InstallUtils.installAPK(context, path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }


    /**
     * Reads the whole response into memory and hands it to sendMsg as text decoded with the
     * default charset. The path argument is not used by this method.
     */
    public void down_file(String url, String path) throws IOException {
        URL myURL = new URL(url);

        URLConnection conn = myURL.openConnection();

        conn.connect();
        InputStream is;
        try {
            is = conn.getInputStream();
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
            return;
        }

        // A non-positive length queues a what=1 message but reading continues. If text arrives,
        // the what=0 message queued after it is handled later, so its result is the one that stays
        // stored.
        fileSize = conn.getContentLength();
        if (fileSize <= 0) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);

        }

        if (is == null) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);

        }

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        // Copies 1024-byte chunks until read returns -1 at the end of the stream.
        while ((len = is.read(buf)) != -1) {
            outStream.write(buf, 0, len);
        }


        sendMsg(new String(outStream.toByteArray()));

        try {
            is.close();
        } catch (Exception e) {

        }


    }

    /**
     * Created with the no-argument constructor when the instance is built, so it is bound to that
     * thread's Looper. handleMessage runs there, and getInstance must first be called on a thread
     * that has a Looper, such as the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // The file holds the version, then ";", then the APK address. "2.1.0;"
                    // followed by an address gives parts[0] "2.1.0" and parts[1] the address,
                    // trimmed before it is stored.
                    String[] parts = msg.getData().getString("ver").split(";");
                    // The update flag is set only when compareVersion gives a positive value for
                    // the remote version against the installed versionName and an address is
                    // present. Every other outcome clears the flag.
                    if (CheckVersionone.compareVersion(parts[0], systemVerName()) > 0) {
                        if (parts.length > 1) {
                            // Each edit is committed synchronously, so the values survive restarts
                            // and later showDialog calls see them.
                            sharedPreferences.edit().putBoolean("VersionUpdate", true).commit();
                            sharedPreferences.edit().putString("ver", parts[0]).commit();
                            sharedPreferences.edit().putString("apkURL", parts[1].trim()).commit();
                        } else {
                            sharedPreferences.edit().putBoolean("VersionUpdate", false).commit();
                        }
                    } else {
                        sharedPreferences.edit().putBoolean("VersionUpdate", false).commit();
                    }
                    break;
                default:
                    sharedPreferences.edit().putBoolean("VersionUpdate", false).commit();
                    break;
            }

        }

    };

    private void sendMsg(String content) {
        String ver;

        ver = content.replaceAll("", "");
        // An empty reply posts nothing, so the stored flags stay as they were.
        if (ver.equals(""))
            return;
        Message msg = new Message();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("ver", ver);
        msg.setData(bundle);
        handler.sendMessage(msg);

    }

    /**
     * Returns the installed versionName, or "" if the package lookup fails.
     */
    public String systemVerName() {
        PackageManager manager;
        PackageInfo info;

        manager = context.getPackageManager();
        String verName = "";
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            verName = info.versionName; //版本名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return verName;
    }

    /**
     * Returns early while either dialog is showing, so repeated calls do not stack prompts. The
     * decision comes only from stored preferences, so it reflects the last completed check,
     * possibly from an earlier launch.
     */
    public void showDialog() {
        if(upMessageAlertDialog != null && upMessageAlertDialog.isShowing()){
            return;
        }
        if(upAlertDialog!= null && upAlertDialog.isShowing()){
            return;
        }
        boolean VersionUpdate = sharedPreferences.getBoolean("VersionUpdate", false);

        if (VersionUpdate) {
            ver = sharedPreferences.getString("ver", "");
            apkURL = sharedPreferences.getString("apkURL", "");
            //显示版本更新提示弹窗
            upMessageAlertDialog = new AlertDialog.Builder(activity).create();
            upMessageAlertDialog.setCancelable(false);
            upMessageAlertDialog.show();
            // The custom layout is set on the window after show(), replacing the dialog's default
            // content.
            Window window = upMessageAlertDialog.getWindow();
            window.setContentView(R.layout.dialog_playnextnode);
            TextView dialog_title = window.findViewById(R.id.dialog_title);
            dialog_title.setText("版本更新提示");
            TextView content = window.findViewById(R.id.dialog_content);
            content.setText("有新版本" + ver + "(当前系统版本是" + systemVerName() + ")");
            content.setTextColor(content.getResources().getColor(R.color.black));
            Button btn_confim = window.findViewById(R.id.btn_confim);
            btn_confim.setText("更新");
            btn_confim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the notification before the download begins, so onLoading updates an
                    // existing entry under NotificationID.
                    mNotification = mBuilder.build();
                    mNotifyManager.notify(NotificationID, mNotification);
                    upMessageAlertDialog.dismiss();
                    //检查权限弹窗

                    if (!PermissionUtils.isGrantSDCardReadPermission(activity)) {
                        // When the permission is missing, it is only requested with request code
                        // 100 and no download starts. The prompt is already dismissed, so
                        // showDialog must run again to download.
                        PermissionUtils.requestSDCardReadPermission(activity, 100);
                    } else {
                        InstallUtils.with(context)
                                //必须-下载地址
                                .setApkUrl(apkURL)
                                //非必须-下载保存的文件的完整路径+文件名
                                .setApkPath(Constants.APK_SAVE_PATH)
                                //非必须-下载回调
                                .setCallBack(downloadCallBack)
                                //开始下载
                                .startDownload();
                    }
                }
            });
        }
    }

    /**
     * Builds the non-cancellable progress dialog and fills in the view fields that the download
     * callbacks write to.
     */
    public void showWaitDialog() {
        // A ClipDrawable of the primary color, clipped horizontally from the left, serves as the
        // progress drawable, so its visible width follows the bar's progress.
        ClipDrawable drawable = new ClipDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorPrimary)),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        upAlertDialog = new AlertDialog.Builder(activity).create();
        upAlertDialog.setCancelable(false);
        upAlertDialog.show();
        Window window = upAlertDialog.getWindow();
        window.setContentView(R.layout.dialog_wait_download);
        myProgress = window.findViewById(R.id.notify_download);
        upLoad_message = window.findViewById(R.id.upLoad_message);
        upLoad_message.setText("更新版本中");
        upLoad_btn = window.findViewById(R.id.upLoad_btn);
        upLoad_btn.setVisibility(View.GONE);
        myProgress.setProgressDrawable(drawable);
        // This button is hidden until a failure, and then it exits the whole app through
        // ViewManager.
        upLoad_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出应用程序
                ViewManager.getInstance().exitApp(context);
            }
        });

    }

    /**
     * Set only in showWaitDialog, so it is null until the first download has started.
     */
    private ProgressBar myProgress;

}
