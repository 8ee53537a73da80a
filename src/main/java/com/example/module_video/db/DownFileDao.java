package com.example.module_video.db;

/**
 * 下载文件表（留给下载管理页面）；目前只被创建，不读写
 */
public class DownFileDao {
}
