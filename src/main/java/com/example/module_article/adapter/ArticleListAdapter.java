/*
 * Binds ArticleInfo items into item_article_list rows for a RecyclerArrayAdapter list. Tapping a
 * row opens WebActivity with the article's content. The category code passed to the constructor
 * applies to every row and decides whether a colored category label is shown.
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
import com.example.module_article.bean.ArticleInfo;

import java.util.List;

public class ArticleListAdapter extends RecyclerArrayAdapter<ArticleInfo> {

    Context mContext;
    /**
     * Fixed for each adapter. A null value is turned into an empty string the first time a row is
     * bound.
     */
    private String CategoryCode = "";

    public ArticleListAdapter(Context context, String CategoryCode) {
        super(context);

        mContext = context;
        this.CategoryCode = CategoryCode;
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

    private class CourseListHolderTable extends BaseViewHolder<ArticleInfo> {
        /**
         * Field initializers run after the super constructor, which receives the row layout, so
         * these lookups run after that call.
         */
        private TextView articleNameTv = $(R.id.articleNameTv);
        private TextView articleCategoryCodeTv = $(R.id.articleCategoryCodeTv);
        private TextView articleTimeTv = $(R.id.articleTimeTv);

        private ImageView articleImgIv = $(R.id.articleImgIv);

        public CourseListHolderTable(ViewGroup parent) {
            super(parent, R.layout.item_article_list);
        }

        @Override
        public void setData(ArticleInfo data) {
            super.setData(data);

            articleNameTv.setText(data.getArticleTitle());
            // Guards the equals calls below against a null code passed to the constructor.
            if (CategoryCode == null) {
                CategoryCode = "";
            }
            // Only the codes "newsHot" and "cadreEducationNews" get a label with their own text,
            // background and color. Every other code hides the label, and each branch sets
            // visibility because rows are reused.
            if (CategoryCode.equals("newsHot")) {//查看分类
                articleCategoryCodeTv.setVisibility(View.VISIBLE);
                articleCategoryCodeTv.setText("时政要闻");
                articleCategoryCodeTv.setBackgroundResource(R.drawable.article_code_blue_bg);
                articleCategoryCodeTv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                if (CategoryCode.equals("cadreEducationNews")) {
                    articleCategoryCodeTv.setVisibility(View.VISIBLE);
                    articleCategoryCodeTv.setText("干教资讯");
                    articleCategoryCodeTv.setBackgroundResource(R.drawable.article_code_red_bg);
                    articleCategoryCodeTv.setTextColor(mContext.getResources().getColor(R.color.hn_home_red));
                } else {
                    articleCategoryCodeTv.setVisibility(View.GONE);
                }
            }
            // Keeps only the text before the first space; for example "a b" shows "a", and a value
            // with no space is shown whole.
            articleTimeTv.setText(data.getArticleCreateDate().split(" ")[0]);

            // A null or empty image hides the view, so a reused row does not keep showing an
            // earlier article's picture.
            if (TextUtils.isEmpty(data.getArticleImg())) {
                articleImgIv.setVisibility(View.GONE);
            } else {
                articleImgIv.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(data.getArticleImg())
                        .error(R.mipmap.info_default_pic)
                        .placeholder(R.mipmap.info_default_pic)
                        .into(articleImgIv);
            }

            // The listener is set again on every bind so it captures this row's current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intentInfo = new Intent(mContext, WebActivity.class);
                    intentInfo.putExtra("URL", data.getArticleContent());
                    intentInfo.putExtra("ClickCount", data.getClickCount() + "");
                    intentInfo.putExtra("Title", "新闻资讯");
                    // Needed when mContext is not an Activity, because Android requires this flag
                    // to start an activity from a non-activity context.
                    intentInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentInfo);
                }
            });
        }
    }
}
