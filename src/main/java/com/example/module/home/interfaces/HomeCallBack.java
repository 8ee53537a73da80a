/*
 * Groups the callback interfaces through which the home data source hands results to the
 * presenters. Most pair a success method carrying a list or a bean with an error method carrying
 * an int type or code and a message. Two break that pattern: the notice callback reports failure
 * only as an int code, and the live-permission callback's success carries no payload. The
 * presenters in this module implement these interfaces as anonymous classes and forward each call
 * to their view.
 */
package com.example.module.home.interfaces;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.home.data.bean.ArticleInfo;
import com.example.module.home.data.bean.BeautifulChannelInfo;
import com.example.module.home.data.bean.LinkBean;
import com.example.module.home.data.bean.LiveListBean;
import com.example.module.home.data.bean.MessageContentBean;
import com.example.module.home.data.bean.SpecialListBean;

import java.util.ArrayList;
import java.util.List;

public interface HomeCallBack {
    /**
     * 获取广告轮播图列表的接口
     */
    public interface GetBannerCallBack{
        void onBannerSuccess(List<LinkBean> linkBeans);
        /**
         * The presenters pass type and message to the view unchanged, so their meaning is whatever
         * the data source puts there.
         */
        void onBannerError(int type, String message);
    }

    /**
     * 获取专题列表的接口
     */
    public interface GetSpecialListCallBack{
        void onSpecialListSuccess(List<SpecialListBean> specialListBeans);
        void onSpecialListError(int type,String message);
    }

    /**
     * 获取推荐位课程列表的接口
     */
    public interface GetRecommendListCallback{
        void onRecommendListSuccess(List<CourseInfoBean> courseInfoBeans);
        void onRecommendListError(int type,String message);
    }

    /**
     * 获取美丽系列总的栏目列表的接口
     */
    public interface GetBeautifulChannelCallBack{
        void onBeautifulChannelSuccess(List<BeautifulChannelInfo> channelInfos);
        void onBeautifulChannelError(int type, String message);
    }

    /**
     * 获取课程列表的接口
     */
    public interface GetCourseListCallback{
        void onCourseListSuccess(List<CourseInfoBean> courseInfoBeanList);
        void onCourseListError(int type, String message);
    }

    /**
     * 获取课程详情的接口
     */
    public interface GetCourseDetailCallBack{
        void onCourseDetailSuccess(CourseInfoBean courseInfoBean);
        void onCourseDetailError(int type, String message);
    }

    /**
     * 获取消息列表的接口
     */
    public interface GetMessageListCallBack{
        void onMessageListSuccess(List<MessageContentBean> messageContentBeans);
        void onMessageListError(int type, String message);
    }

    /**
     * 获取培训列表的接口
     */
    public interface GetTrainingListCallback{
        void onTrainingListSuccess(List<TrainingInfo> trainingInfos);
        void onTrainingListError(int type, String message);
    }

    /**
     * 获取健康文章列表的接口
     */
     public interface GetArticleListCallback{
        void onArticleListSuccess(List<ArticleInfo> articleInfos);
        void onArticleListError(int type, String message);
     }

    /**
     *获取通知列表的接口
     */
    public interface GetNoticeListCallBack{
        /**
         * The list is a raw ArrayList, so its element type is not fixed here; HomePresenter passes
         * it straight to the view.
         */
        public void onLoadSuccess(ArrayList infoList);
        /**
         * Only an int arrives, with no message; HomePresenter acts on this only when the code is
         * 401.
         */
        public void onLoadFailed(int errorCode);
    }

    /**
     * 获取直播列表的接口
     */
    public interface LoadLiveListCallBack{
        public void loadLiveListSuccess(List<LiveListBean> liveListBeans);
        public void loadLiveListError(int code,String message);
    }

    /**
     * 检测用户是否有权限观看直播的接口
     */
    public interface LoadCheckCanSeeLiveCallBack{
        /**
         * No data is returned: the success call by itself is the answer that the user may watch
         * the live stream.
         */
        public void loadCheckCanSeeSuccess();
        public void loadCheckCanSeeError(int code,String message);
    }
}
