/*
 * Joins an exam or survey screen to its presenter: the screen asks the presenter to load or
 * submit, and the presenter answers through the screen's callbacks.
 */
package com.example.module_examdetail.presenter;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module_examdetail.bean.AnSurveySwerInfo;
import com.example.module_examdetail.bean.AnSwerInfo;
import com.example.module_examdetail.bean.SaveQuestionInfo;
import com.example.module_examdetail.bean.examresult.ExamResultBean;

import org.json.JSONException;

import java.util.List;

public interface ExamDetailContract {

    /**
     * Every operation ends in one of three callbacks: success with its data, fail with a numeric
     * type and message, or error with a message alone.
     */
    interface View extends BaseView<Presenter> {
        /**
         * The ticket delivered here is the same kind of value the submit methods take, so a screen
         * keeps it from load until submit.
         */
        void onGetExamSuccess(List<AnSwerInfo> dataItems, String ticket);

        void onGetExamFail(int type, String message);

        void onGetExamError(String message);

        void onGetSurveySuccess(List<AnSurveySwerInfo> dataItems, String ticket);

        void onGetSurveyFail(int type, String message);

        void onGetSurveyError(String message);

        void onSubmitAnswerSuccess(ExamResultBean resultInfo);

        void onSubmitAnswerFail(int type, String message);

        void onSubmitAnswerError(String message);

        /**
         * Survey submits have their own success, fail and error callbacks, separate from the exam
         * ones, even though both carry an ExamResultBean.
         */
        void onSubmitAnswerSurveySuccess(ExamResultBean resultInfo);

        void onSubmitAnswerSurveyFail(int type, String message);

        void onSubmitAnswerSurveyError(String message);
    }

    interface Presenter extends BasePresenter {
        void requestExamDetail(String examId);

        void requestSurveyDetail(String surveyId);

        /**
         * Declares JSONException, so a caller must handle it when the answers can't be turned into
         * a request body.
         */
        void submitAnswer(List<SaveQuestionInfo> questionInfos, String examId, String ticket) throws JSONException;

        void submitAnswerSurvey(List<SaveQuestionInfo> questionInfos, String surveyId, String ticket) throws JSONException;
    }
}
