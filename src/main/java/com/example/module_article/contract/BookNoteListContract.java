/*
 * Pairs a presenter that requests one book's notes page by page with a view that gets either the
 * note list or an error code and message.
 */
package com.example.module_article.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module_article.bean.BookNoteInfoList;

import java.util.List;

public interface BookNoteListContract {
    interface Presenter extends BasePresenter{
        /**
         * 根据频道获取笔记列表
         * */
        void getBookNoteList(String BookId, String Page, String Rows);

    }

    interface View extends BaseView<BookNoteListContract.Presenter>{

        void loadBookNoteListSuccess(List<BookNoteInfoList> bookNoteInfoLists);

        void loadBookNoteListError(int code, String msg);

    }
}
