/*
 * Declares the message-list contract: the presenter fetches a page of messages filtered by a
 * keyword, and the view receives either the list or an error code and message.
 */
package com.example.module.home.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.home.data.bean.MessageContentBean;

import java.util.List;

public interface MessageContract {
    interface Presenter extends BasePresenter {

        void getMessageList(String Keyword, final int page, String rows);
    }

    interface View extends BaseView<Presenter> {
        void loadMessageListSuccess(List<MessageContentBean> list);

        void loadMessageListError(int errorCode, String errorMsg);
    }
}
