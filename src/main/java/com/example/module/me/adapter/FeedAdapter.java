/*
 * Backs a grid of feedback types, with one cell per type showing its class name. The cell at the
 * selected index has its selected state set so it can render highlighted. chageFeedAdapte swaps in
 * new data and clears the selection. changeSelected moves the highlight. Both redraw through
 * notifyDataSetChanged.
 */
package com.example.module.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.module.me.R;
import com.example.module.me.bean.CommentTypeBean;

import java.util.List;

/**
 * 意见反馈类型的宫格，选中的一格高亮
 */
public class FeedAdapter extends BaseAdapter {
    private List<CommentTypeBean> list;
    private Context context;
    /**
     * -1 means no cell is highlighted, because no position can equal it.
     */
    private int selected = -1;

    public FeedAdapter(List<CommentTypeBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void chageFeedAdapte(List<CommentTypeBean> list) {
        this.list = list;
        selected = -1;
        notifyDataSetChanged();
    }

    public void changeSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so the selected state below is set on every bind or a reused cell
        // would keep an old highlight.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_type, parent, false);
        }
        TextView name = convertView.findViewById(R.id.feedTypeTv);
        name.setText(list.get(position).getClassName());
        name.setSelected(position == selected);
        return convertView;
    }
}
