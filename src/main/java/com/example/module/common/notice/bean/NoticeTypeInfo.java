/*
 * Gson fills these fields by name, so the capitalised names must match the response keys Code,
 * Name and Url.
 */
package com.example.module.common.notice.bean;

/**
 * 通知类型（GetNoticeType 的 Data[]）：编码、名称、图标地址
 */
public class NoticeTypeInfo {
    private String Code;
    private String Name;
    private String Url;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }
}
