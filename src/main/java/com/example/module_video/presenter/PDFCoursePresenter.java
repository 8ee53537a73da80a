/*
 * Presenter for a PDF course screen. It fetches course detail by string id and uploads progress as
 * a JSON string, both through one CourseDetailSource. Each call's three callback outcomes
 * (success, fail with code and message, error with no arguments) map one-to-one onto View methods,
 * with no filtering.
 */
package com.example.module_video.presenter;

import android.content.Context;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module_video.listener.PDFCourseContract;
import com.example.module_video.listener.VideoDetailInterface;
import com.example.module_video.source.CourseDetailSource;

public class PDFCoursePresenter implements PDFCourseContract.Presenter {

    private PDFCourseContract.View mView;
    private CourseDetailSource courseDetailSource;

    /**
     * setPresenter runs before courseDetailSource is assigned, so the view must not start requests
     * from inside setPresenter.
     */
    public PDFCoursePresenter(PDFCourseContract.View mView, Context context) {
        this.mView = mView;
        mView.setPresenter(this);
        courseDetailSource = new CourseDetailSource(context);
    }

    @Override
    public void start() {

    }

    @Override
    public void getCourseDetail(String id) {
        courseDetailSource.getCourseDetail(id, new VideoDetailInterface.GetCoursesDetailCallback() {
            @Override
            public void onGetCoursesDetailSuccess(CourseInfoBean courseInfoBeans) {
                mView.getCourseDetailSuccess(courseInfoBeans);
            }

            @Override
            public void onGetCoursesDetailFail(int code,String msg) {
                mView.getCourseDetailFail(code,msg);
            }

            @Override
            public void onGetCoursesDetailError() {
                mView.getCourseDetailError();
            }
        });
    }

    @Override
    public void uploadCourseProgress(String json) {
        // The JSON string goes to the source unchanged. The view only learns the outcome, because
        // the success callback carries no data.
        courseDetailSource.commonUploadProgress(json, new VideoDetailInterface.CommonUploadProgressCallback() {
            @Override
            public void onUploadedSuccess() {
                mView.onUploadCourseProgressSuccess();
            }

            @Override
            public void onUploadedFailure(int code, String msg) {
                mView.onUploadCourseProgressFail(code,msg);
            }

            @Override
            public void onUploadedError() {
                mView.onUploadCourseProgressError();
            }
        });
    }
}
