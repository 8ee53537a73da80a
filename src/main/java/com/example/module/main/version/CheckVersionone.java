/*
 * Checks a remote update descriptor and walks the user through updating the app. startCheck
 * fetches the descriptor text on a worker thread and posts it to the Handler, which parses it and
 * configures the shared TipDialog. The dialog's buttons then either download the APK in-app with a
 * progress dialog, open the download link externally, install the finished file, or exit the app.
 * The flags maintain and OnlineUpdate and the strings downUrl and installAppPath are set in
 * earlier steps and read by later click handlers, so the check must complete before any button
 * acts.
 */
package com.example.module.main.version;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.module.common.Loading.TipDialog;
import com.example.module.common.apkupdate.InstallUtils;
import com.example.module.common.apkupdate.MNUpdateApkFileProvider;
import com.example.module.common.apkupdate.MNUtils;
import com.example.module.common.base.ViewManager;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.ToastUtils;
import com.example.module.main.Constants;
import com.example.module.main.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jyzx.module.main.version.UpdataBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class CheckVersionone {
    private Context context;
    private  TipDialog tipDialog;
    private String downUrl = "";
    /**
     * Chooses the update path: true downloads inside the app, false hands downUrl to an external
     * viewer.
     */
    private boolean OnlineUpdate;
    /**
     * True when the descriptor's alert is not "0"; it turns the yes button into an exit button.
     */
    private boolean maintain = false;
    /**
     * Set only by onComplete, so it stays empty until a download has finished.
     */
    private String installAppPath = "";
    /**
     * Handles the button labelled for updating, which is shown only when a newer version was found
     * and downUrl was filled in.
     */
    private View.OnClickListener noClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tipDialog.dismiss();
            if (OnlineUpdate){
                // Storage read and write permissions are requested before downloading, because the
                // APK is saved to Constants.APK_SAVE_PATH.
                XXPermissions.with(context)
                        // 申请读存储权限
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        // 申请写存储权限
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        InstallUtils.with(context)
                                //下载地址
                                .setApkUrl(downUrl)
                                //下载保存的文件的完整路径+文件名
                                .setApkPath(Constants.APK_SAVE_PATH)
                                //绑定自定义进度查看
                                .setCallBack(downloadCallBack)
                                //开始下载
                                .startDownload();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.showLongToast("你已拒绝文件管理权限，无法使用更新功能，如需开启，请前往手机设置界面文件管理权限");
                    }
                });
            }else {
                // With online updating off, downUrl is opened through a generic VIEW intent
                // instead, typically in a browser.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(downUrl);
                intent.setData(content_url);
                context.startActivity(intent);
            }
        }
    };

    /**
     * In maintenance mode this button only exits; otherwise it installs the downloaded file, or
     * exits when no path was recorded.
     */
    private View.OnClickListener yesClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (maintain) {
                tipDialog.dismiss();
                ViewManager.getInstance().exitApp(context);
            }else{
                if (TextUtils.isEmpty(installAppPath)){
                    ToastUtils.showShortToast("安装地址为空，app即将关闭");
                    tipDialog.dismiss();
                    ViewManager.getInstance().exitApp(context);
                }else{
                    installApk(context,installAppPath);
                }

            }
        }
    };

    public CheckVersionone(Activity context){
        this.context = context;
        // The dialog cannot be dismissed by back or an outside touch, so the user must pick one of
        // its buttons.
        tipDialog = new TipDialog.Builder(context)
                .setNoClickListener(noClick)
                .setYesClickListener(yesClick)
                .setCancelable(false)
                .setCancelOutside(false)
                .create();

    }

    public void startCheck(){
        // The fetch runs off the calling thread because Android disallows network access on the
        // main thread. Any exception, including one thrown by connect, ends here and shows no
        // dialog.
        new Thread() {
            @Override
            public void run() {
                try {
                    down_file(OkHttpUtil.resolve("https://update.example:8080/update/app/androidupdate_new.ini"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    private InstallUtils.DownloadCallBack downloadCallBack = new InstallUtils.DownloadCallBack() {
        @Override
        public void onStart() {
            // showWaitDialog creates myProgress, upLoad_message and upLoad_btn, so the other
            // callbacks depend on onStart having run first.
            showWaitDialog();
            myProgress.setProgress(0);
        }

        @Override
        public void onComplete(String path) {
            if (upAlertDialog != null) {
                upAlertDialog.dismiss();
            }
            // The saved path is what yesClick later passes to installApk.
            installAppPath = path;
            tipDialog.setStrTitle("温馨提示");
            tipDialog.setStrContent("下载完成，请安装");
            tipDialog.setNO_STR_VISIBLE(View.GONE);
            tipDialog.setYES_STR_VISIBLE(View.VISIBLE);
            tipDialog.setStrYes("安装");
            tipDialog.show();

        }

        /**
         * 下载进度
         *
         * @param progress
         */
        @Override
        public void onLoading(long total, long progress) {
            // The fraction is scaled before dividing so that integer division keeps precision. For
            // example, 512 of 2048 bytes gives 100*512/2048 = 25. The total must be nonzero.
            int value = (int) (100 * progress / total);
            String contentText = new StringBuffer().append(value).append("%").toString();
            upLoad_btn.setVisibility(View.GONE);
            myProgress.setProgress(value);
            upLoad_message.setText("版本更新中,进度" + contentText);

        }

        /**
         * 下载异常信息
         *
         * @param e
         */
        @Override
        public void onFail(Exception e) {
            ToastUtils.showLongToast("下载失败");
            upLoad_message.setText("下载失败,点击确定关闭应用重新更新");
            // Revealing the button lets the user close the app from the otherwise uncancelable
            // progress dialog.
            upLoad_btn.setVisibility(View.VISIBLE);
        }

        /**
         * 取消下载
         */
        @Override
        public void cancle() {
            ToastUtils.showLongToast("下载失败");
            upLoad_message.setText("下载失败,点击确定关闭应用重新更新");
            upLoad_btn.setVisibility(View.VISIBLE);
        }


    };

    public void installApk(Context context,String path){
        MNUtils.changeApkFileMode(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(path);
        Uri apkUri;
        // From Android N onward, file URIs cannot be passed to other apps, so a content URI from
        // the file provider is used. Its authority is the package name plus ".fileProvider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            String authority = context.getPackageName() + ".fileProvider";
            apkUri = MNUpdateApkFileProvider.getUriForFile(context,authority,apkFile);
        }else{
            apkUri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK lets the intent start from a non-Activity context. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);

    }

    public  void down_file(String url) throws IOException {

        URL myURL = new URL(url);
        URLConnection conn = myURL.openConnection();
        // A failure here throws out to startCheck; a failure opening the stream is reported
        // instead as message 1.
        conn.connect();
        InputStream is;
        try {
            is = conn.getInputStream();
        } catch (Exception e) {
            Log.e("CheckVersion", "===");
            Message msg = new Message();
            // The Handler acts only on what 0, so this message does not open the update dialog.
            msg.what = 1;
            handler.sendMessage(msg);
            return;
        }

        // The whole body is read into memory in 1 KB chunks, then decoded as UTF-8 and trimmed.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            outStream.write(buf, 0, len);
        }
        sendMsg(new String(outStream.toByteArray(), "utf-8").trim());
        try {
            is.close();
            outStream.close();
        } catch (Exception e) {

        }
    }


    private void sendMsg(String content) {
        content = content.replaceAll("", "");
        // An empty body sends nothing, so no dialog appears.
        if(content.equals(""))
            return;
        Message msg = new Message();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("ver", content);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * handleMessage runs there rather than on the download thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                String vermes = msg.getData().getString("ver");
                UpdataBean updataBean = JsonUitl.stringToObject(vermes, UpdataBean.class);
                // An alert of "0" means normal operation. Any other value shows the server message
                // and only offers exit.
                if(updataBean.getAlert().equals("0")){
                    maintain = false;
                    // Only the exact string "false" disables the in-app download; any other value
                    // enables it.
                    if (updataBean.getResults().getIsOnlineUpdate().equals("false")){
                        OnlineUpdate = false;
                    }else{
                        OnlineUpdate = true;
                    }
                    // The dialog is shown only when the remote version is strictly newer. Equal or
                    // older versions leave it hidden.
                    if (compareVersion(updataBean.getResults().getVersion(), systemVerName()) > 0) {
                        downUrl = updataBean.getResults().getDownUrl();
                        tipDialog.setStrTitle("有新版本啦");
                        tipDialog.setStrContent(updataBean.getResults().getReleaseNotes());
                        tipDialog.setNO_STR_VISIBLE(View.VISIBLE);
                        tipDialog.setYES_STR_VISIBLE(View.GONE);
                        tipDialog.setStrNo("更新");
                        tipDialog.show();
                    }
                }else{
                    maintain = true;
                    tipDialog.setStrTitle("温馨提示");
                    tipDialog.setStrContent(updataBean.getMsg());
                    tipDialog.setNO_STR_VISIBLE(View.GONE);
                    tipDialog.setYES_STR_VISIBLE(View.VISIBLE);
                    tipDialog.setStrYes("确定并退出");
                    tipDialog.show();
                }
            }

        }
    };

    /**
     * Returns an empty string when the package lookup fails. compareVersion treats that as 0, so
     * any nonzero remote version counts as newer.
     */
    public String systemVerName() {//这个是显示的版本名称
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /** 按点分的各段数字比较版本名（1.10 新于 1.9），v1 较新时返回正数 */
    public static int compareVersion(String v1, String v2) {
        // Segments beyond the shorter array count as 0, so "1.0" equals "1". Non-digits are
        // stripped from each segment, so "2b" compares as 2. Segments compare numerically: "1.10"
        // against "1.9" gives 1 = 1, then 10 > 9, a positive result. A digit run too long for a
        // long makes parseLong throw.
        String[] a = v1.trim().split("\\."), b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i].replaceAll("\\D", "") : "", y = i < b.length ? b[i].replaceAll("\\D", "") : "";
            int c = Long.compare(x.isEmpty() ? 0 : Long.parseLong(x), y.isEmpty() ? 0 : Long.parseLong(y));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * This stays null until the first onStart, which is why onComplete checks it.
     */
    AlertDialog upAlertDialog;
    private ProgressBar myProgress;
    private TextView upLoad_message;
    private Button upLoad_btn;
    public void showWaitDialog() {
        // Clipping horizontally from the left makes the primary color fill the bar in proportion
        // to its progress level.
        ClipDrawable drawable = new ClipDrawable(new ColorDrawable(context.getResources().getColor(R.color.colorPrimary)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        upAlertDialog = new AlertDialog.Builder(context).create();
        upAlertDialog.setCancelable(false);
        upAlertDialog.setCanceledOnTouchOutside(false);
        upAlertDialog.show();
        Window window = upAlertDialog.getWindow();
        // The layout is set after show(), because AlertDialog installs its own content when first
        // shown and would replace an earlier one.
        window.setContentView(R.layout.dialog_wait_download);
        myProgress = window.findViewById(R.id.notify_download);
        upLoad_message = window.findViewById(R.id.upLoad_message);
        upLoad_message.setText("更新版本中");
        upLoad_btn = window.findViewById(R.id.upLoad_btn);
        upLoad_btn.setVisibility(View.GONE);

        myProgress.setProgressDrawable(drawable);

        upLoad_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button is visible only after a failed or canceled download, and it closes
                // the app.
                upAlertDialog.dismiss();
                ViewManager.getInstance().exitApp(context);
            }
        });
    }


}
