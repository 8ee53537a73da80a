/*
 * Carries one feedback type as a code and a display name, with getters only. FeedAdapter shows the
 * name.
 */
package com.example.module.me.bean;

/** 意见反馈的类型 (CommentType) */
public class CommentTypeBean {
    private String ClassCode;
    private String ClassName;

    public String getClassCode() {
        return ClassCode;
    }

    public String getClassName() {
        return ClassName;
    }
}
