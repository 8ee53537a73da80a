/*
 * Read-only course category. It has no setters and no constructor arguments, so the capitalised
 * fields can only be filled by reflection. CourseCount arrives as text rather than as a number.
 */
package com.example.module.common.bean;

/**
 * 课程分类（专题、音频电子书等 CourseCategoryResult[] 的一项）
 */
public class ChannelBean {
    private int Id;
    private String Name;
    private String Img;
    private String CourseCount;
    private String BaseType;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getImg() {
        return Img;
    }

    public String getCourseCount() {
        return CourseCount;
    }

    public String getBaseType() {
        return BaseType;
    }
}
