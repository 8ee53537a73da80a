/*
 * Binds each notice to a list row. The title and creation date go straight into text views and the
 * type name into a label. The notice image is loaded with Glide into the type icon once its
 * address has been made absolute.
 */
package com.example.module.common.notice.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.module.common.R;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.notice.bean.NoticeInfo;

public class NoticeListAdapter extends BaseRecyclerViewAdapter<NoticeInfo> {


    public NoticeListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_notice_list_new;
    }

    @Override
    public void loadData(BaseViewHolder holder, NoticeInfo itemData, int position) {
        ImageView noticeTypeIv = holder.findViewById(R.id.noticeTypeIv);
        TextView noticeTypeTv = holder.findViewById(R.id.noticeTypeTv);
        TextView noticeTimeTv = holder.findViewById(R.id.noticeTimeTv);
        TextView noticeTitleTv = holder.findViewById(R.id.noticeTitleTv);

        noticeTitleTv.setText(itemData.getTitle());
        noticeTimeTv.setText(itemData.getCreateDate());
        String url;


        // A null image, or one that already contains "http" anywhere (which covers https too), is
        // passed on unchanged. Anything else is treated as a relative path and prefixed with the
        // site root, so "img/a.png" becomes the root followed by "img/a.png".
        if(itemData.getImg() == null || itemData.getImg().contains("http")) {
            url = itemData.getImg();
        } else {
            url = "http://www.training-portal.example/" + itemData.getImg();
        }
        Glide.with(getContext()).load(url)
                .error(R.mipmap.baoming)
                .placeholder(R.mipmap.baoming)
                .into(noticeTypeIv);
        noticeTypeTv.setText(itemData.getTypeName());
    }
}
