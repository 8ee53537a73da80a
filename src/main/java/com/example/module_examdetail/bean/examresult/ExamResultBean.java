/*
 * Holds what a submit returns: a score kept as a string and per-question records; every type in
 * this tree is Serializable, so it serializes whole.
 */
package com.example.module_examdetail.bean.examresult;

import java.io.Serializable;
import java.util.List;

public class ExamResultBean implements Serializable {
    private int DetailId;
    private String Score;
    private List<TypeQuestions> TypeQuestions;

    public ExamResultBean() {
    }

    public String getScore() {
        return Score;
    }

    public List<TypeQuestions> getTypeQuestions() {
        return TypeQuestions;
    }
}
