package com.example.module.home.data.bean;

/**
 * GetLink 返回的整体：Type、Message
 */
public class LinkListBean {
    private int Type;
    private String Message;

    public int getType() {
        return Type;
    }

    public String getMessage() {
        return Message;
    }
}
