/*
 * Abstracts where course data comes from. The three paged course list fetches report either a list
 * or a failure message through CourseCallBack. The channel fetch reports only through
 * ChannelCallBack, which has no failure method.
 */
package com.example.module_video.data;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module_video.bean.ChannelBean;

import java.util.List;

public interface CourseDataSource {



    void getIntellCourseList(int page,CourseCallBack courseCallBack);

    void getNewCourseList(int page,CourseCallBack courseCallBack);

    void getCCtvReleaseCourseList(int page,CourseCallBack courseCallBack);

    void getCCtvChannelList(ChannelCallBack channelCallBack);

    interface CourseCallBack{
        void onGetCourseSuccess(List<CourseInfoBean> list);
        void onCourseFailure(String msg);
    }
    interface ChannelCallBack{
        void onCCtvChannel(List<ChannelBean> list);
    }


}
