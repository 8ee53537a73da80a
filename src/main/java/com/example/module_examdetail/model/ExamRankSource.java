/*
 * Fetches one page of an exam's ranking; success delivers that page's rows and the current user's
 * own rank.
 */
package com.example.module_examdetail.model;

import com.example.module_examdetail.bean.ExamRankListBean;

import java.util.List;

public interface ExamRankSource {

    void requestExamRank(String examId, int page, ExamRankCallback callback);

    interface ExamRankCallback {
        void onGetExamRankSuccess(List<ExamRankListBean> rankList, int myRank);

        void onGetExamRankFailure(int type, String error);

        void onGetExamRankError(String error);
    }
}
