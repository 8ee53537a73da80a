/*
 * Requests a group tree under a parent id; the callback gets the root TreeNode, an error message,
 * or a failure without details.
 */
package com.example.module.common.source;

import com.example.module.common.treeview.TreeNode;

public interface GroupTreeListSource {

    void getTreeGroudList(String ParentId, GetTreeGroudList groupTreeBack);

    interface GetTreeGroudList {
        void getGroupListSuccess(TreeNode root);

        void OnError(String message);

        void OnFailure();
    }
}
