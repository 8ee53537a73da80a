/*
 * Contract for the video player screen, implemented by CourseDetailPresenter. Requests carry raw
 * ids, page numbers and strings, and results come back on View methods. Login problems arrive two
 * ways: onLoginStatusError after a 401 from the course request, and onLoginOut from
 * checkLoginStatus.
 */
package com.example.module_video.listener;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module_video.bean.CourseEvaluateBean;

import java.util.List;

public interface VideoPlayerContract {
    interface View extends BaseView<Presenter> {

        boolean isActive();

        void loadCourseDetail(CourseInfoBean courseInfoBeans);

        void onLoginStatusError();

        /**
         * CourseDetailPresenter calls this only after a uploadMultipleNode upload succeeds;
         * uploadSingleNode success never reaches the view.
         */
        void onUploadNodeSuccess();

        void loadEvaluateList(List<CourseEvaluateBean> evaluateBeanList);

        void onSendCourseEvaSuccess();

        void onEvaError(String msg);

        void onEvaFalide(String msg);

        void onLoginOut();

    }

    interface Presenter extends BasePresenter {

        /**
         * 获取课程详情
         */
        void getCouseDetailRequest(int courseId);

        /**
         * 上传帧上传
         */
        void uploadSingleNode(String upTime, String courseId, int ms);

        /**
         * 获取评论列表请求
         */
        void getEvaluateList(int courseId, String courseType, int page, int rows);

        /**
         * 发表评论
         */
        void sendCourseEva(String comment, String courseId, String score);

        /**
         * 检测登陆状态
         */
        void checkLoginStatus(String mac);

    }

}
