/*
 * Read-only push payload; Id is kept as a string, and all three fields are read only through
 * getters.
 */
package com.example.module.main.bean;

/**
 * 推送的透传消息：Type 为 Notice（通知）或 Course（课程）
 */
public class PushMsg {
    private String Type;
    private String Id;
    private String Title;

    public String getType() {
        return Type;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }
}
