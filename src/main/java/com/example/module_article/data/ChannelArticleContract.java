/*
 * Pairs the presenter and the page of the article channel screen. The presenter fetches the
 * channels, and the page receives the list, a failure with a code and a message, or an error
 * message.
 */
package com.example.module_article.data;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module_article.bean.ArticleChannelBean;

import java.util.List;

public interface ChannelArticleContract {

    interface Presenter extends BasePresenter {
        void getArticleChannel();
    }

    interface View extends BaseView<Presenter> {
        void getArticleChannelSuc(List<ArticleChannelBean> articleChannelBeans);

        void getArticleChannelFail(String errorCode, String message);

        void getArticleChannelError(String message);
    }
}
