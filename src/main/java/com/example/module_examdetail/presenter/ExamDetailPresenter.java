/*
 * Passes an exam or survey screen's requests to a data source and relays each outcome back to that
 * screen. Each of the four requests hands the data source an anonymous callback whose methods call
 * the matching view method with the same arguments. The presenter keeps no state of its own beyond
 * the view and the data source, so results reach the view in whatever order the data source
 * reports them.
 */
package com.example.module_examdetail.presenter;

import com.example.module_examdetail.bean.AnSurveySwerInfo;
import com.example.module_examdetail.bean.AnSwerInfo;
import com.example.module_examdetail.bean.SaveQuestionInfo;
import com.example.module_examdetail.bean.examresult.ExamResultBean;
import com.example.module_examdetail.model.ExamDataSource;
import com.example.module_examdetail.model.ExamDetailDataSource;

import org.json.JSONException;

import java.util.List;

public class ExamDetailPresenter implements ExamDetailContract.Presenter {

    private final ExamDetailContract.View mView;
    /**
     * Each presenter makes its own ExamDetailDataSource, and nothing swaps it out.
     */
    private final ExamDataSource mDataSource = new ExamDetailDataSource();

    public ExamDetailPresenter(ExamDetailContract.View view) {
        mView = view;
        // Registers itself with the view during construction, so the view holds its presenter as
        // soon as the constructor returns.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void requestExamDetail(String examId) {
        mDataSource.requestExam(examId, new ExamDataSource.ExamCallback() {
            @Override
            public void onGetExamSuccess(List<AnSwerInfo> dataItems, String ticket) {
                mView.onGetExamSuccess(dataItems, ticket);
            }

            @Override
            public void onGetExamError(String error) {
                mView.onGetExamError(error);
            }

            // The data source's onGetExamFailure maps to the view's onGetExamFail; type and
            // message pass through unchanged.
            @Override
            public void onGetExamFailure(int type, String error) {
                mView.onGetExamFail(type, error);
            }
        });
    }

    @Override
    public void requestSurveyDetail(String surveyId) {
        // Same relay as the exam request, but routed to the survey callbacks, so a survey outcome
        // never reaches the exam methods.
        mDataSource.requestSurvey(surveyId, new ExamDataSource.SurveyCallback() {
            @Override
            public void onGetSurveySuccess(List<AnSurveySwerInfo> dataItems, String ticket) {
                mView.onGetSurveySuccess(dataItems, ticket);
            }

            @Override
            public void onGetSurveyError(String error) {
                mView.onGetSurveyError(error);
            }

            @Override
            public void onGetSurveyFailure(int type, String error) {
                mView.onGetSurveyFail(type, error);
            }
        });
    }

    @Override
    public void submitAnswer(List<SaveQuestionInfo> questionInfos, String examId, String ticket) throws JSONException {
        // The answers, id and ticket go straight to submitExam; a JSONException from it reaches
        // the caller, which sees no view callback for that attempt.
        mDataSource.submitExam(questionInfos, examId, ticket, new ExamDataSource.SubmitExamCallback() {
            @Override
            public void onSubmitExamSuccess(ExamResultBean resultInfo) {
                // The result is passed through untouched, including null if the data source
                // delivers null.
                mView.onSubmitAnswerSuccess(resultInfo);
            }

            @Override
            public void onSubmitError(String error) {
                mView.onSubmitAnswerError(error);
            }

            @Override
            public void onSubmitFailure(int type, String error) {
                mView.onSubmitAnswerFail(type, error);
            }
        });
    }

    @Override
    public void submitAnswerSurvey(List<SaveQuestionInfo> questionInfos, String surveyId, String ticket) throws JSONException {
        // Survey submits go to submitSurvey and come back through the view's survey-specific
        // submit callbacks, keeping them apart from exam submits.
        mDataSource.submitSurvey(questionInfos, surveyId, ticket, new ExamDataSource.SubmitSurveyCallback() {
            @Override
            public void onSubmitSurveySuccess(ExamResultBean resultInfo) {
                mView.onSubmitAnswerSurveySuccess(resultInfo);
            }

            @Override
            public void onSubmitSurveyError(String error) {
                mView.onSubmitAnswerSurveyError(error);
            }

            // A survey failure carries its type and message to onSubmitAnswerSurveyFail in the
            // same order.
            @Override
            public void onSubmitSurveyFailure(int type, String error) {
                mView.onSubmitAnswerSurveyFail(type, error);
            }
        });
    }
}
