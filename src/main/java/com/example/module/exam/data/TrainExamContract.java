/*
 * Links the training exam list view and presenter; a request's isRefresh flag decides whether
 * results go to refresh or load, while failures go to showFail or showError.
 */
package com.example.module.exam.data;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.exam.bean.ExamInfoBean;

import java.util.List;

public interface TrainExamContract {
    interface View extends BaseView<Presenter> {
        void refresh(List<ExamInfoBean> list);

        void load(List<ExamInfoBean> list);

        void showFail(String errorCode, String message);

        void showError();

        boolean isActive();
    }

    interface Presenter extends BasePresenter {
        void getExamListRequest(String trainId, boolean isRefresh);
    }
}
