package com.example.module.home.data.bean;

import com.example.module.common.bean.HttpResult;

/**
 * GetLink 返回的整体：Type、Message
 */
public class LinkListBean extends HttpResult {
}
