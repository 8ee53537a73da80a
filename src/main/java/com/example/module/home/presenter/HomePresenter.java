/*
 * Presenter for the home screen: it passes each view request to HomeModuleDataSource and forwards
 * the result to the matching view method. Most requests are relayed both ways unchanged: banners,
 * special lists, recommended and channel courses, course detail, the user's courses, trainings,
 * live lists and the live-permission check. Notices are the exception: failures reach the view
 * only as a logout, on code 401. The constructor registers the presenter with the view, and no
 * state is kept between calls.
 */
package com.example.module.home.presenter;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.home.contract.HomeContract;
import com.example.module.home.data.bean.LinkBean;
import com.example.module.home.data.bean.LiveListBean;
import com.example.module.home.data.bean.SpecialListBean;
import com.example.module.home.interfaces.HomeCallBack;
import com.example.module.home.source.HomeModuleDataSource;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements HomeContract.Presenter {
    private HomeContract.View mView;
    private HomeModuleDataSource source;

    public HomePresenter(HomeContract.View mView) {
        this.mView = mView;
        source = new HomeModuleDataSource();
        mView.setPresenter(this);
    }

    @Override
    public void getBanner() {
        // The banner request takes no parameters; page size and filtering are left to the data
        // source.
        source.requestBannerList(new HomeCallBack.GetBannerCallBack() {
            @Override
            public void onBannerSuccess(List<LinkBean> linkBeans) {
                mView.loadBannerSuccess(linkBeans);
            }

            @Override
            public void onBannerError(int type, String message) {
                mView.loadBannerError(type, message);
            }
        });
    }

    @Override
    public void getSpecialList(String page, String rows, String isAppHome) {
        // 获取专题/锦集列表
        source.requestSpecialList(page, rows, isAppHome, new HomeCallBack.GetSpecialListCallBack() {
            @Override
            public void onSpecialListSuccess(List<SpecialListBean> specialListBeans) {
                mView.loadSpecialListSuccess(specialListBeans);
            }

            @Override
            public void onSpecialListError(int Type, String message) {
                mView.loadSpecialListError(Type, message);
            }
        });
    }

    @Override
    public void getRecommendList(String page, String rows) {
        // 获取推荐位课程列表
        source.requestRecommendCourse(page, rows, new HomeCallBack.GetRecommendListCallback() {
            @Override
            public void onRecommendListSuccess(List<CourseInfoBean> courseInfoBeanList) {
                mView.loadRecommendListSuccess(courseInfoBeanList);
            }

            @Override
            public void onRecommendListError(int type, String message) {
                mView.loadRecommendListError(type, message);
            }
        });
    }

    @Override
    public void getCourseList(String page, String rows, String channelId) {
        // 根据频道Id 获取对应的课程列表
        source.requestCourseList(page, rows, channelId, new HomeCallBack.GetCourseListCallback() {
            @Override
            public void onCourseListSuccess(List<CourseInfoBean> courseInfoBeanList) {
                mView.loadCourseListSuccess(courseInfoBeanList);
            }

            @Override
            public void onCourseListError(int type, String message) {
                mView.loadCourseListError(type, message);
            }
        });
    }

    @Override
    public void getCourseDetail(String courseId) {
        // 获取课程的详情
        source.requestCourseDetail(courseId, new HomeCallBack.GetCourseDetailCallBack() {
            @Override
            public void onCourseDetailSuccess(CourseInfoBean courseInfoBean) {
                mView.loadCourseDetailSuccess(courseInfoBean);
            }

            @Override
            public void onCourseDetailError(int type, String message) {
                mView.loadCourseDetailError(type, message);
            }
        });
    }

    /**
     * page and rows are strings here, as in the other list requests except getLiveList.
     */
    @Override
    public void getNoticeList(String keyword, String page, String rows) {
        //短通知
        source.getNoticeInfoList(keyword,page,rows,new HomeCallBack.GetNoticeListCallBack() {
            @Override
            public void onLoadFailed(int errorCode) {
                // Only 401 reaches the view, as onLogout; any other failure code ends here with no
                // view call.
                if (errorCode == 401){
                    mView.onLogout();
                }
            }

            @Override
            public void onLoadSuccess(ArrayList infoList) {
                mView.onGetNoticelList(infoList);
            }
        });
    }

    @Override
    public void getMyCourseList(String page, String rows, String finish) {
        // The course-list callback type is reused, but results go to the view's my-course methods;
        // finish is passed through as given.
        source.requestMyCourseList(page, rows, finish, new HomeCallBack.GetCourseListCallback() {
            @Override
            public void onCourseListSuccess(List<CourseInfoBean> courseInfoBeanList) {
                mView.loadMyCourseListSuccess(courseInfoBeanList);
            }

            @Override
            public void onCourseListError(int type, String message) {
                mView.loadMyCourseListError(type, message);
            }
        });
    }

    @Override
    public void getTrainingList(String page, String rows, String Keyword, String Type, String JoinStatus) {
        // Keyword, Type and JoinStatus are passed to the data source unchanged; any filtering
        // happens there.
        source.requestTrainingList(page, rows, Keyword, Type, JoinStatus, new HomeCallBack.GetTrainingListCallback() {
            @Override
            public void onTrainingListSuccess(List<TrainingInfo> trainingInfos) {
                mView.loadTrainingListSuccess(trainingInfos);
            }

            @Override
            public void onTrainingListError(int type, String message) {
                mView.loadTrainingListError(type, message);
            }
        });
    }

    @Override
    public void getLiveList(String status, int page, int rows) {
        //直播列表
        source.getLiveList(status, page, rows, new HomeCallBack.LoadLiveListCallBack() {
            @Override
            public void loadLiveListSuccess(List<LiveListBean> liveListBeans) {
                mView.loadLiveListSuccess(liveListBeans);
            }

            @Override
            public void loadLiveListError(int code, String message) {
                mView.loadLiveListError(code,message);
            }
        });
    }

    @Override
    public void getCheckCanSeeLive(String userid, String liveid) {
        //检测直播是否可以观看
        source.getCheckCanSeeLive(userid, liveid, new HomeCallBack.LoadCheckCanSeeLiveCallBack() {
            @Override
            public void loadCheckCanSeeSuccess() {
                mView.loadCheckCanSeeSuccess();
            }

            @Override
            public void loadCheckCanSeeError(int code, String message) {
                mView.loadCheckCanSeeError(code,message);
            }
        });
    }


    /**
     * start does nothing; each load happens only when the view calls its getter.
     */
    @Override
    public void start() {
    }


}
