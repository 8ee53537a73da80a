/*
 * Builds the app's modal dialogs from layout resources and wires their buttons: single-confirm
 * notices, the login-expired prompt, logout and clear-cache confirmations, a QR code view and a
 * contact prompt that opens the dialer. Most show methods first dismiss the dialog passed in,
 * create a new AlertDialog, call show before setContentView on its window, and then look up the
 * title, content and button views in that layout. The logout confirmation hands off to LoginOut,
 * which marks the user as logged out locally, posts the logout request asynchronously and resets
 * the shared User whatever the result. The static is401DialogShow flag keeps the login-expired
 * prompt from stacking.
 */
package com.example.module.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.R;
import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/*AlertDialog工具类*/
public class AlertDialogUtils {

    /**
     * Set while the login-expired dialog is on screen, so repeated 401 responses raise it only
     * once; within this class, only that dialog's confirm button clears it.
     */
    public static boolean is401DialogShow = false;

    /**
     * Throws so that the class stays a holder of static methods, even when reached through
     * reflection.
     */
    private AlertDialogUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /*单个按钮提示的dialog*/
    public static void showDialogTitleConfirm(AlertDialog alertDialog, final Context context, String title) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // show runs first so the AlertDialog has installed its own layout; calling setContentView
        // afterwards replaces that layout with the custom one instead of being overwritten by it.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_title_con);
        TextView dialog_title_tv = window.findViewById(R.id.dialog_title_tv);
        dialog_title_tv.setText(title);
        Button btn_confirm = window.findViewById(R.id.dialog_confirm_btn);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*单个按钮提示的dialog(登录时失效), needCallBack:是否在登录页回调(当前页)*/
    public static void show401Dialog(AlertDialog alertDialog, final Context context, final boolean needCallBack) {
        // If the login-expired dialog is already showing, this returns at once, so the passed
        // dialog is not dismissed either.
        if (is401DialogShow) {
            return;
        }
        is401DialogShow = true;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // Outside touches and the back key are both blocked, so the only way out is the confirm
        // button, which is also the only place the flag is reset.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_title_con);
        TextView dialog_title_tv = window.findViewById(R.id.dialog_title_tv);
        dialog_title_tv.setText(R.string.exitLogin);
        Button dialog_confirm_btn = window.findViewById(R.id.dialog_confirm_btn);
        dialog_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                is401DialogShow = false;
                // With needCallBack, the login screen is started for a result with request code
                // 101 and the login_callback extra, which needs context to be an Activity or the
                // cast throws ClassCastException; otherwise the login screen is simply navigated
                // to.
                if (needCallBack) {
                    ARouter.getInstance().build("/main/LoginActivity").withBoolean("login_callback", needCallBack).navigation((Activity) context, 101);
                } else {
                    ARouter.getInstance().build("/main/LoginActivity").navigation(context);
                }
                // The shared user is cleared after navigation has been requested, and save is not
                // called here, unlike in LoginOut's success path.
                User.getInstance().reset();
            }
        });
    }

    /*退出登录dialog*/
    public static void showExitLogin(AlertDialog alertDialog, final Context context) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Cancel, a touch outside or the back key all close it without logging out.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_title_cont_can_con);
        TextView dialog_title_tv = window.findViewById(R.id.dialog_title_tv);
        dialog_title_tv.setText(R.string.dialog_title);
        TextView dialog_content = window.findViewById(R.id.dialog_content_tv);
        dialog_content.setText(R.string.dialog_exit_login_content);
        Button btn_cancel = window.findViewById(R.id.dialog_cancel_btn);
        Button btn_confirm = window.findViewById(R.id.dialog_confirm_btn);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // LoginOut returns at once, so the login screen opens without waiting for the
                // server's answer.
                LoginOut(MacUtil.getAdresseMAC(context), User.getInstance().getSign(), context);
                ARouter.getInstance().build("/main/LoginActivity").navigation(context);
            }
        });
    }

    /*二维码显示*/
    public static void showQRCode(AlertDialog alertDialog,final Context context){
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Uses the translucent style and has no buttons, so it closes only when the user touches
        // outside it or presses back.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.TranslucentDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_qr_code);
    }

    /*清除缓存dialog*/
    public static void showClearCacheDialog(AlertDialog alertDialog,final Context context) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_title_cont_can_con);
        TextView dialog_title_tv = window.findViewById(R.id.dialog_title_tv);
        dialog_title_tv.setText(R.string.dialog_clear_cache_title);
        TextView dialog_content_tv = window.findViewById(R.id.dialog_content_tv);
        dialog_content_tv.setText(R.string.dialog_clear_cache_content);
        Button btn_cancel = window.findViewById(R.id.dialog_cancel_btn);
        Button btn_confirm = window.findViewById(R.id.dialog_confirm_btn);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirm shows a progress dialog for 1500 ms through a Handler on the click's
                // thread, then dismisses it and shows a toast.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在清除缓存...");
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show();
                    }
                }, 1500);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*联系我们dialog*/
    public static void showContactUs(AlertDialog alertDialog,final Context context) {
        // Unlike the other show methods, this one does not dismiss the passed alertDialog first.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_title_cont_can_con);
        TextView dialog_title_tv = window.findViewById(R.id.dialog_title_tv);
        dialog_title_tv.setText(R.string.dialog_contact_title);
        TextView dialog_content = window.findViewById(R.id.dialog_content_tv);
        dialog_content.setText(R.string.dialog_contact_content);
        Button btn_cancel = window.findViewById(R.id.dialog_cancel_btn);
        Button btn_confirm = window.findViewById(R.id.dialog_confirm_btn);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirm opens the dialer with the number filled in through ACTION_DIAL; the user
                // still has to place the call.
                call("0000-00000000",context);
            }
        });
    }

    private static void call(String phone, Context context){
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 退出
     */
    public static void LoginOut(String mac,String sign, final Context context) {
        // The local out-login flag is set before the request is sent, so it holds even when the
        // request fails.
        SaveDataUtil saveDataUtil = new SaveDataUtil(context);
        saveDataUtil.setOutLogin(true);
        String url = "https://www.training-portal.example/api/apptraining/LoginOut";
        Map<String, String> params = new HashMap<>();
        // The device MAC goes as a form parameter and the user's sign goes as the ASPXAUTH header.
        params.put("Mac", mac);
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", sign);
        OkHttpUtil.getDefault(context).doPostAsync(
                HttpInfo.Builder()
                        .addHeads(heads)
                        .addParams(params)
                        .setUrl(url)
                        .setRequestType(1)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        User.getInstance().reset();
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // On success, the response body is parsed, then the user is reset and save
                        // is called.
                        JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                        User.getInstance().reset();
                        User.getInstance().save();
                    }
                });
    }

}
