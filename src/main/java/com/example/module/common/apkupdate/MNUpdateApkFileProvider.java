package com.example.module.common.apkupdate;

import android.support.v4.content.FileProvider;

/**
 * 把下载的 APK 交给安装程序的 FileProvider（清单中的 com.example.module.main.fileProvider）
 */
public class MNUpdateApkFileProvider extends FileProvider {
}
