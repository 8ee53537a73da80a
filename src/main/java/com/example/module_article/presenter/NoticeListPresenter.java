/*
 * Relays notice list requests, filtered by keyword and notice type and paged by page and rows,
 * from its view to ArticleDataSource, and sends the resulting notices or error back to the view
 * unchanged.
 */
package com.example.module_article.presenter;

import com.example.module.common.notice.bean.NoticeInfo;
import com.example.module_article.contract.NoticeListContract;
import com.example.module_article.interfaces.ArticleDataCallBack;
import com.example.module_article.source.ArticleDataSource;

import java.util.List;

public class NoticeListPresenter implements NoticeListContract.Presenter {

    private NoticeListContract.View mView;
    private ArticleDataSource mSource;

    public NoticeListPresenter(NoticeListContract.View view){
        mView = view;
        mSource = new ArticleDataSource();
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getNoticeList(String keyword,String noticeType,String page,String rows) {
        // The data source drops a null or empty keyword or type, so the view may pass them empty
        // to omit that filter.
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
}
