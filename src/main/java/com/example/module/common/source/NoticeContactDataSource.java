/*
 * Requests the contacts for notices and hands the resulting list to the single callback method.
 */
package com.example.module.common.source;

import com.example.module.common.cn.Contact;

import java.util.List;

public interface NoticeContactDataSource {

    void getContactListRequest(LoadNoticeContactCallback callback);

    interface LoadNoticeContactCallback {
        void loadContactList(List<Contact> contacts);
    }
}
