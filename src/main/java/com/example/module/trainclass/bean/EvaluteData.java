/*
 * Read-only record of a scored student, filled from JSON. Score is the only field with a setter,
 * so it is the one value code can change after parsing.
 */
package com.example.module.trainclass.bean;

/**
 * 管理员评价的学员（GetTrainingAppraiseList 的 Data）
 */
public class EvaluteData {
    private String UserId;
    private String GroupId;
    private String Name;
    private String PhotoUrl;// 头像文件名
    private int Score;

    public String getUserId() {
        return UserId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public String getName() {
        return Name;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }
}
