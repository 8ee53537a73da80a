/*
 * Registers itself with the view on construction and, on start, requests the exam categories under
 * parent "0" from RemoteExamTypeDataSource. Each of the three callback outcomes is relayed to the
 * matching view method.
 */
package com.example.module.exam.data;

import com.example.module.exam.bean.ExamTypeBean;

import java.util.List;

/**
 * 考试分类：start 取整棵分类（ParentId 0 起）交给页面的左侧菜单
 */
public class ExamTypePresenter implements ExamTypeContract.Presenter {

    private ExamTypeDataSource mDataSource;
    private ExamTypeContract.View mView;

    public ExamTypePresenter(ExamTypeContract.View mView) {
        this.mView = mView;
        this.mDataSource = new RemoteExamTypeDataSource();
        // setPresenter runs inside the constructor, so the view receives this presenter before the
        // constructor has returned.
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        mDataSource.getExamTypeList("0", new ExamTypeDataSource.ExamTypeCallback() {
            @Override
            public void onExamSuccess(List<ExamTypeBean> list) {
                mView.onExamTypeSuccess(list);
            }

            @Override
            public void onExamFailure(String errorCode, String message) {
                mView.onExamTypeFailure(errorCode, message);
            }

            @Override
            public void onExamError() {
                mView.onExamTypeError();
            }
        });
    }
}
