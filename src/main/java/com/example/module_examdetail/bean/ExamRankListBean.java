package com.example.module_examdetail.bean;

/** One row of GetExamRank's Data.ExamRank (no screen reads it yet) */
public class ExamRankListBean {
    private int Rank;
    private String UserName;
    private String Score;
}
