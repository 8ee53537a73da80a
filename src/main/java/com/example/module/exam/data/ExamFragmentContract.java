/*
 * Pairs the exam screen's view and presenter interfaces. The presenter issues list requests, and
 * the view receives the results as a replaced list, an appended page, survey results or one of
 * three error paths.
 */
package com.example.module.exam.data;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.exam.bean.ExamInfoBean;
import com.example.module.exam.bean.SurveyInfoBean;

import java.util.List;

public interface ExamFragmentContract {
    interface View extends BaseView<Presenter> {

        /**
         * refresh replaces the shown list and load appends a further page. The presenter picks one
         * of them from the isRefresh flag of the request.
         */
        void refresh(List<ExamInfoBean> list);

        void load(List<ExamInfoBean> list);

        void showError();

        void showNormal();

        void loadSurveyListSuccess(List<SurveyInfoBean> list);

        void loadSurveyListError(int errorCode, String message);

        void showLoadedFail(String errorCode, String message);

        boolean isActive();
    }

    interface Presenter extends BasePresenter {
        void getExamListRequest(int page, int rows, String type, String examType, String keyWord, boolean isRefresh);

        void getSurveyListRequest(int page, int rows);
    }
}
