/*
 * Pairs the course play type page with a presenter whose single request is answered through
 * getDataSuccess with the types or getDataError with a message.
 */
package com.example.module.courses.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.bean.CoursePlayType;

import java.util.List;

public interface GetCourseTypeContract {

    interface View extends BaseView<Presenter> {
        void getDataSuccess(List<CoursePlayType> courseTypes);

        void getDataError(String msg);
    }

    interface Presenter extends BasePresenter {
        void getCoursePlayType();
    }
}
