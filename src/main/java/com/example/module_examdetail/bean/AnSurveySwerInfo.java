/*
 * Holds one survey question as the survey screens receive it: id, name, type and its list of
 * survey answer items, each behind a getter and setter.
 */
package com.example.module_examdetail.bean;

import java.util.List;

public class AnSurveySwerInfo {
    /**
     * Unlike the other fields, questionId is public, so code can read or write it directly as well
     * as through the accessors.
     */
    public String questionId;
    private String QuestionName;
    private String QuestionType;
    private List<SurveyQuestionsItems> AnswerItemList;

    public AnSurveySwerInfo() {
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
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

    public List<SurveyQuestionsItems> getAnswerItemList() {
        // The list is returned as held, without a copy, and stays null until set.
        return AnswerItemList;
    }

    public void setAnswerItemList(List<SurveyQuestionsItems> AnswerItemList) {
        this.AnswerItemList = AnswerItemList;
    }
}
