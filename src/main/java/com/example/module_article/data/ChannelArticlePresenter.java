/*
 * Presenter that fetches the article channel list from the remote source and forwards each
 * callback result to its view. A bare error is turned into a fixed network hint.
 */
package com.example.module_article.data;

import com.example.module_article.bean.ArticleChannelBean;

import java.util.List;

/**
 * 资讯频道：取频道列表交给页面
 */
public class ChannelArticlePresenter implements ChannelArticleContract.Presenter {
    private final ChannelArticleContract.View mView;
    private final ChannelArticleDataSource source = new RemoteChannelArticleDataSource();

    public ChannelArticlePresenter(ChannelArticleContract.View view) {
        mView = view;
        // Registers itself with the view during construction, so the view holds this presenter as
        // soon as the constructor returns.
        mView.setPresenter(this);
    }

    @Override
    public void getArticleChannel() {
        source.getGetChannelList(new ChannelArticleDataSource.ChannelArticleCallBack() {
            @Override
            public void onGetChannelSuccess(List<ArticleChannelBean> channels) {
                mView.getArticleChannelSuc(channels);
            }

            @Override
            public void onGetChannelFailure(String type, String message) {
                mView.getArticleChannelFail(type, message);
            }

            @Override
            public void onGetChannelError() {
                // The source's error carries no details, so the view gets a fixed hint to check
                // the network.
                mView.getArticleChannelError("请检查网络");
            }
        });
    }

    @Override
    public void start() {
    }
}
