/*
 * Models one node of a display tree: a fixed value shown as its name, a mutable list of children,
 * and settable id, type, level and expansion fields. TreeView walks the children of expanded nodes
 * to decide which rows show, and MyNodeViewFactory reads level and expanded to draw each row.
 */
package com.example.module.common.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点（频道、分类、单位等），value 是显示的名字
 */
public class TreeNode {
    private final Object value;
    /**
     * getChildren returns this very list, so adding through it changes the tree; insertion order
     * is display order.
     */
    private final List<TreeNode> children = new ArrayList<>();
    private int channelId;
    /**
     * Not derived from the tree: callers set it, and indentation follows whatever value they set.
     */
    private int level;
    private int type;
    /**
     * False by default, so a new node's children stay hidden until it is clicked or set expanded.
     */
    private boolean expanded;

    public TreeNode(Object value) {
        this.value = value;
    }

    /** 不显示的根节点，第一级节点挂在它下面 */
    public static TreeNode root() {
        return new TreeNode(null);
    }

    public void addChild(TreeNode child) {
        children.add(child);
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    public Object getValue() {
        return value;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /** 层级，第一级为 0，决定缩进 */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 子节点是否显示 */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
