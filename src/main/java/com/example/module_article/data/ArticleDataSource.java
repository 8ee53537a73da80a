/*
 * Asynchronous article loading contract. The caller passes a category id, a category code and a
 * page, and hears back through success with a list, failure with a type, or error.
 */
package com.example.module_article.data;

import com.example.module_article.bean.ArticleInfo;

import java.util.List;

public interface ArticleDataSource {

    void getArticleList(String CategoryId, String CategoryCode, int page, ArticleCallBack callBack);

    interface ArticleCallBack {
        void onGetArticleSuccess(List<ArticleInfo> articleInfos);

        void onArticleFailure(String type);

        void onArticleError();
    }
}
