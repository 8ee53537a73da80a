/*
 * Serializable, read-only holder for one survey row. Flag is a String, so the not-yet-joined check
 * compares against the text "false" rather than a boolean; ThemeCount and the times are strings
 * too.
 */
package com.example.module.exam.bean;

import java.io.Serializable;

/**
 * 调研信息（GetSurveyList 的 Data.List 一行）；Flag 为 "false" 表示还没参与
 */
public class SurveyInfoBean implements Serializable {
    private int Id;
    private String Name;
    private String StartTime;
    private String EndTime;
    private String ThemeCount;
    private String Flag;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getThemeCount() {
        return ThemeCount;
    }

    public String getFlag() {
        return Flag;
    }
}
