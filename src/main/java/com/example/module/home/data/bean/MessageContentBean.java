/*
 * Read-only message-center item; Type is plain text, and Createdate stays an unparsed string, so
 * any sorting or formatting by date is left to whoever reads it.
 */
package com.example.module.home.data.bean;

/**
 * 消息中心的一条消息（GetMessageCenter 的 Data.List[]）；Type 为 Course 或 Notice
 */
public class MessageContentBean {
    private int Id;
    private String Title;
    private String Type;
    private String Createdate;

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    public String getCreatedate() {
        return Createdate;
    }
}
