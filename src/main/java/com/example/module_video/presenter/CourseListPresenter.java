/*
 * Loads paged course lists of three kinds, plus a series channel list, from a
 * RemoteCourseDataSource built in the constructor. The three list requests share one shape. The
 * page number goes straight to the source, and a successful list goes to refresh or load depending
 * on isRefresh. On failure, the error code string goes to showCourseListError.
 */
package com.example.module_video.presenter;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module_video.bean.ChannelBean;
import com.example.module_video.contract.CourseListContract;
import com.example.module_video.data.CourseDataSource;
import com.example.module_video.data.RemoteCourseDataSource;

import java.util.List;

/**
 * Desc :课程列表请求
 */
public class CourseListPresenter implements CourseListContract.Presenter {

    private CourseListContract.View mView;
    private CourseDataSource mCourseDataSource;

    /**
     * The source is built before setPresenter runs, so the view may start requests from inside
     * setPresenter.
     */
    public CourseListPresenter(CourseListContract.View mView) {
        this.mView = mView;
        this.mCourseDataSource = new RemoteCourseDataSource();
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * isRefresh sends results to refresh() instead of load(). Errors always reach the view.
     */
    @Override
    public void getIntellListRequest(int Page,boolean isRefresh) {
        mCourseDataSource.getIntellCourseList(Page, new CourseDataSource.CourseCallBack() {
            @Override
            public void onGetCourseSuccess(List<CourseInfoBean> courseInfoList) {
                if (isRefresh){
                    mView.refresh(courseInfoList);
                }else {
                    mView.load(courseInfoList);
                }

            }

            @Override
            public void onCourseFailure(String errorCode) {
                mView.showCourseListError(errorCode);

            }
        });


    }


    @Override
    public void getNewListRequest(int Page,boolean isRefresh) {
        // Same routing as getIntellListRequest, against the new-course list. For example, page 1
        // with isRefresh true ends in refresh(list).
        mCourseDataSource.getNewCourseList(Page, new CourseDataSource.CourseCallBack() {
            @Override
            public void onGetCourseSuccess(List<CourseInfoBean> courseInfoList) {
                if (isRefresh){
                    mView.refresh(courseInfoList);
                }else {
                    mView.load(courseInfoList);
                }

            }

            @Override
            public void onCourseFailure(String errorCode) {
                mView.showCourseListError(errorCode);

            }
        });
    }

    @Override
    public void getCCtvReleaseRequest(int Page,boolean isRefresh) {
        // Same routing as getIntellListRequest, against the CCtv release list.
        mCourseDataSource.getCCtvReleaseCourseList(Page, new CourseDataSource.CourseCallBack() {
            @Override
            public void onGetCourseSuccess(List<CourseInfoBean> courseInfoList) {
                if (isRefresh){
                    mView.refresh(courseInfoList);
                }else {
                    mView.load(courseInfoList);
                }


            }

            @Override
            public void onCourseFailure(String errorCode) {
                mView.showCourseListError(errorCode);

            }
        });
    }

    @Override
    public void getSeriesChannelRequest() {
        // Takes no page and handles only the channel result, which is shown as is through
        // showSeriesChannel.
        mCourseDataSource.getCCtvChannelList(new CourseDataSource.ChannelCallBack() {
            @Override
            public void onCCtvChannel(List<ChannelBean> channelBeans) {
                mView.showSeriesChannel(channelBeans);
            }
        });
    }
}
