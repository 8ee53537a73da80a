/*
 * Loads exam categories under a parent id given as a string, reporting success, a failure with
 * code and message, or an error.
 */
package com.example.module.exam.data;

import com.example.module.exam.bean.ExamTypeBean;

import java.util.List;

public interface ExamTypeDataSource {

    interface ExamTypeCallback {
        void onExamSuccess(List<ExamTypeBean> list);

        void onExamFailure(String errorCode, String message);

        void onExamError();
    }

    void getExamTypeList(String parentID, ExamTypeCallback callback);
}
