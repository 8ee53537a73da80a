/*
 * Comment node whose replies are a list of the same type, so a thread can nest to any depth; the
 * list is assigned through the setter.
 */
package com.example.module.home.data.bean;

import java.util.List;

/**
 * 评论（DiscussList 的 Data.List[]），带它的回复
 */
public class MessageInfoBean {
    private List<MessageInfoBean> getChildMsgList;

    public void setGetChildMsgList(List<MessageInfoBean> getChildMsgList) {
        this.getChildMsgList = getChildMsgList;
    }
}
