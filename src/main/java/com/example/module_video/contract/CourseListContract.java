/*
 * Pairs a course list view with its presenter. The presenter issues three paged course list
 * requests, each taking a page number and an isRefresh flag, plus a series channel request. The
 * view receives lists through separate load and refresh methods, errors as a message, and the
 * channel list.
 */
package com.example.module_video.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module_video.bean.ChannelBean;

import java.util.List;

public interface CourseListContract {
    interface View extends BaseView<Presenter> {


        void load(List<CourseInfoBean> list);
        void refresh(List<CourseInfoBean> list);


        void showCourseListError(String msg);


        void showSeriesChannel(List<ChannelBean> channelBeanList);

    }
    interface Presenter extends BasePresenter {



        void getIntellListRequest(int page, boolean isRefresh);

        void getNewListRequest(int page, boolean isRefresh);

        void getCCtvReleaseRequest(int page, boolean isRefresh);


        void getSeriesChannelRequest();
    }
}
