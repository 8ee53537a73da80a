/*
 * Holds one questionnaire question: its id, name, type and list of answer options. It has getters
 * only, and nothing in this class sets the fields.
 */
package com.example.module.me.bean;

import java.util.List;

/** 问卷的一道题 (GetQuestionNaireQuestions)，与考试模块的题目同形，选项为本模块的 AnswerItem */
public class AnSwerInfo {
    private String QuestionId;
    private String QuestionName;
    private String QuestionType;
    private List<AnswerItem> AnswerItemList;

    public String getQuestionId() {
        return QuestionId;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public List<AnswerItem> getAnswerItemList() {
        return AnswerItemList;
    }
}
