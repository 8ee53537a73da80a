/*
 * Declares the contract between the presenter and the view of a screen with channels, articles and
 * courses. Each presenter request has a matching view callback for success with a list and for
 * error with a code and message. Article and course requests are paged by page and rows strings
 * and filtered by a channel id.
 */
package com.example.module.home.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.home.data.bean.ArticleInfo;
import com.example.module.home.data.bean.BeautifulChannelInfo;

import java.util.List;

public interface BeautifulContract {

    interface Presenter extends BasePresenter {

        void getBeautifulChannel(String ChannelType);

        void getBeautifulArticle(String page, String rows, String channelId);

        void getBeautifulCourse(String page, String rows, String channelId);
    }

    interface View extends BaseView<Presenter> {

        void loadBeautifulChannelSuccess(List<BeautifulChannelInfo> list);

        void loadBeautifulChannelError(int errorCode, String errorMsg);

        void loadBeautifulArticleSuccess(List<ArticleInfo> list);

        void loadBeautifulArticleError(int errorCode, String errorMsg);

        void loadBeautifulCourseSuccess(List<CourseInfoBean> list);

        void loadBeautifulCourseError(int errorCode, String errorMsg);

    }
}
