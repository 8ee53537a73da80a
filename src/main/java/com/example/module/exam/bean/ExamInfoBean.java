/*
 * Serializable holder for one exam row, so the whole row can travel in an Intent or route extra;
 * every field is read-only through getters.
 */
package com.example.module.exam.bean;

import java.io.Serializable;

/**
 * 考试信息（GetExamList、GetClassExamList、GetClassAssessList 的 Data.List 一行）；字段名即 JSON 键
 */
public class ExamInfoBean implements Serializable {
    /**
     * ExamId is the only numeric field; counts, scores, limits, times and status arrive as
     * strings, so callers must parse them before comparing or doing arithmetic.
     */
    private int ExamId;
    private String ExamTitle;
    private String StartTime;
    private String EndTime;
    private String UserCount;
    private String TotalScore;
    private String PassingScore;
    private String ThemeCount;
    private String TimeLimit;
    private String Description;
    private String TriesLimit;
    private String LattemptNumber;
    private String HighScore;
    private String Status;

    public int getExamId() {
        return ExamId;
    }

    public String getExamTitle() {
        return ExamTitle;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getUserCount() {
        return UserCount;
    }

    public String getTotalScore() {
        return TotalScore;
    }

    public String getPassingScore() {
        return PassingScore;
    }

    public String getThemeCount() {
        return ThemeCount;
    }

    public String getTimeLimit() {
        return TimeLimit;
    }

    public String getDescription() {
        return Description;
    }

    public String getTriesLimit() {
        return TriesLimit;
    }

    public String getLattemptNumber() {
        return LattemptNumber;
    }

    public String getHighScore() {
        return HighScore;
    }

    public String getStatus() {
        return Status;
    }
}
