/*
 * Pairs a presenter that requests book channels and paged book lists with a view that receives
 * each result. Each presenter request has a success method and an error method on the view, and
 * errors carry a numeric code and a message.
 */
package com.example.module_article.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module_article.bean.BookChannelInfo;
import com.example.module_article.bean.BookInfoList;

import java.util.List;

public interface BookListContract {
    interface Presenter extends BasePresenter{
        /**
         * 获取专题频道列表
         * */
        void getBookChannel();

        /**
         * 获取专题列表
         * */
        void getBookList(String Keyword, String BookTypeId, String Page, String Rows);

    }

    interface View extends BaseView<BookListContract.Presenter>{

        void loadBookChannelSuccess(List<BookChannelInfo> bookChannelInfoList);

        void loadBookChannelError(int code, String msg);

        void loadBookListSuccess(List<BookInfoList> bookInfoLists);

        void loadBookListError(int code, String msg);
    }
}
