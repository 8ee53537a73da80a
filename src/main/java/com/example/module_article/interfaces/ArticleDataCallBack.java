/*
 * Groups one callback interface for each data request: book channels, book lists, one book's
 * notes, notices and notice types. Each has a success method that takes the parsed list and an
 * error method that takes a numeric code and a message. These match the success and error pairs of
 * the contract views.
 */
package com.example.module_article.interfaces;

import com.example.module.common.notice.bean.NoticeInfo;
import com.example.module.common.notice.bean.NoticeTypeInfo;
import com.example.module_article.bean.BookChannelInfo;
import com.example.module_article.bean.BookInfoList;
import com.example.module_article.bean.BookNoteInfoList;

import java.util.List;

public interface ArticleDataCallBack {
    interface GetBookChannelCallBack{
        void onBookChannelSuccess(List<BookChannelInfo> bookChannelInfoList);

        void onBookChannelError(int code, String msg);
    }

    interface GetBookListCallBack{
        void onBookListSuccess(List<BookInfoList> bookInfoLists);

        void onBookListError(int code, String msg);
    }

    interface GetBookNoteListCallBack{
        void onBookNoteListSuccess(List<BookNoteInfoList> bookNoteInfoLists);

        void onBookNoteListError(int code, String msg);
    }

    interface GetNoticeListCallBack{
        void onNoticeListSuccess(List<NoticeInfo> noticeInfoList);

        void onNoticeListError(int code, String msg);
    }

    /**
     * Notice types come back as NoticeTypeInfo from the shared notice beans.
     */
    interface GetNoticeTypeListCallBack{
        void onNoticeTypeListSuccess(List<NoticeTypeInfo> noticeTypeInfos);

        void onNoticeTypeListError(int code, String msg);
    }
}
