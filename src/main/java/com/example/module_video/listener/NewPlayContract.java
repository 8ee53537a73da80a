/*
 * Contract for the newer play-detail screen, implemented by NewPlayDetailPresenter. Each Presenter
 * request is answered on one or more View methods. For example, getCouseDetailRequest ends in
 * loadCourseDetail or loadCourseError, and deleteCommentIdRequest ends in
 * deleteCommentSuccess(position) or deleteCommentFail.
 */
package com.example.module_video.listener;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module_video.bean.CourseEvaInfo;
import com.example.module_video.bean.UpLoadCallInfo;

public interface NewPlayContract {

    interface View extends BaseView<Presenter> {

        void loadCourseDetail(CourseInfoBean courseInfoBean);

        void loadCourseError(int errorCode);

        /**
         * courseId is not parsed from the upload. It is the second string given to
         * uploadSingleNode, handed back unchanged.
         */
        void onUploadNodeSuccess(String courseId, UpLoadCallInfo info);

        void onUploadNodeFail(String courseId);

        void loadEvaluateList(CourseEvaInfo evaluateBeanList);

        void loadEvaluateListError(int errCode);

        void onSendCourseEvaSuccess();

        /**
         * onEvaError gets a fixed text chosen from an error code, while onEvaFalide gets the
         * source's message as is.
         */
        void onEvaError(String msg);

        void onEvaFalide(String msg);

        void deleteCommentSuccess(int position);

        void deleteCommentFail();

    }

    interface Presenter extends BasePresenter {
        /**
         * 获取课程详情
         */
        void getCouseDetailRequest(int courseId);

        /**
         * 上传帧上传
         */
        void uploadSingleNode(String json, String jy_ai_cc);

        /**
         * 获取评论列表请求
         */
        void getEvaluateList(int courseId, String courseType, int page, int rows);

        /**
         * 发表评论
         */
        void sendCourseEva(String comment, String courseId, String score);

        /**
         * 删除评论
         */
        void deleteCommentIdRequest(String commentId, int position);
    }

}
