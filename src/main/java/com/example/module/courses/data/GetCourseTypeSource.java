/*
 * Data source for course play types; the request takes no parameters and reports a list or an
 * error message through the callback.
 */
package com.example.module.courses.data;

import com.example.module.common.bean.CoursePlayType;

import java.util.List;

public interface GetCourseTypeSource {

    void getCourseType(GetCourseTypeCallBack callBack);

    interface GetCourseTypeCallBack {
        void getDataError(String errorinfo);

        void getDataSuccess(List<CoursePlayType> data);
    }
}
