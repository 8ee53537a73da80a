/*
 * Gives the questionnaire its own answer type by passing all five constructor arguments, in the
 * same order, to the exam module's SaveQuestionInfo.
 */
package com.example.module.me.bean;

/** 问卷的一道答案，与考试模块的答案同形 */
public class SaveQuestionInfo extends com.example.module_examdetail.bean.SaveQuestionInfo {

    public SaveQuestionInfo(String questionId, String questionType, String questionName, String questionSelect, String questionContent) {
        super(questionId, questionType, questionName, questionSelect, questionContent);
    }
}
