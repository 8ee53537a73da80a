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

    public ThemeInfo(int themeId, String themeTitle, String themeType, double themeScore) {
        this.ThemeId = themeId;
        this.ThemeTitle = themeTitle;
        this.ThemeType = themeType;
        this.ThemeScore = themeScore;
    }

    public int getThemeId() {
        return ThemeId;
    }

    public void setThemeId(int ThemeId) {
        this.ThemeId = ThemeId;
    }

    public String getThemeTitle() {
        return ThemeTitle;
    }

    public void setThemeTitle(String ThemeTitle) {
        this.ThemeTitle = ThemeTitle;
    }

    public String getThemeType() {
        return ThemeType;
    }

    public void setThemeType(String ThemeType) {
        this.ThemeType = ThemeType;
    }

    public double getThemeScore() {
        return ThemeScore;
    }

    public void setThemeScore(double ThemeScore) {
        this.ThemeScore = ThemeScore;
    }

    public List<ItemInfo> getItemInfoList() {
        return ItemInfoList;
    }

    public void setItemInfoList(List<ItemInfo> ItemInfoList) {
        this.ItemInfoList = ItemInfoList;
    }

}
