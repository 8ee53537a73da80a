/*
 * Pairs a presenter that fetches notice types and notice lists with a view that has a success
 * method and an error method for each. The presenter takes keyword, type, page and row count as
 * strings, as in the plain notice list contract.
 */
package com.example.module_article.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.notice.bean.NoticeInfo;
import com.example.module.common.notice.bean.NoticeTypeInfo;

import java.util.List;

public interface SearchNoticeContract {
    interface Presenter extends BasePresenter{
        /**
         * 获取通知频道列表
         * */
        void getNoticeTypeList();
        void getNoticeList(String keyword, String noticeType, String page, String rows);

    }

    interface View extends BaseView<SearchNoticeContract.Presenter>{

        void loadNoticeTypeListSuccess(List<NoticeTypeInfo> noticeTypeInfoList);

        void loadNoticeTypeListError(int code, String msg);

        void loadNoticeListSuccess(List<NoticeInfo> noticeInfoList);

        void loadNoticeListError(int code, String msg);
    }
}
