/*
 * Binds NoticeInfo items into item_notice_list rows with a title, a date and an optional image.
 * Tapping a row opens WebActivity with the notice content and a fixed title.
 */
package com.example.module_article.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module_article.R;
import com.example.module_article.bean.NoticeInfo;

import java.util.List;

public class NoticeListAdapter extends RecyclerArrayAdapter<NoticeInfo> {

    Context mContext;

    public NoticeListAdapter(Context context) {
        super(context);

        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored.
        return new CourseListHolderTable(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    private class CourseListHolderTable extends BaseViewHolder<NoticeInfo> {

        private TextView noticeNameTv = $(R.id.noticeNameTv);
        private TextView noticeTimeTv = $(R.id.noticeTimeTv);

        private ImageView noticeImgIv = $(R.id.noticeImgIv);

        public CourseListHolderTable(ViewGroup parent) {
            super(parent, R.layout.item_notice_list);
        }

        @Override
        public void setData(NoticeInfo data) {
            super.setData(data);



            noticeNameTv.setText(data.getNoticeTitle());
            // Keeps only the text before the first space of the creation value; a value with no
            // space is shown whole.
            noticeTimeTv.setText(data.getNoticeCreatedate().split(" ")[0]);
            // A null or empty image hides the view, so a reused row never shows a previous
            // notice's picture.
            if (TextUtils.isEmpty(data.getNoticeImg())) {
                noticeImgIv.setVisibility(View.GONE);
            } else {
                noticeImgIv.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(data.getNoticeImg())
                        .error(R.mipmap.info_default_pic)
                        .placeholder(R.mipmap.info_default_pic)
                        .into(noticeImgIv);
            }

            // Set again on every bind so the click uses the notice this row currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentInfo = new Intent(mContext, WebActivity.class);
                    intentInfo.putExtra("URL", data.getNoticeContent());
                    intentInfo.putExtra("Title", "公告详情");
                    // Allows starting the activity when mContext is not an Activity.
                    intentInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentInfo);
                }
            });
        }
    }
}
