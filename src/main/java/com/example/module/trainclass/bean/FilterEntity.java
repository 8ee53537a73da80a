/*
 * Adds a mutable selected flag to the exam filter entry. A list item can then be marked and
 * unmarked while its icon, text and value keep what the constructor gave them.
 */
package com.example.module.trainclass.bean;

/**
 * 报名状态筛选项：考试筛选项（图标、显示的文字、传给接口的 JoinStatus）加上是否选中
 */
public class FilterEntity extends com.example.module.exam.bean.FilterEntity {
    private boolean selected;

    public FilterEntity(int iconRes, String text, String value, boolean selected) {
        super(iconRes, text, value);
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
