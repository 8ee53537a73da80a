/*
 * Contract for a PDF course screen. PDFCoursePresenter maps each request's three outcomes
 * one-to-one onto View methods: success, fail with code and message, and an error with no
 * arguments.
 */
package com.example.module_video.listener;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.bean.CourseInfoBean;

public interface PDFCourseContract {
    interface Presenter extends BasePresenter {

        void getCourseDetail(String courseId);

        void uploadCourseProgress(String json);
    }

    interface View extends BaseView<Presenter> {

        void getCourseDetailError();

        void getCourseDetailFail(int code,String msg);

        void getCourseDetailSuccess(CourseInfoBean courseInfoBean);

        void onUploadCourseProgressError();

        void onUploadCourseProgressFail(int code,String msg);

        void onUploadCourseProgressSuccess();

    }

}
