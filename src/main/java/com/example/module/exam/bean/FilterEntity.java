/*
 * Filter option whose icon, display text and value are set only in the constructor; ScreenAdapter
 * compares the value to find the selected option.
 */
package com.example.module.exam.bean;

/**
 * 筛选项：图标、显示的名字、传给接口的值（ExamType）
 */
public class FilterEntity {
    private int iconRes;
    private String name;
    private String value;

    public FilterEntity(int iconRes, String name, String value) {
        this.iconRes = iconRes;
        this.name = name;
        this.value = value;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
