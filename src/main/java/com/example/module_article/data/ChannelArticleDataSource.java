/*
 * Asynchronous channel loading contract. Its callback reports a channel list, a failure with a
 * type and a message, or an error with no details.
 */
package com.example.module_article.data;

import com.example.module_article.bean.ArticleChannelBean;

import java.util.List;

public interface ChannelArticleDataSource {

    void getGetChannelList(ChannelArticleCallBack callBack);

    interface ChannelArticleCallBack {
        void onGetChannelSuccess(List<ArticleChannelBean> channels);

        void onGetChannelFailure(String type, String message);

        void onGetChannelError();
    }
}
