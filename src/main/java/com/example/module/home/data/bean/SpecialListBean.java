package com.example.module.home.data.bean;

/**
 * 专题课程分类（GetSpecialCourseChannelList 的 Data.CourseCategoryResult[]）
 */
public class SpecialListBean {
    private int Id;
    private String Name;
    private String Img;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getImg() {
        return Img;
    }
}
