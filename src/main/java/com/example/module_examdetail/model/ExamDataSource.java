/*
 * Declares how exams and surveys are loaded and submitted, with each call reporting back
 * asynchronously through its own callback interface. Every callback has three outcomes. Success
 * carries the parsed questions or result. An error carries the raw transport detail when the
 * request itself fails. A failure carries the server's type code and message when the server
 * answers with a non-success type. The ticket returned with a loaded exam or survey is sent back
 * in the matching submit call.
 */
package com.example.module_examdetail.model;

import com.example.module_examdetail.bean.AnSurveySwerInfo;
import com.example.module_examdetail.bean.AnSwerInfo;
import com.example.module_examdetail.bean.SaveQuestionInfo;
import com.example.module_examdetail.bean.examresult.ExamResultBean;

import java.util.List;

import org.json.JSONException;

public interface ExamDataSource {

   //获取考试信息
    void requestExam(String ExamID, ExamCallback callback);

    /**
     * Loads survey questions by id; the success callback gets the question list and the ticket for
     * a later submitSurvey.
     */
    void requestSurvey(String surveyId, SurveyCallback callback);

    //提交考试结果
    void submitExam(List<SaveQuestionInfo> saveQuestionInfoList, String ExamID, String ticket, SubmitExamCallback callback) throws JSONException;

    /**
     * Declared to throw JSONException because the request body is assembled as JSON before
     * sending; such an error reaches the caller directly, not through the callback.
     */
    void submitSurvey(List<SaveQuestionInfo> saveQuestionInfoList, String SurveyId, String ticket, SubmitSurveyCallback callback) throws JSONException;

    //考试数据请求回调
    interface ExamCallback {

        //请求成功回调 dataItems为请求到的题目集
        void onGetExamSuccess(List<AnSwerInfo> dataItems, String ticket);

        //网络请求错误
        void onGetExamError(String error);

        //接口请求错误
        void onGetExamFailure(int type, String error);
    }

    //问卷数据请求回调
    interface SurveyCallback {

        //请求成功回调 dataItems为请求到的题目集
        void onGetSurveySuccess(List<AnSurveySwerInfo> dataItems, String ticket);

        //网络请求错误
        void onGetSurveyError(String error);

        //接口请求错误
        void onGetSurveyFailure(int type, String error);
    }

    //考试数据提交回调
    interface SubmitExamCallback {

        /**
         * resultInfo may be null when the server accepted the submission but returned no detail
         * id.
         */
        void onSubmitExamSuccess(ExamResultBean resultInfo);

        //网络请求错误
        void onSubmitError(String error);

        //接口请求错误
        void onSubmitFailure(int type, String error);
    }

    //问卷数据提交回调
    interface SubmitSurveyCallback {

        /**
         * As for exams, resultInfo may be null when the reply has no detail id.
         */
        void onSubmitSurveySuccess(ExamResultBean resultInfo);

        //网络请求错误
        void onSubmitSurveyError(String error);

        //接口请求错误
        void onSubmitSurveyFailure(int type, String error);
    }
}
