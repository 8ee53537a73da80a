/*
 * Runs the settings screen. onCreate wires six clickable views to this activity's single onClick,
 * which branches on the clicked view's id. Back closes the screen and update starts a version
 * check. The other four rows pass the alertDialog field and this activity to AlertDialogUtils
 * helpers, which show the cache, contact, QR code or logout dialog.
 */
package com.example.module.me.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.main.version.CheckVersionone;
import com.example.module.me.R;

/**
 * 设置：检查更新、清除缓存、联系我们、二维码、退出登录
 */
@Route(path = "/me/SetActivity")
public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Java passes this reference by value, so no helper can assign this field. The shown code
     * never sets it, so each helper receives null.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        findViewById(R.id.setBackRl).setOnClickListener(this);
        findViewById(R.id.setUpdateLl).setOnClickListener(this);
        findViewById(R.id.setClearCacheLl).setOnClickListener(this);
        findViewById(R.id.setContactLl).setOnClickListener(this);
        findViewById(R.id.setQrCodeLl).setOnClickListener(this);
        findViewById(R.id.setQuitBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id that matches no branch falls through and is ignored.
        int id = v.getId();
        if (id == R.id.setBackRl) {
            finish();
        } else if (id == R.id.setUpdateLl) {
            // A new checker is built on each tap, and none is kept between taps.
            new CheckVersionone(this).startCheck();
        } else if (id == R.id.setClearCacheLl) {
            AlertDialogUtils.showClearCacheDialog(alertDialog, this);
        } else if (id == R.id.setContactLl) {
            AlertDialogUtils.showContactUs(alertDialog, this);
        } else if (id == R.id.setQrCodeLl) {
            AlertDialogUtils.showQRCode(alertDialog, this);
        } else if (id == R.id.setQuitBtn) {
            AlertDialogUtils.showExitLogin(alertDialog, this);
        }
    }
}
