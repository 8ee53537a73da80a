/*
 * Relays book note list requests for one book id and page from its view to ArticleDataSource, and
 * passes the resulting list, or the error type and message, straight back to the view.
 */
package com.example.module_article.presenter;

import com.example.module_article.bean.BookNoteInfoList;
import com.example.module_article.contract.BookNoteListContract;
import com.example.module_article.interfaces.ArticleDataCallBack;
import com.example.module_article.source.ArticleDataSource;

import java.util.List;

public class BookNoteListPresenter implements BookNoteListContract.Presenter {

    private BookNoteListContract.View mView;
    private ArticleDataSource mSource;

    /**
     * Each presenter builds its own data source, and the view receives this presenter only after
     * both fields are set.
     */
    public BookNoteListPresenter(BookNoteListContract.View view){
        mView = view;
        mSource = new ArticleDataSource();
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getBookNoteList(String BookId, String Page, String Rows) {
        // A failed request reports type -1; a server reply whose Type is not 1 reports that Type
        // value.
        mSource.requestBookNoteList(BookId, Page, Rows, new ArticleDataCallBack.GetBookNoteListCallBack() {
            @Override
            public void onBookNoteListSuccess(List<BookNoteInfoList> bookNoteInfoLists) {
                mView.loadBookNoteListSuccess(bookNoteInfoLists);
            }

            @Override
            public void onBookNoteListError(int type, String msg) {
                mView.loadBookNoteListError(type, msg);
            }
        });
    }
}
