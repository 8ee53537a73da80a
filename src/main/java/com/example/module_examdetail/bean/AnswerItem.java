package com.example.module_examdetail.bean;

public class AnswerItem {
    private String ThemeItemFlag;
    private String ThemeItemTitle;

    public AnswerItem() {
    }

    public String getThemeItemFlag() {
        return ThemeItemFlag;
    }

    public void setThemeItemFlag(String ThemeItemFlag) {
        this.ThemeItemFlag = ThemeItemFlag;
    }

    public String getThemeItemTitle() {
        return ThemeItemTitle;
    }

    public void setThemeItemTitle(String ThemeItemTitle) {
        this.ThemeItemTitle = ThemeItemTitle;
    }
}
