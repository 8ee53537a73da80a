/*
 * One exam theme: numeric id, title, type and score fixed at construction, plus an option list
 * added afterwards.
 */
package com.example.module_examdetail.bean;

import java.util.List;

public class ThemeInfo {
    private int ThemeId;
    private String ThemeTitle;
    private String ThemeType;
    private double ThemeScore;
    private List<ItemInfo> ItemInfoList;

    public ThemeInfo() {
    }

    /**
     * Every field but ItemInfoList is set here and nothing else writes them; ItemInfoList stays
     * null until setItemInfoList, so readers must check it.
     */
    public ThemeInfo(int themeId, String themeTitle, String themeType, double themeScore) {
        this.ThemeId = themeId;
        this.ThemeTitle = themeTitle;
        this.ThemeType = themeType;
        this.ThemeScore = themeScore;
    }

    public int getThemeId() {
        return ThemeId;
    }

    public String getThemeTitle() {
        return ThemeTitle;
    }

    public String getThemeType() {
        return ThemeType;
    }

    public List<ItemInfo> getItemInfoList() {
        return ItemInfoList;
    }

    public void setItemInfoList(List<ItemInfo> ItemInfoList) {
        this.ItemInfoList = ItemInfoList;
    }
}
