/*
 * Pairs a presenter that requests a filtered, paged notice list with a view that receives the list
 * or an error code and message. Page and row counts are passed as strings.
 */
package com.example.module_article.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.notice.bean.NoticeInfo;

import java.util.List;

public interface NoticeListContract {
    interface Presenter extends BasePresenter{
        /**
         * 根据频道获取通知列表
         * */
        void getNoticeList(String keyword, String noticeType, String page, String rows);

    }

    interface View extends BaseView<NoticeListContract.Presenter>{

        void loadNoticeListSuccess(List<NoticeInfo> noticeInfoList);

        void loadNoticeListError(int code, String msg);

    }
}
