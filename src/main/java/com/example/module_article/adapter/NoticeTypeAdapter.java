/*
 * Feeds a GridView of notice categories, each shown as a title and an icon loaded with Glide. The
 * list is held by reference, so the owner changes it in place and then calls notifyDataSetChanged.
 * getView reuses row views through a ViewHolder stored in the view's tag.
 */
package com.example.module_article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.module.common.notice.bean.NoticeTypeInfo;
import com.example.module_article.R;

import java.util.List;

public class NoticeTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller and never copied here, so changes the caller makes show up after it
     * notifies the adapter.
     */
    private List<NoticeTypeInfo> noticeTypeInfos;

    public NoticeTypeAdapter(Context context, List<NoticeTypeInfo> noticeTypeInfos) {
        this.context = context;
        this.noticeTypeInfos = noticeTypeInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        if (noticeTypeInfos != null) {
            return noticeTypeInfos.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return noticeTypeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are only stable while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to reuse; a reused view brings its
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_notice_type_list, null);
            viewHolder.homeEntranceLl = convertView.findViewById(R.id.homeEntranceLl);
            viewHolder.image = convertView.findViewById(R.id.entranceTitleIv);
            viewHolder.title = convertView.findViewById(R.id.entranceTitleTv);

            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        NoticeTypeInfo noticeType = noticeTypeInfos.get(position);
        viewHolder.title.setText(noticeType.getName());

        String url;
        // A value containing "http" is taken as a full address; anything else is treated as a path
        // and prefixed with a fixed site root.
        if (noticeType.getUrl().contains("http")) {
            url = noticeType.getUrl();
        } else {
            url = "http://www.portal.example/" + noticeType.getUrl();
        }

        // Shows the default entry icon while loading and when the image fails to load.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.baoming)
                .placeholder(R.mipmap.baoming)
                .into(viewHolder.image);

        return convertView;
    }

    class ViewHolder {

        public LinearLayout homeEntranceLl;
        public ImageView image;
        public TextView title;

    }
}
