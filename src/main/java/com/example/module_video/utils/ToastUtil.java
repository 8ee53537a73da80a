/*
 * Forwards a message to the common module's short toast helper.
 */
package com.example.module_video.utils;

import com.example.module.common.utils.ToastUtils;

public class ToastUtil {

    public static void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }
}
