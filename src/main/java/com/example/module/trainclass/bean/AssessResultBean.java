/*
 * Mutable holder for one assessment answer: a question id, a star-rating answer string and a
 * free-text content. All three start unset (0 and null) until their setters run.
 */
package com.example.module.trainclass.bean;

/**
 * 一题的评价结果，提交时写成 {Id, Score, Message}
 */
public class AssessResultBean {
    private int questionId;
    private String answer;// 星级
    private String content;// 文字

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
