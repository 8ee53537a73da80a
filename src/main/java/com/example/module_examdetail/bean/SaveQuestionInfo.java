/*
 * Builds one saved answer: the four-argument constructor fills id, type, name and selection, the
 * five-argument one adds free-text content, and setters let a screen change the id, selection or
 * content later.
 */
package com.example.module_examdetail.bean;

/** One answer as the screens keep it and the submit sends it: type, select and content start as "" so the submit checks never meet null. */
public class SaveQuestionInfo {
    private String questionId = "";
    private String questionType = "";
    private String questionName = "";
    private String questionSelect = "";
    private String questionContent = "";

    public SaveQuestionInfo() {
    }

    /**
     * questionContent keeps its "" here; any argument passed replaces its field's "", so a null
     * argument leaves that field null.
     */
    public SaveQuestionInfo(String questionId, String questionType, String questionName, String questionSelect) {
        this.questionId = questionId;
        this.questionType = questionType;
        this.questionName = questionName;
        this.questionSelect = questionSelect;
    }

    public SaveQuestionInfo(String questionId, String questionType, String questionName, String questionSelect, String questionContent) {
        // Chains to the four-argument form first, so content is the only field this constructor
        // writes itself.
        this(questionId, questionType, questionName, questionSelect);
        this.questionContent = questionContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestionSelect() {
        return questionSelect;
    }

    /**
     * Replacing the selection leaves content untouched, so a question can carry both a choice and
     * text.
     */
    public void setQuestionSelect(String questionSelect) {
        this.questionSelect = questionSelect;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }
}
