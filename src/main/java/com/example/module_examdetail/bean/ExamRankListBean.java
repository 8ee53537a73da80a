package com.example.module_examdetail.bean;

public class ExamRankListBean {
    private int Rank;
    private String UserName;
    private String Score;

    public ExamRankListBean() {
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int Rank) {
        this.Rank = Rank;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

}
