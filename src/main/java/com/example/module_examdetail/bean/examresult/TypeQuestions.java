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

    public void setUserAnswer(String UserAnswer) {
        this.UserAnswer = UserAnswer;
    }

    public Question getQuestion() {
        return Question;
    }

    public void setQuestion(Question Question) {
        this.Question = Question;
    }

}
