/*
 * Pairs a view and a presenter for a paged course list: getPxbCourseList takes pxbId, page and
 * page size, and the view gets the course list or an error code and message.
 */
package com.example.module.trainclass.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.bean.CourseInfoBean;

import java.util.List;

/**
 * <br>
 * 类描述： 培训班课程列表契约类<br>
 */
public interface PxbCourseListContract {

    interface View extends BaseView<Presenter> {
        void loadCourseListSuccess(List<CourseInfoBean> courseInfoBeanList);

        void onError(int errorCode, String errorMsg);
    }

    interface Presenter extends BasePresenter {
        void getPxbCourseList(int pxbId, int curPage, int pageSize);
    }
}
