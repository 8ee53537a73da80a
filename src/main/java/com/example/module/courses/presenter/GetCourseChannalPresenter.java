/*
 * Loads the course channels for a channel id and reports them to a view. The constructor creates
 * the data source, and getCourseChannal passes the id to it. The callback forwards either the bean
 * list or the failure message.
 */
package com.example.module.courses.presenter;

import com.example.module.courses.contract.GetCourseChannalContract;
import com.example.module.courses.data.GetCourseChannalSource;
import com.example.module.courses.data.bean.CourseChannelBean;
import com.example.module.courses.data.source.GetCourseChannalDataSource;

import java.util.List;

/**
 * 课程列表获取接口实现
 */

public class GetCourseChannalPresenter implements GetCourseChannalContract.Presenter {

    private GetCourseChannalContract.View view;
    private GetCourseChannalSource source;

    public GetCourseChannalPresenter(GetCourseChannalContract.View view) {
        this.view = view;
        source=new GetCourseChannalDataSource();
    }

    /**
     * Empty, so creating the presenter fetches nothing by itself.
     */
    @Override
    public void start() {

    }

    @Override
    public void getCourseChannal(String channelId) {
        // The channel id goes to the source as is, and a success hands the whole list to the
        // view.
        source.getCourseChannal(channelId, new GetCourseChannalSource.GetCourseChannalCallBack() {
            @Override
            public void getDataSuccess(List<CourseChannelBean> courseChannelBeanList) {
                view.getChannalDataSuccess(courseChannelBeanList);
            }

            // Failures carry only a message here, with no error code, and the message goes to the
            // view unchanged.
            @Override
            public void getDataError(String failMsg) {
                view.getChannalDataError(failMsg);
            }
        });
    }

}
