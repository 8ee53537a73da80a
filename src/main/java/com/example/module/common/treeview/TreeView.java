/*
 * Holds the tree state a list needs: the hidden root, the row view factory and the one selected
 * node. getDisplayNodes flattens the visible part of the tree into row order. clickNode updates
 * selection and expansion, after which the adapter calls getDisplayNodes again to get the new
 * rows.
 */
package com.example.module.common.treeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 一棵显示中的树：根节点、行视图工厂和选中的节点。
 * 显示根的子节点，展开的节点下面再显示它的子节点。
 */
public class TreeView {
    private final TreeNode root;
    private final Context context;
    private final MyNodeViewFactory factory;
    private TreeNode selectedNode;

    public TreeView(TreeNode root, Context context, MyNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    /** 当前显示的节点，按从上到下的顺序 */
    List<TreeNode> getDisplayNodes() {
        List<TreeNode> nodes = new ArrayList<>();
        addDisplayNodes(root, nodes);
        return nodes;
    }

    /**
     * Pre-order walk that does not descend below collapsed nodes, and the root itself is never a
     * row. Example: a root holding A (expanded, with A1 and A2) and then B gives [A, A1, A2, B];
     * collapsing A gives [A, B], and A1's own flag is kept for the next expand.
     */
    private void addDisplayNodes(TreeNode parent, List<TreeNode> nodes) {
        for (TreeNode child : parent.getChildren()) {
            nodes.add(child);
            if (child.isExpanded()) {
                addDisplayNodes(child, nodes);
            }
        }
    }

    /** 点击节点：选中它，有子节点时展开或收起 */
    void clickNode(TreeNode node) {
        // Selection moves to leaves too; only a node with children toggles.
        selectedNode = node;
        if (node.hasChild()) {
            node.setExpanded(!node.isExpanded());
        }
    }

    View createNodeView(ViewGroup parent) {
        return factory.createNodeView(context, parent);
    }

    void bindNodeView(View view, TreeNode node) {
        // Compared by identity, so only the exact clicked instance is highlighted.
        factory.bindNodeView(view, node, node == selectedNode);
    }
}
