/*
 * Presenter for a channel screen: it passes the view's requests for a channel list, a channel's
 * courses and a channel's articles to HomeModuleDataSource. It forwards each success or error
 * result, without changing it, to the matching view method. The constructor registers the
 * presenter with its view. Nothing is cached or held here beyond the view and the data source.
 */
package com.example.module.home.presenter;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.home.contract.BeautifulContract;
import com.example.module.home.data.bean.ArticleInfo;
import com.example.module.home.data.bean.BeautifulChannelInfo;
import com.example.module.home.interfaces.HomeCallBack;
import com.example.module.home.source.HomeModuleDataSource;

import java.util.List;

public class BeautifulPresenter implements BeautifulContract.Presenter{
    private BeautifulContract.View mView;
    private HomeModuleDataSource source;

    /**
     * setPresenter is called last, after the data source exists, so the view can call into this
     * presenter as soon as it receives it.
     */
    public BeautifulPresenter(BeautifulContract.View mView) {
        this.mView = mView;
        // Each presenter builds its own HomeModuleDataSource instead of sharing one.
        source = new HomeModuleDataSource();
        mView.setPresenter(this);
    }

    @Override
    public void getBeautifulChannel(String ChannelType) {
        // 获取美丽系列的栏目列表
        source.requestBeautifulChannel(ChannelType, new HomeCallBack.GetBeautifulChannelCallBack() {
            @Override
            public void onBeautifulChannelSuccess(List<BeautifulChannelInfo> channelInfos) {
                mView.loadBeautifulChannelSuccess(channelInfos);
            }

            @Override
            public void onBeautifulChannelError(int type, String message) {
                mView.loadBeautifulChannelError(type,message);
            }
        });
    }

    @Override
    public void getBeautifulCourse(String page, String rows, String channelId) {
        // 根据栏目Id 获取对应的课程列表
        source.requestCourseList(page, rows, channelId, new HomeCallBack.GetCourseListCallback() {
            @Override
            public void onCourseListSuccess(List<CourseInfoBean> courseInfoBeanList) {
                mView.loadBeautifulCourseSuccess(courseInfoBeanList);
            }

            @Override
            public void onCourseListError(int type, String message) {
                mView.loadBeautifulCourseError(type,message);
            }
        });
    }

    @Override
    public void getBeautifulArticle(String page, String rows, String channelId) {
        // 根据栏目Id获取健康文章列表
        source.requestArticleList(page, rows, channelId, new HomeCallBack.GetArticleListCallback() {
            @Override
            public void onArticleListSuccess(List<ArticleInfo> articleInfos) {
                mView.loadBeautifulArticleSuccess(articleInfos);
            }

            @Override
            public void onArticleListError(int type, String message) {
                mView.loadBeautifulArticleError(type,message);
            }
        });
    }

    /**
     * start does nothing; loading begins only when the view calls one of the getters.
     */
    @Override
    public void start() {

    }
}
