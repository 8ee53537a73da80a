/*
 * Holds one answer option of a survey question: its id, the id of the question it belongs to, its
 * display text, a sort position and a flag string. The survey loader fills one instance per JSON
 * option. It then hands on a trimmed copy that carries only the flag and the text.
 */
package com.example.module_examdetail.bean;

public class SurveyQuestionsItems {

    private int Id;
    private int SurveyQuestionId;
    private String Name;
    private int Sort;
    private String ItemFlag;

    public SurveyQuestionsItems() {
    }

    public SurveyQuestionsItems(int id, int surveyQuestionId, String name, int sort, String itemFlag) {
        Id = id;
        SurveyQuestionId = surveyQuestionId;
        Name = name;
        Sort = sort;
        ItemFlag = itemFlag;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getSurveyQuestionId() {
        return SurveyQuestionId;
    }

    public void setSurveyQuestionId(int surveyQuestionId) {
        SurveyQuestionId = surveyQuestionId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public String getItemFlag() {
        return ItemFlag;
    }

    public void setItemFlag(String itemFlag) {
        ItemFlag = itemFlag;
    }
}
