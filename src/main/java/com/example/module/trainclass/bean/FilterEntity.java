package com.example.module.trainclass.bean;

/**
 * 报名状态筛选项：图标、显示的文字、传给接口的 JoinStatus、是否选中
 */
public class FilterEntity {
    private int iconRes;
    private String text;
    private String value;
    private boolean selected;

    public FilterEntity(int iconRes, String text, String value, boolean selected) {
        this.iconRes = iconRes;
        this.text = text;
        this.value = value;
        this.selected = selected;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
