/*
 * Contract for loading home-page data asynchronously: each request method takes a callback, and
 * results come back through it rather than as a return value. The banner request has a success
 * path and a failure path. Both course requests add a third, separate error path. Failures carry a
 * type code and a message, while errors carry only a message.
 */
package com.example.module.home.data.source;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.home.data.bean.LinkListBean;

import java.util.List;

public interface HomeDataSource {

    void requestRollList(RollCallback callback);

    void requestRecommendCourse(RecommendCourseCallback callback);

    void requestOtherCourse(String channelCode, OtherCourseCallback callback);

    interface RollCallback {
        void onGetRollSuccess(LinkListBean linkListBean);

        void onGetRollFailure(int type, String message);
    }

    interface RecommendCourseCallback {
        void onGetRecommendCourseSuccess(List<CourseInfoBean> courseInfoBeans);

        void onGetRecommendCourseFailure(int type, String message);

        void onGetRecommendCourseError(String message);
    }

    interface OtherCourseCallback {
        void onGetOtherCourseSuccess(List<CourseInfoBean> courseInfoBeans);

        void onGetOtherCourseFailure(int type, String message);

        void onGetOtherCourseError(String message);
    }
}
