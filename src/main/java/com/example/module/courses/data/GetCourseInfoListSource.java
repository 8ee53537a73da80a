/*
 * Data source for the course list: takes keyword, teacher name, paging, channel and play type
 * filters and reports a list or an error message through the callback.
 */
package com.example.module.courses.data;

import com.example.module.common.bean.CourseInfoBean;

import java.util.List;

public interface GetCourseInfoListSource {

    void getCourseInfoList(String keyword, String teachername, int page, int rows, String channelId, String playType, GetCourseInfoListCallBack callBack);

    interface GetCourseInfoListCallBack {
        void getDataError(String errorinfo);

        void getDataSuccess(List<CourseInfoBean> data);
    }
}
