/*
 * Declares the asynchronous contract for fetching paged exam lists and survey lists. Each result
 * is reported through a callback instead of a return value.
 */
package com.example.module.exam.data;

import com.example.module.exam.bean.ExamInfoBean;
import com.example.module.exam.bean.SurveyInfoBean;

import java.util.List;

public interface ExamDataSource {

    /**
     * Three outcomes are possible: a parsed list, a server refusal with its code and message, or
     * no data at all, as when the request itself fails.
     */
    interface LoadExamCallback {

        void onExamLoaded(List<ExamInfoBean> list);

        void onExamLoadedFail(String errorCode, String message);

        void onDataNotAvailable();
    }

    interface LoadSurveyCallback {
        void onSurveyLoaded(List<SurveyInfoBean> list);

        /**
         * Unlike the exam callback, the code here is an int and there is no separate no-data case.
         */
        void onSurveyLoadedFail(int errorCode, String message);
    }

    void getExamList(int page, int rows, String type, String examType, String keyWord, ExamDataSource.LoadExamCallback callback);

    void getSurveyList(int page, int rows, ExamDataSource.LoadSurveyCallback callback);
}
