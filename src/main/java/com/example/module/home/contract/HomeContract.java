/*
 * Declares the presenter and view contract for the home screen. The presenter requests several
 * things: the recommended, course, own-course, training, special, live and notice lists, the
 * banner, one course's detail, and a live-access check. Every request except the notice list has a
 * paired success and error callback on the view. Paging is passed as strings, except in
 * getLiveList, which takes ints.
 */
package com.example.module.home.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.home.data.bean.GetNoticeInfo;
import com.example.module.home.data.bean.LinkBean;
import com.example.module.home.data.bean.LiveListBean;
import com.example.module.home.data.bean.SpecialListBean;

import java.util.ArrayList;
import java.util.List;

public interface HomeContract {
    interface Presenter extends BasePresenter {
        void getRecommendList(String page, String rows);
        void getBanner();
        void getCourseList(String page, String rows, String channelId);
        void getSpecialList(String page, String rows, String isAppHome);
        /**
         * Unlike the other list requests, paging here is int-typed; final on an interface
         * parameter places no constraint on implementations.
         */
        void getLiveList(String status, int page, final int rows);
        void getCheckCanSeeLive(String userid, String liveid);
        void getCourseDetail(String id);

        void getNoticeList(String keyword, String page, String rows);
        void getMyCourseList(String page, String rows, String finish);

        void getTrainingList(String page, String rows, String Keyword, String Type, String JoinStatus);


    }

    interface View extends BaseView<Presenter> {
        void loadCourseListSuccess(List<CourseInfoBean> list);
        void loadCourseListError(int errorCode, String errorMsg);

        void loadMyCourseListSuccess(List<CourseInfoBean> list);
        void loadMyCourseListError(int errorCode, String errorMsg);

        void loadTrainingListSuccess(List<TrainingInfo> list);
        void loadTrainingListError(int errorCode, String errorMsg);

        void loadBannerSuccess(List<LinkBean> list);
        void loadBannerError(int errorCode, String errorMsg);

        void loadRecommendListSuccess(List<CourseInfoBean> list);
        void loadRecommendListError(int errorCode, String errorMsg);

        void loadSpecialListSuccess(List<SpecialListBean> list);
        void loadSpecialListError(int errorCode, String errorMsg);

        void loadLiveListSuccess(List<LiveListBean> l);
        void loadLiveListError(int errorCode, String errorMsg);

        void loadCourseDetailSuccess(CourseInfoBean courseInfo);
        void loadCourseDetailError(int errorCode, String errorMsg);

        /**
         * Carries no data, so the view learns only that the check passed.
         */
        void loadCheckCanSeeSuccess();
        void loadCheckCanSeeError(int errorCode, String errorMsg);

        /**
         * Not paired with any presenter request in this contract.
         */
        void onLogout();

        /**
         * The notice list has only a success callback, and it takes an ArrayList rather than a
         * List.
         */
        void onGetNoticelList(ArrayList<GetNoticeInfo> list);
    }
}
