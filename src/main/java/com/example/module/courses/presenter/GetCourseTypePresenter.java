/*
 * Fetches the course play types from GetCourseTypeDataSource when the page calls getCoursePlayType
 * and passes the list or error message straight to the view. It keeps no state besides the view
 * and source, so repeated calls simply issue repeated requests.
 */
package com.example.module.courses.presenter;

import com.example.module.common.bean.CoursePlayType;
import com.example.module.courses.contract.GetCourseTypeContract;
import com.example.module.courses.data.GetCourseTypeSource;
import com.example.module.courses.data.source.GetCourseTypeDataSource;

import java.util.List;

/**
 * 课程类型：取筛选用的课程类型交给页面
 */
public class GetCourseTypePresenter implements GetCourseTypeContract.Presenter {
    private final GetCourseTypeContract.View view;
    private final GetCourseTypeSource source = new GetCourseTypeDataSource();

    public GetCourseTypePresenter(GetCourseTypeContract.View view) {
        this.view = view;
    }

    /**
     * Empty: nothing is fetched until getCoursePlayType is called.
     */
    @Override
    public void start() {
    }

    @Override
    public void getCoursePlayType() {
        source.getCourseType(new GetCourseTypeSource.GetCourseTypeCallBack() {
            @Override
            public void getDataError(String errorinfo) {
                view.getDataError(errorinfo);
            }

            @Override
            public void getDataSuccess(List<CoursePlayType> data) {
                view.getDataSuccess(data);
            }
        });
    }
}
