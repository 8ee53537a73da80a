package com.example.module_examdetail.bean.examresult;

import java.io.Serializable;
import java.util.List;

public class ExamResultBean implements Serializable {
    private int DetailId;
    private String Score;
    private List<TypeQuestions> TypeQuestions;

    public ExamResultBean() {
    }

    public int getDetailId() {
        return DetailId;
    }

    public void setDetailId(int DetailId) {
        this.DetailId = DetailId;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    public List<TypeQuestions> getTypeQuestions() {
        return TypeQuestions;
    }

    public void setTypeQuestions(List<TypeQuestions> TypeQuestions) {
        this.TypeQuestions = TypeQuestions;
    }

}
