/*
 * Serves a notice search view with two independent requests through its own ArticleDataSource: a
 * filtered, paged notice list and the list of notice types. Each result or error is handed to the
 * matching view method. The two calls share no state, and the presenter does nothing to order
 * their replies.
 */
package com.example.module_article.presenter;

import com.example.module.common.notice.bean.NoticeInfo;
import com.example.module.common.notice.bean.NoticeTypeInfo;
import com.example.module_article.contract.SearchNoticeContract;
import com.example.module_article.interfaces.ArticleDataCallBack;
import com.example.module_article.source.ArticleDataSource;

import java.util.List;

public class SearchNoticePresenter implements SearchNoticeContract.Presenter {

    private SearchNoticeContract.View mView;
    private ArticleDataSource mSource;

    public SearchNoticePresenter(SearchNoticeContract.View view){
        mView = view;
        mSource = new ArticleDataSource();
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getNoticeList(String keyword, String noticeType, String page, String rows) {
        // This is the same request NoticeListPresenter makes; an empty keyword or type leaves that
        // parameter out of the request.
        mSource.requestNoticeList(keyword,noticeType,page, rows, new ArticleDataCallBack.GetNoticeListCallBack() {
            @Override
            public void onNoticeListSuccess(List<NoticeInfo> noticeInfoLists) {
                mView.loadNoticeListSuccess(noticeInfoLists);
            }

            @Override
            public void onNoticeListError(int type, String message) {
                mView.loadNoticeListError(type, message);
            }
        });
    }

    @Override
    public void getNoticeTypeList() {
        // Takes no arguments, and the data source sends only the auth header for this call.
        mSource.requestNoticeTypeList(new ArticleDataCallBack.GetNoticeTypeListCallBack() {
            @Override
            public void onNoticeTypeListSuccess(List<NoticeTypeInfo> noticeTypeInfos) {
                mView.loadNoticeTypeListSuccess(noticeTypeInfos);
            }

            @Override
            public void onNoticeTypeListError(int type, String message) {
                mView.loadNoticeTypeListError(type, message);
            }
        });
    }
}
