/*
 * Handles an expired login. With an Activity context it delegates to
 * AlertDialogUtils.show401Dialog; otherwise it resets the User singleton and routes to the login
 * page through ARouter.
 */
package com.example.module.common.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.bean.User;

/**
 * 登录失效提示：在页面上弹出 401 对话框，否则直接去登录页
 */
public class DialogShowUtils {

    public static void showLoginOutDialog(Context context) {
        if (context instanceof Activity) {
            AlertDialogUtils.show401Dialog(null, context, false);
        } else {
            User.getInstance().reset();
            ARouter.getInstance().build("/main/LoginActivity").navigation(context);
        }
    }
}
