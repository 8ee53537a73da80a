/*
 * Pairs the course-list page with its presenter: the presenter takes search filters plus a page
 * number and page size, and answers through the view's success method with a list or its error
 * method with a message.
 */
package com.example.module.courses.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.bean.CourseInfoBean;

import java.util.List;

public interface GetCourseInfoListContract {

    interface View extends BaseView<Presenter> {
        void getCourseInfoDataSuccess(List<CourseInfoBean> courseInfoBeans);

        void getCourseInfoDataError(String msg);
    }

    interface Presenter extends BasePresenter {
        void getCourseInfoList(String keyword, String teacherName, int page, int rows, String channelId, String courseType);
    }
}
