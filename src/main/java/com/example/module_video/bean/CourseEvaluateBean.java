/*
 * One course comment with its author name, text, score and creation date, exposed only through
 * getters.
 */
package com.example.module_video.bean;

/**
 * 一条课程评论（getCourseCommentList 的 Data.List[] 一项）
 */
public class CourseEvaluateBean {
    private int Id;
    private String UserName;
    private String Content;
    private float Score;
    /**
     * The date stays a raw string here; no parsing or formatting happens in this class.
     */
    private String CreateDate;

    public int getId() {
        return Id;
    }

    public String getUserName() {
        return UserName;
    }

    public String getContent() {
        return Content;
    }

    public float getScore() {
        return Score;
    }

    public String getCreateDate() {
        return CreateDate;
    }
}
