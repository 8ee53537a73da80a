/*
 * Lists the playback qualities available for a stream, with one white label per entry chosen by
 * its quality code. The constructor sets the list reference and changeDataAdapter swaps it,
 * redrawing the rows. A null list shows no rows. Rows reuse inflated views through a holder kept
 * in the view tag.
 */
package com.example.module_video.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.module.common.bean.OnlineUrlBean;
import com.example.module_video.R;

import java.util.List;

public class OnLineUrlAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<OnlineUrlBean> onlineUrlBeanList;
    private Context mContext;

    public OnLineUrlAdapter(Context context, List<OnlineUrlBean> onlineUrlResponses) {
        this.mContext = context;
        this.onlineUrlBeanList = onlineUrlResponses;
        inflater = LayoutInflater.from(context);

    }


    public void changeDataAdapter(List<OnlineUrlBean> onlineUrlResponses) {
        this.onlineUrlBeanList = onlineUrlResponses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return onlineUrlBeanList == null ? 0 : onlineUrlBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are identified only by position; no item object or distinct id is exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoloer holder;
        // The first bind inflates the row and stores the holder in its tag, and later binds of a
        // recycled view take the holder back from that tag.
        if (convertView == null) {

            holder = new ViewHoloer();
            convertView = inflater.inflate(R.layout.layout_onlineurl_item, null);
            holder.urltypeTv = convertView.findViewById(R.id.urlTypeTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoloer) convertView.getTag();
        }

        OnlineUrlBean onlineUrlBean = onlineUrlBeanList.get(position);
        Log.e("onlineUrlBean", onlineUrlBean.getUrl());
        // The text colour is set on every bind, whether the view is new or recycled.
        holder.urltypeTv.setTextColor(0xFFFFFFFF);
        // Quality codes 0 to 3 each map to a fixed label.
        if (onlineUrlBean.getQuality() == 0) {
            holder.urltypeTv.setText("普清");
        } else if (onlineUrlBean.getQuality() == 1) {
            holder.urltypeTv.setText("高清");
        } else if (onlineUrlBean.getQuality() == 2) {
            holder.urltypeTv.setText("超清");
        } else if (onlineUrlBean.getQuality() == 3) {
            holder.urltypeTv.setText("1080");
        }

        return convertView;
    }

    class ViewHoloer {
        TextView urltypeTv;
    }
}
