/*
 * Read-only assessment question parsed from JSON. Type picks star or text input, and Score, a
 * float, seeds the initial star count.
 */
package com.example.module.trainclass.bean;

/**
 * 评价问题（GetAppraiseQuestion / GetServiceQuestion 的 Data）
 */
public class QuestionsItemsBean {
    private int Id;
    private String Title;
    private String Type;// "Single" 星级 / "Text" 文字
    private float Score;// 初始星级

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    public float getScore() {
        return Score;
    }
}
