/*
 * Read-only tree node with integer ids; it has only getters, so its fields are filled by
 * reflection.
 */
package com.example.module.common.bean;

/**
 * 单位树的一个节点（GetGroupTreeList 的 Data 一项）
 */
public class GroupTreeInfo {
    private int GroupId;
    private int ParentId;
    private String Name;

    public int getGroupId() {
        return GroupId;
    }

    public int getParentId() {
        return ParentId;
    }

    public String getName() {
        return Name;
    }
}
