/*
 * Holds one exam question as the exam screens receive it: id, name, type and its answer options,
 * each behind a plain getter and setter.
 */
package com.example.module_examdetail.bean;

import java.util.List;

public class AnSwerInfo {
    private String QuestionId;
    private String QuestionName;
    private String QuestionType;
    private List<AnswerItem> AnswerItemList;

    public AnSwerInfo() {
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String QuestionId) {
        this.QuestionId = QuestionId;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String QuestionName) {
        this.QuestionName = QuestionName;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String QuestionType) {
        this.QuestionType = QuestionType;
    }

    public List<AnswerItem> getAnswerItemList() {
        // The caller gets the stored list itself, so edits to it change this question; it is null
        // until setAnswerItemList runs.
        return AnswerItemList;
    }

    public void setAnswerItemList(List<AnswerItem> AnswerItemList) {
        this.AnswerItemList = AnswerItemList;
    }
}
