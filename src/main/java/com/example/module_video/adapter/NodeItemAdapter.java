/*
 * Backs a list of course nodes, with one row per node showing its name and a watched badge. A
 * single selected index starts at 0 and is set through selected. That row's name is coloured red
 * and every other name takes the title colour. Both selected and setData request a redraw. Rows
 * reuse inflated views through a holder stored in the view tag.
 */
package com.example.module_video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.module.common.bean.NodeBean;
import com.example.module_video.R;

import java.util.ArrayList;
import java.util.List;

public class NodeItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<NodeBean> nodeList = new ArrayList<>();
    /**
     * Selected row index, compared with each row in getView; because it starts at 0, the first row
     * is highlighted before any call to selected.
     */
    private int position = 0;

    public NodeItemAdapter(Context context) {
        this.mContext = context;
    }

    public List<NodeBean> getNodeList() {
        return nodeList;
    }

    public void setNode(NodeBean node, int Position) {
        // Replaces an existing entry in place, so Position must already be within the list; no
        // redraw is requested here.
        this.nodeList.set(Position, node);
    }

    public void setData(List<NodeBean> nodeList) {
        // A null list is ignored and the current rows stay; a non-null list is kept by reference,
        // so getNodeList returns the caller's own list.
        if (nodeList != null) {
            this.nodeList = nodeList;
            notifyDataSetChanged();
        }
    }

    public void selected(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodeList.size();
    }

    @Override
    public NodeBean getItem(int position) {
        return nodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        NodeBean nodeBean = nodeList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_node_adapter, parent, false);
            holder = new ViewHolder();
            holder.nodeStatus = convertView.findViewById(R.id.tv_node_status);
            holder.nodeName = convertView.findViewById(R.id.simple_player_stream_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The highlight is reapplied on every call because a recycled view may carry the colour of
        // the row it showed before.
        if (position == this.position) {
            holder.nodeName.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryRed));
        } else {
            holder.nodeName.setTextColor(mContext.getResources().getColor(R.color.course_title));
        }
        holder.nodeName.setText(nodeBean.getNodeName());
        // Status "C" gets the watched label on an orange tip; any other status gets the unwatched
        // label on an ash tip.
        if (nodeBean.getStatus().equals("C")) {
            holder.nodeStatus.setText("已看");
            holder.nodeStatus.setBackgroundResource(R.drawable.hq_course_tip_orange);
        } else {
            holder.nodeStatus.setText("未看");
            holder.nodeStatus.setBackgroundResource(R.drawable.hq_course_tip_ash);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView nodeStatus;
        public TextView nodeName;
    }
}
