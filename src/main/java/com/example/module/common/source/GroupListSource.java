/*
 * Requests the group list under a parent id and reports a list of GroupInfo or a bare error
 * through GetGroudList.
 */
package com.example.module.common.source;

import com.example.module.common.bean.GroupInfo;

import java.util.List;

public interface GroupListSource {

    void getGroupList(String ParentId, GetGroudList groupBack);

    interface GetGroudList {
        void getGroupListSuccess(List<GroupInfo> list);

        void getGroupListError();
    }
}
