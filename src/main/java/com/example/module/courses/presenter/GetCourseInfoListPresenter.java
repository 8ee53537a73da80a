/*
 * Forwards course-list requests from the page to GetCourseInfoListDataSource and hands the outcome
 * back unchanged. Each call creates a fresh callback that passes the list to
 * getCourseInfoDataSuccess or the message to getCourseInfoDataError. The presenter keeps no paging
 * or filter state, so the page must send page, rows and filters on every call.
 */
package com.example.module.courses.presenter;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.courses.contract.GetCourseInfoListContract;
import com.example.module.courses.data.GetCourseInfoListSource;
import com.example.module.courses.data.source.GetCourseInfoListDataSource;

import java.util.List;

/**
 * 课程列表：按关键字、讲师、频道、课程类型分页取课程交给页面
 */
public class GetCourseInfoListPresenter implements GetCourseInfoListContract.Presenter {
    private final GetCourseInfoListContract.View view;
    private final GetCourseInfoListSource source = new GetCourseInfoListDataSource();

    public GetCourseInfoListPresenter(GetCourseInfoListContract.View view) {
        this.view = view;
    }

    /**
     * Nothing loads on start; loading happens only when the page calls getCourseInfoList.
     */
    @Override
    public void start() {
    }

    @Override
    public void getCourseInfoList(String keyword, String teacherName, int page, int rows, String channelId, String courseType) {
        source.getCourseInfoList(keyword, teacherName, page, rows, channelId, courseType, new GetCourseInfoListSource.GetCourseInfoListCallBack() {
            @Override
            public void getDataError(String errorinfo) {
                view.getCourseInfoDataError(errorinfo);
            }

            @Override
            public void getDataSuccess(List<CourseInfoBean> data) {
                view.getCourseInfoDataSuccess(data);
            }
        });
    }
}
