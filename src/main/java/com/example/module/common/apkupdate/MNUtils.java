/*
 * Makes the file readable by all users, not only by its owner.
 */
package com.example.module.common.apkupdate;

import java.io.File;

public class MNUtils {

    /** 让安装程序能读到下载的 APK */
    public static void changeApkFileMode(File file) {
        file.setReadable(true, false);
    }
}
