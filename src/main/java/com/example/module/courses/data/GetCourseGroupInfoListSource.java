/*
 * Data source for course groups, fetched by page number and page size, with a list or an error
 * message handed back through the callback.
 */
package com.example.module.courses.data;

import com.example.module.courses.data.bean.CourseGroupInfo;

import java.util.List;

public interface GetCourseGroupInfoListSource {

    void getCourseGroupinfoList(int page, int rows, GetCourseGroupInfoListCallBack callBack);

    interface GetCourseGroupInfoListCallBack {
        void getDataError(String errorinfo);

        void getDataSuccess(List<CourseGroupInfo> data);
    }
}
