/*
 * Pairs the answer a user gave, as a string, with the full Question it answers.
 */
package com.example.module_examdetail.bean.examresult;

import java.io.Serializable;

public class TypeQuestions implements Serializable {
    private String UserAnswer;
    private Question Question;

    public TypeQuestions() {
    }

    public String getUserAnswer() {
        return UserAnswer;
    }

    public Question getQuestion() {
        return Question;
    }
}
