/*
 * Read-only row of the training archive, parsed from JSON. StartDate and Credit stay strings as
 * received and are not parsed here.
 */
package com.example.module.trainclass.bean;

/**
 * 培训档案：一年中参加的培训班
 */
public class TrainArchivesDetailInfo {
    private String Name;// 培训班名称
    private String StartDate;// 培训开始时间
    private String Credit;// 学分

    public String getName() {
        return Name;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getCredit() {
        return Credit;
    }
}
