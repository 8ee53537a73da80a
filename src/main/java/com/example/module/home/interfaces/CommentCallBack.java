/*
 * Callbacks a comment screen implements: comment lists arrive through refresh or load, errors as
 * text, and a separate hook asks for the login-out dialog.
 */
package com.example.module.home.interfaces;

import com.example.module.home.data.bean.MessageInfoBean;

import java.util.List;

public interface CommentCallBack {
    void refresh(List<MessageInfoBean> messageInfos);

    void load(List<MessageInfoBean> messageInfos);

    void getDataError(String message);

    void show401LoginOutDlg();

    void addItemComment(int position, String content);
}
