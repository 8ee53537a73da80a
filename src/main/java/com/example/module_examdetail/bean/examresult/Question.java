/*
 * One question as a result shows it: name, type, correct answer, analysis and the option list;
 * Analysis and the option list have getters but no setters.
 */
package com.example.module_examdetail.bean.examresult;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    private String Name;
    private String Type;
    private String Answer;
    private String Analysis;
    private List<QuestionsItems> QuestionsItems;

    public Question() {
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
     * The correct answer comes back as a single string, in the same form as the user's answer held
     * alongside it.
     */
    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }

    public String getAnalysis() {
        return Analysis;
    }

    public List<QuestionsItems> getQuestionsItems() {
        return QuestionsItems;
    }
}
