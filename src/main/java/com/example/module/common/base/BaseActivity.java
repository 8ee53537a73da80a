/*
 * Base activity that adds itself to ViewManager on create and removes itself on destroy, so
 * exitApp can finish it. It also prepares a loading dialog and offers a short-toast helper.
 */
package com.example.module.common.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.module.common.utils.ToastUtils;

public class BaseActivity extends AppCompatActivity {
    /** 加载中对话框，子类按需 show/dismiss */
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewManager.getInstance().addActivity(this);
        // The dialog is only built here, never shown, and its message is fixed at creation.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        dialog = progressDialog;
    }

    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    protected void onDestroy() {
        ViewManager.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
