/*
 * Connects a book list screen to ArticleDataSource. The view passes keyword, type, page and row
 * strings or asks for channels, and this presenter forwards each request unchanged. It then relays
 * each success list, or each error type and message, back to the matching view method. It keeps no
 * state beyond the view and a data source it creates itself.
 */
package com.example.module_article.presenter;

import com.example.module_article.bean.BookChannelInfo;
import com.example.module_article.bean.BookInfoList;
import com.example.module_article.contract.BookListContract;
import com.example.module_article.interfaces.ArticleDataCallBack;
import com.example.module_article.source.ArticleDataSource;

import java.util.List;

public class BookListPresenter implements BookListContract.Presenter {

    private BookListContract.View mView;
    private ArticleDataSource mSource;

    /**
     * Both fields are set before setPresenter, so the view can call back into this presenter as
     * soon as it is registered.
     */
    public BookListPresenter(BookListContract.View view){
        mView = view;
        mSource = new ArticleDataSource();
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getBookList(String Keyword, String BookTypeId, String Page, String Rows) {
        // Arguments pass through as strings untouched; paging and filtering are left to the data
        // source and the server.
        mSource.requestBookList(Keyword, BookTypeId, Page, Rows, new ArticleDataCallBack.GetBookListCallBack() {
            @Override
            public void onBookListSuccess(List<BookInfoList> bookInfoLists) {
                mView.loadBookListSuccess(bookInfoLists);
            }

            @Override
            public void onBookListError(int type, String message) {
                mView.loadBookListError(type, message);
            }
        });
    }

    @Override
    public void getBookChannel() {
        mSource.requestBookChannel(new ArticleDataCallBack.GetBookChannelCallBack() {
            @Override
            public void onBookChannelSuccess(List<BookChannelInfo> bookChannelInfos) {
                mView.loadBookChannelSuccess(bookChannelInfos);
            }

            @Override
            public void onBookChannelError(int type, String message) {
                mView.loadBookChannelError(type, message);
            }
        });
    }
}
