/*
 * One answer option: a flag paired with its title, set together by the two-argument constructor or
 * one at a time by setters; the empty constructor leaves both null.
 */
package com.example.module_examdetail.bean;

public class ItemInfo {
    private String ThemeItemFlag;
    private String ThemeItemTitle;

    public ItemInfo() {
    }

    public ItemInfo(String themeItemFlag, String themeItemTitle) {
        this.ThemeItemFlag = themeItemFlag;
        this.ThemeItemTitle = themeItemTitle;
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
