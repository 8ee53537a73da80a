/*
 * Asynchronous, paged contract for loading notices. It reports a list of notices, a failure with a
 * type, or an error.
 */
package com.example.module_article.data;

import com.example.module_article.bean.NoticeInfo;

import java.util.List;

public interface NoticeDataSource {

    void getNoticeList(int page, NoticeCallBack callBack);

    interface NoticeCallBack {
        void onGetNoticeSuccess(List<NoticeInfo> noticeInfos);

        void onNoticeFailure(String type);

        void onNoticeError();
    }
}
