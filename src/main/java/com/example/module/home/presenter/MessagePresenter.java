/*
 * Presenter for a message list: it passes the view's keyword and paging request to
 * HomeModuleDataSource and forwards the resulting list or error, without changing it, to the view.
 * The constructor registers the presenter with its view.
 */
package com.example.module.home.presenter;

import com.example.module.home.contract.MessageContract;
import com.example.module.home.data.bean.MessageContentBean;
import com.example.module.home.interfaces.HomeCallBack;
import com.example.module.home.source.HomeModuleDataSource;

import java.util.List;

public class MessagePresenter implements MessageContract.Presenter{
    private MessageContract.View mView;
    private HomeModuleDataSource source;

    public MessagePresenter(MessageContract.View view) {
        this.mView = view;
        source = new HomeModuleDataSource();
        mView.setPresenter(this);
    }

    @Override
    public void getMessageList(String Keyword, int page, String rows) {
        source.requestMessageList(Keyword, page, rows, new HomeCallBack.GetMessageListCallBack() {
            @Override
            public void onMessageListSuccess(List<MessageContentBean> messageContentBeans) {
                mView.loadMessageListSuccess(messageContentBeans);
            }

            @Override
            public void onMessageListError(int type, String message) {
                mView.loadMessageListError(type,message);
            }
        });
    }

    /**
     * start does nothing; the list loads only when the view calls getMessageList.
     */
    @Override
    public void start() {

    }
}
