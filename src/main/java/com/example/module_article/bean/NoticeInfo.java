package com.example.module_article.bean;

import com.example.module.home.data.bean.GetNoticeInfo;

/**
 * 通知（GetNoticeInfoList），与首页的通知同一结构
 */
public class NoticeInfo extends GetNoticeInfo {
}
