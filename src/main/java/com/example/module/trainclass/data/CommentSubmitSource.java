/*
 * Declares the data access for course evaluation as four asynchronous operations, each taking a
 * callback with three outcomes: success with data or none, failure with a server code and message,
 * and error with no details. Two operations read question items; two write answer lists.
 */
package com.example.module.trainclass.data;

import com.example.module.trainclass.bean.AssessResultBean;
import com.example.module.trainclass.bean.QuestionsItemsBean;

import java.util.List;

/**
 * <br>
 * 类描述： 课程评论数据处理接口<br>
 */
public interface CommentSubmitSource {

    void getCommentStandardList(String TrainId,String courseId, CommentStandardCallBack callback);

    void GetServiceQuestion(String TrainId, String courseId, GetServiceQuestionCallBack callBack);

    void commentSubmitRequest(String Title, String TrainingId,String ScheduleId,List<AssessResultBean> assessResultBeans, CommentSubmitCallBack callback);

    void UpdateUserServiceAppraiseRequest(String Title, String TrainingId,String ScheduleId, List<AssessResultBean> assessResultBeans, UpdateUserServiceAppraiseCallBack callBack);


    /**
     * Success delivers the parsed Data array; failure covers both a "401" type and any other type
     * that is not "1".
     */
    interface CommentStandardCallBack {
        void onGetCommentStandardSuccess(List<QuestionsItemsBean> commentStandardBeans);

        void onCommentStandardFailure(String errorCode, String errorMessage);

        void onCommentStandardError();
    }



    interface GetServiceQuestionCallBack {
        void oGetServiceQuestionSuccess(List<QuestionsItemsBean> commentStandardBeans);

        void onGetServiceQuestionFailure(String errorCode, String errorMessage);

        void onGetServiceQuestionError();
    }

    /**
     * The two submit callbacks carry no data on success, only the fact that the server answered
     * with type 1.
     */
    interface  CommentSubmitCallBack {
        void onCommentSubmitSuccess();

        void onCommentSubmitFailure(String errorCode, String errorMessage);

        void onCommentSubmitError();
    }


    interface  UpdateUserServiceAppraiseCallBack {
        void onUpdateUserServiceAppraiseSuccess();

        void onUpdateUserServiceAppraiseFailure(String errorCode, String errorMessage);

        void onUpdateUserServiceAppraiseError();
    }
}
