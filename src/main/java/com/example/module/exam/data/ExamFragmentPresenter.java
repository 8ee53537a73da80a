/*
 * Connects the exam screen to RemoteExamDataSource. Each request method forwards its arguments to
 * the data source and routes the asynchronous outcome to one specific view method. Exam results go
 * to refresh or load, chosen by the isRefresh flag; server refusals go to showLoadedFail and
 * missing data to showError. Survey results and survey failures each go to their own view method.
 * The presenter keeps no list state of its own.
 */
package com.example.module.exam.data;

import com.example.module.exam.bean.ExamInfoBean;
import com.example.module.exam.bean.SurveyInfoBean;

import java.util.List;

public class ExamFragmentPresenter implements ExamFragmentContract.Presenter {

    private ExamDataSource mExamDataSource;
    private ExamFragmentContract.View mView;

    public ExamFragmentPresenter(ExamFragmentContract.View mView) {
        this.mView = mView;
        this.mExamDataSource = new RemoteExamDataSource();
        // Registering in the constructor means the view holds this presenter as soon as it is
        // built, before start can be called.
        this.mView.setPresenter(this);
    }

    @Override
    public void getExamListRequest(int page, int rows, String type, String examType, String keyWord, final boolean isRefresh) {

        mExamDataSource.getExamList(page, rows, type, examType, keyWord, new ExamDataSource.LoadExamCallback() {
            @Override
            public void onExamLoaded(List<ExamInfoBean> list) {
                // isRefresh is final and captured per request, so overlapping requests each
                // deliver to the view method chosen when they were made.
                if(isRefresh) {
                    mView.refresh(list);
                }else {
                    mView.load(list);
                }
            }

            @Override
            public void onExamLoadedFail(String errorCode, String msg) {
                mView.showLoadedFail(errorCode, msg);
            }

            @Override
            public void onDataNotAvailable() {
                // 刷新失败显示出错页；加载更多失败时列表底部换成出错布局，点它重试
                mView.showError();
            }
        });
    }

    @Override
    public void getSurveyListRequest(int page, int rows) {
        mExamDataSource.getSurveyList(page, rows, new ExamDataSource.LoadSurveyCallback() {
            @Override
            public void onSurveyLoaded(List<SurveyInfoBean> list) {
                mView.loadSurveyListSuccess(list);
            }

            @Override
            public void onSurveyLoadedFail(int errorCode, String msg) {
                mView.loadSurveyListError(errorCode, msg);
            }
        });
    }

    @Override
    public void start() {
        // Initial load of page 1 with 20 rows and no type, exam type or keyword. It counts as a
        // refresh, so the view replaces its list.
        getExamListRequest(1, 20, "", "", "",true);
    }
}
