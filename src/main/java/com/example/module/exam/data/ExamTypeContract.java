/*
 * Links the exam category view and presenter; the view gets a list on success, an error code and
 * message on failure, or a bare error with no details.
 */
package com.example.module.exam.data;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.exam.bean.ExamTypeBean;

import java.util.List;

public interface ExamTypeContract {
    interface View extends BaseView<Presenter> {
        void onExamTypeSuccess(List<ExamTypeBean> list);

        void onExamTypeError();

        void onExamTypeFailure(String errorCode, String msg);
    }

    interface Presenter extends BasePresenter {
    }
}
