package com.example.module.courses.data;

import com.example.module.courses.data.bean.CourseChannelBean;

import java.util.List;

public interface GetCourseChannalSource {
    /**
     * The data source sends channelId as ParentId, not as a search term.
     */
    void getCourseChannal(String channelId , GetCourseChannalCallBack callback);


    interface GetCourseChannalCallBack{

        void getDataError(String errorinfo);

        void getDataSuccess(List<CourseChannelBean> data);

    }

}
