/*
 * Loads the exam list for one id, reporting the list, a failure with code and message, or an
 * error.
 */
package com.example.module.exam.data;

import com.example.module.exam.bean.ExamInfoBean;

import java.util.List;

public interface TrainExamDataSource {

    interface LoadExamCallback {
        void onExamLoaded(List<ExamInfoBean> list);

        void onExamLoadedFail(String errorCode, String message);

        void onExamLoadedError();
    }

    void getExamList(String id, LoadExamCallback callback);
}
