/*
 * Requests a training class's exams from a data source and routes the reply to the view. The
 * public constructor uses RemoteTrainExamDataSource; the package-private one lets subclasses in
 * this package, such as TrainAssessPresenter, pass another source.
 */
package com.example.module.exam.data;

import com.example.module.exam.bean.ExamInfoBean;

import java.util.List;

/**
 * 培训班的考试列表（GetClassExamList）
 */
public class TrainExamPresenter implements TrainExamContract.Presenter {

    private TrainExamDataSource mDataSource;
    private TrainExamContract.View mView;

    public TrainExamPresenter(TrainExamContract.View mView) {
        this(mView, new RemoteTrainExamDataSource());
    }

    TrainExamPresenter(TrainExamContract.View mView, TrainExamDataSource dataSource) {
        this.mView = mView;
        this.mDataSource = dataSource;
        this.mView.setPresenter(this);
    }

    @Override
    public void getExamListRequest(String trainId, final boolean isRefresh) {
        mDataSource.getExamList(trainId, new TrainExamDataSource.LoadExamCallback() {
            @Override
            public void onExamLoaded(List<ExamInfoBean> list) {
                if (isRefresh) {
                    mView.refresh(list);
                } else {
                    mView.load(list);
                }
            }

            @Override
            public void onExamLoadedFail(String errorCode, String message) {
                mView.showFail(errorCode, message);
            }

            @Override
            public void onExamLoadedError() {
                mView.showError();
            }
        });
    }

    /**
     * Nothing runs on start; lists load only through getExamListRequest.
     */
    @Override
    public void start() {
    }
}
