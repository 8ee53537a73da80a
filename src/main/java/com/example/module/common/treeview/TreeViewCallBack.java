/*
 * The one method TreeViewAdapter calls with the node that was tapped.
 */
package com.example.module.common.treeview;

/**
 * 树的节点被点击
 */
public interface TreeViewCallBack {
    void onChannelClick(TreeNode node);
}
