/*
 * Course type filter option whose name and code are fixed at construction; only the selected flag
 * can change afterwards.
 */
package com.example.module.common.bean;

/**
 * 课程类型筛选项（GetCoursePlayType 的 Data[]）：名称、编码、是否选中
 */
public class CoursePlayType {
    private String Name;
    private String Code;
    private boolean Select;

    public CoursePlayType(String name, String code, boolean select) {
        Name = name;
        Code = code;
        Select = select;
    }

    public String getName() {
        return Name;
    }

    public String getCode() {
        return Code;
    }

    public boolean isSelect() {
        return Select;
    }

    public void setSelect(boolean select) {
        Select = select;
    }
}
