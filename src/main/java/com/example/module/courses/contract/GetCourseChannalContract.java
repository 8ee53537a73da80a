/*
 * MVP contract for course channels. The Presenter takes a channel id, and the View gets back
 * either the CourseChannelBean list or only an error message. Its BaseView is typed to
 * GetCourseInfoListContract.Presenter.
 */
package com.example.module.courses.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.courses.data.bean.CourseChannelBean;

import java.util.List;

public interface GetCourseChannalContract {
    interface View extends BaseView<GetCourseInfoListContract.Presenter> {
        void getChannalDataSuccess(List<CourseChannelBean> courseChannelBeans);
        void getChannalDataError(String msg);
    }

    interface Presenter extends BasePresenter {
        void getCourseChannal(String channelId);
    }
}
