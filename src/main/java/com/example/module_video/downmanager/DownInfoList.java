package com.example.module_video.downmanager;

import org.xutils.common.Callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 正在进行的下载：下载地址 -> xUtils 的可取消任务。退出登录时逐个 cancel()
 */
public class DownInfoList {
    public static Map<String, Callback.Cancelable> downloadInfoMap = new ConcurrentHashMap<>();
}
