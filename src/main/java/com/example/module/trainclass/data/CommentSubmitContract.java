/*
 * Declares the contract between a course-evaluation screen and its presenter: two requests load
 * question items (the comment standard and the service questions) and two submit answer lists, and
 * each of the four is answered on the view by a success, a fail or an error call.
 */
package com.example.module.trainclass.data;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.trainclass.bean.AssessResultBean;
import com.example.module.trainclass.bean.QuestionsItemsBean;

import java.util.List;

/**
 * <br>
 * 类描述： 课程评论契约类<br>
 */
public interface CommentSubmitContract {

    interface View extends BaseView<Presenter> {
        void showCommentStandardSuccess(List<QuestionsItemsBean> commentStandardBeans);

        /**
         * Fail carries the server's code and message, while the matching Error call has no
         * arguments and is used when the HTTP request itself fails.
         */
        void showCommentStandardFail(String errorCode, String errorMessage);

        void showCommentStandardError();

        void showGetServiceQuestionSuccess(List<QuestionsItemsBean> commentStandardBeans);

        void showGetServiceQuestionFail(String errorCode, String errorMessage);

        void showGetServiceQuestionError();

        void CommentSubmitSuccess();

        void CommentSubmitFail(String errorCode, String errorMessage);

        void CommentSubmitError();

        void UpdateUserServiceAppraiseSuccess();

        void UpdateUserServiceAppraiseFail(String errorCode, String errorMessage);

        void UpdateUserServiceAppraiseError();
    }

    interface Presenter extends BasePresenter {
        void getCommentStandardRequest(String TrainId,String courseId);

        void GetServiceQuestionRequest(String TrainId,String courseId);

        /**
         * commentSubmitRequest and UpdateUserServiceAppraiseRequest share one parameter order:
         * title, training id, schedule id, then the answers.
         */
        void commentSubmitRequest(String Title, String TrainingId,String ScheduleId, List<AssessResultBean> assessResultBeans);

        void UpdateUserServiceAppraiseRequest(String Title, String TrainingId,String ScheduleId, List<AssessResultBean> assessResultBeans);
    }
}
