/*
 * Connects the evaluation view to a remote data source: each request method hands its arguments to
 * the source together with an anonymous callback, and that callback passes the outcome to the
 * view's matching success, fail or error method without changing it. The presenter keeps no state
 * of its own beyond the view and the source set in the constructor.
 */
package com.example.module.trainclass.data;

import com.example.module.trainclass.bean.AssessResultBean;
import com.example.module.trainclass.bean.QuestionsItemsBean;

import java.util.List;

/**
 * 描述：课程评论Presenter
 */
public class CommentSubmitPresenter implements CommentSubmitContract.Presenter {

    /**
     * The view that receives every outcome; set once in the constructor and never replaced.
     */
    private CommentSubmitContract.View mView;

    /**
     * Always the remote implementation, built in the constructor; using another source means
     * changing that line.
     */
    private CommentSubmitSource mCommentSubmitSource;

    public CommentSubmitPresenter(CommentSubmitContract.View view) {
        mView = view;
        mCommentSubmitSource = new RemoteCommentSubmitSource();
        // Hands this presenter to the view; it runs last so that both fields are already set when
        // the view receives it.
        mView.setPresenter(this);
    }

    /**
     * Nothing to load at start; each request is started by a caller through the methods below.
     */
    @Override
    public void start() {

    }


    @Override
    public void getCommentStandardRequest(String TrainId,String courseId) {
        // The argument named courseId is passed on unchanged; the remote source sends it as
        // ScheduleId.
        mCommentSubmitSource.getCommentStandardList(TrainId,courseId, new CommentSubmitSource.CommentStandardCallBack() {

            @Override
            public void onGetCommentStandardSuccess(List<QuestionsItemsBean> commentStandardBeans) {
                mView.showCommentStandardSuccess(commentStandardBeans);
            }

            @Override
            public void onCommentStandardFailure(String errorCode, String errorMessage) {
                mView.showCommentStandardFail(errorCode,errorMessage);
            }

            @Override
            public void onCommentStandardError() {
                mView.showCommentStandardError();
            }
        });
    }

    @Override
    public void GetServiceQuestionRequest(String TrainId, String courseId) {
        // Same forwarding as getCommentStandardRequest; the source's success method here is named
        // oGetServiceQuestionSuccess.
        mCommentSubmitSource.GetServiceQuestion(TrainId, courseId, new CommentSubmitSource.GetServiceQuestionCallBack() {
            @Override
            public void oGetServiceQuestionSuccess(List<QuestionsItemsBean> commentStandardBeans) {
                mView.showGetServiceQuestionSuccess(commentStandardBeans);
            }

            @Override
            public void onGetServiceQuestionFailure(String errorCode, String errorMessage) {
                mView.showGetServiceQuestionFail(errorCode,errorMessage);
            }

            @Override
            public void onGetServiceQuestionError() {
                mView.showGetServiceQuestionError();
            }
        });
    }

    @Override
    public void commentSubmitRequest(String Title, String TrainingId, String ScheduleId, List<AssessResultBean> assessResultBeans) {
        // The answer list is passed on as the same reference; building the request body is left to
        // the source.
        mCommentSubmitSource.commentSubmitRequest(Title,TrainingId,ScheduleId, assessResultBeans,new CommentSubmitSource.CommentSubmitCallBack() {

            @Override
            public void onCommentSubmitSuccess() {
                mView.CommentSubmitSuccess();
            }

            @Override
            public void onCommentSubmitFailure(String errorCode, String errorMessage) {
                mView.CommentSubmitFail(errorCode,errorMessage);
            }

            @Override
            public void onCommentSubmitError() {
                mView.CommentSubmitError();
            }
        });
    }

    @Override
    public void UpdateUserServiceAppraiseRequest(String Title, String TrainingId, String ScheduleId, List<AssessResultBean> assessResultBeans) {
        // Mirrors commentSubmitRequest but uses the service-appraisal callback and view methods.
        mCommentSubmitSource.UpdateUserServiceAppraiseRequest(Title, TrainingId, ScheduleId, assessResultBeans, new CommentSubmitSource.UpdateUserServiceAppraiseCallBack() {
            @Override
            public void onUpdateUserServiceAppraiseSuccess() {
                mView.UpdateUserServiceAppraiseSuccess();
            }

            @Override
            public void onUpdateUserServiceAppraiseFailure(String errorCode, String errorMessage) {
                mView.UpdateUserServiceAppraiseFail(errorCode, errorMessage);
            }

            @Override
            public void onUpdateUserServiceAppraiseError() {
                mView.UpdateUserServiceAppraiseError();

            }
        });
    }
}
