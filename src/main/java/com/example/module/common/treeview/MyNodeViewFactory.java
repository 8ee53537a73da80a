/*
 * Inflates and fills tree rows; the item layout must contain the tree_node_name and
 * tree_node_arrow TextViews. bindNodeView resets the indent, text, color and arrow on every call,
 * so a recycled row keeps nothing from the node it showed before.
 */
package com.example.module.common.treeview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.module.common.R;

/**
 * 树的行视图：名字按层级缩进，有子节点时右边显示展开/收起箭头，选中的节点用主题色
 */
public class MyNodeViewFactory {
    /** 每一级缩进的 dp */
    private static final int INDENT_DP = 16;

    public MyNodeViewFactory() {
    }

    View createNodeView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_tree_node, parent, false);
    }

    void bindNodeView(View view, TreeNode node, boolean selected) {
        TextView nameTv = view.findViewById(R.id.tree_node_name);
        TextView arrowTv = view.findViewById(R.id.tree_node_arrow);
        // Indent in pixels is (level + 1) × 16 dp: at density 2, level 0 gives 32 px and level 2
        // gives 96 px. Only the left padding changes.
        int indent = (int) ((node.getLevel() + 1) * INDENT_DP * view.getResources().getDisplayMetrics().density);
        view.setPadding(indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        // A null value, as on the root node, shows as empty text.
        nameTv.setText(node.getValue() == null ? "" : node.getValue().toString());
        nameTv.setTextColor(ContextCompat.getColor(view.getContext(), selected ? R.color.colorPrimary : R.color.black));
        if (node.hasChild()) {
            arrowTv.setVisibility(View.VISIBLE);
            arrowTv.setText(node.isExpanded() ? "▼" : "▶");
        } else {
            arrowTv.setVisibility(View.GONE);
        }
    }
}
