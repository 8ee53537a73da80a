/*
 * One question of a survey's type listing: id, name, type, creation and modification dates,
 * creator, owning survey id, and the survey items that belong to it.
 */
package com.example.module_examdetail.bean;

import java.util.List;

public class TypeAllQuestionsInfo {
    private int Id;
    private String Name;
    private String Type;
    private String CreatedDate;
    private String ModifiedDate;
    private int Creator;
    private int SurveyId;
    private List<SurveyQuestionsItems> SurveyQuestionsItems;

    public TypeAllQuestionsInfo() {
    }

    /**
     * Sets every field except SurveyQuestionsItems, which remains null until its setter runs; only
     * name, type and that list can change afterwards.
     */
    public TypeAllQuestionsInfo(int id, String name, String type, String createdDate, String modifiedDate, int creator, int surveyId) {
        this.Id = id;
        this.Name = name;
        this.Type = type;
        this.CreatedDate = createdDate;
        this.ModifiedDate = modifiedDate;
        this.Creator = creator;
        this.SurveyId = surveyId;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     * Returns the held list, not a copy, so changes by the caller reach this object.
     */
    public List<SurveyQuestionsItems> getSurveyQuestionsItems() {
        return SurveyQuestionsItems;
    }

    public void setSurveyQuestionsItems(List<SurveyQuestionsItems> SurveyQuestionsItems) {
        this.SurveyQuestionsItems = SurveyQuestionsItems;
    }
}
