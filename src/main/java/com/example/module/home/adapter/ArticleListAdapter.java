/*
 * Binds ArticleInfo items into rows of the item_home_list layout and opens an article in
 * WebActivity when its row is tapped. The adapter creates just one holder type. Each call to
 * setData fills in the title, date and image, then installs a click listener that sends the
 * article content as the page address.
 */
package com.example.module.home.adapter;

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
import com.example.module.home.R;
import com.example.module.home.data.bean.ArticleInfo;

import java.util.List;

public class ArticleListAdapter extends RecyclerArrayAdapter<ArticleInfo> {
    /**
     * Kept for Glide loads and for starting WebActivity when a row is tapped.
     */
    Context mContext;

    public ArticleListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this holder, whatever the viewType.
        return new CourseListHolderTable(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

    }

    private class CourseListHolderTable extends BaseViewHolder<ArticleInfo> {
        private TextView articleNameTv = $(R.id.articleNameTv);
        private TextView articleCategoryCodeTv = $(R.id.articleCategoryCodeTv);
        private TextView articleTimeTv = $(R.id.articleTimeTv);
        private ImageView articleImgIv = $(R.id.articleImgIv);

        public CourseListHolderTable(ViewGroup parent) {
            super(parent, R.layout.item_home_list);
        }

        @Override
        public void setData(final ArticleInfo data) {
            super.setData(data);

            articleNameTv.setText(data.getArticleTitle());
            // The category view is hidden for every article.
            articleCategoryCodeTv.setVisibility(View.GONE);
            // Keeps the part of the creation date before the first space. A value such as "day
            // time" shows "day", and a value with no space shows in full.
            articleTimeTv.setText(data.getArticleCreateDate().split(" ")[0]);
            // Rows without an image hide the image view, and rows with one show it again; both
            // branches are needed because holders are reused.
            if (TextUtils.isEmpty(data.getArticleImg())) {
                articleImgIv.setVisibility(View.GONE);
            } else {
                articleImgIv.setVisibility(View.VISIBLE);
                // The default picture shows while the image loads and stays if the load fails.
                Glide.with(mContext).load(data.getArticleImg()).error(R.mipmap.info_default_pic).placeholder(R.mipmap.info_default_pic).into(articleImgIv);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentInfo = new Intent(mContext, WebActivity.class);
                    intentInfo.putExtra("URL", data.getArticleContent());
                    intentInfo.putExtra("ClickCount", "" + data.getClickCount());
                    intentInfo.putExtra("Title", "新闻资讯");
                    // The new-task flag is needed because mContext may not be an activity.
                    intentInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentInfo);
                }
            });
        }
    }
}
