/*
 * Shows a TreeView as a flat RecyclerView list whose rows are the current display nodes. Each tap
 * asks the TreeView to select and toggle the node. The adapter then rebuilds the node list,
 * redraws every row and reports the node to the callback.
 */
package com.example.module.common.treeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 树形列表的适配器：先显示第一级节点，点有子节点的节点展开或收起它的子节点；
 * 点任何节点都会选中它并回调 onChannelClick
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final TreeViewCallBack callBack;
    private TreeView treeView;
    private List<TreeNode> nodes;

    public TreeViewAdapter(Context context, TreeNode root, MyNodeViewFactory factory, TreeViewCallBack callBack) {
        this.callBack = callBack;
        setTreeView(new TreeView(root, context, factory));
    }

    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
        // nodes is a snapshot: getItemCount and binding read only this list, so it must be rebuilt
        // after any expansion change.
        nodes = treeView.getDisplayNodes();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; all rows share
        // one view type.
        return new RecyclerView.ViewHolder(treeView.createNodeView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        treeView.bindNodeView(holder.itemView, nodes.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than using the bound position, because the list may
                // have been rebuilt since binding; NO_POSITION means the row is being removed or
                // laid out again, so the tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                TreeNode node = nodes.get(position);
                treeView.clickNode(node);
                nodes = treeView.getDisplayNodes();
                // A full refresh, because a toggle can insert or remove any number of rows below
                // the node.
                notifyDataSetChanged();
                if (callBack != null) {
                    // Runs for every tap, leaf or parent, after the list is rebuilt; the callback
                    // is optional.
                    callBack.onChannelClick(node);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }
}
