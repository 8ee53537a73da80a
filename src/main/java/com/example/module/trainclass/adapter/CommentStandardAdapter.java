/*
 * Renders a list of assessment questions, using a star-rating row for type "Single" and a
 * free-text row for type "Text", and writes each answer into the activity's assessResultBeans
 * list. Both row holders index that list by getDataPosition(), so it must hold at least one entry
 * per question, in the same order as the adapter's data. Star changes store the whole-star rating,
 * or clear the entry at zero. Text edits store the typed content with an empty answer.
 */
package com.example.module.trainclass.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.widget.MyRatingBar;
import com.example.module.trainclass.R;
import com.example.module.trainclass.activity.CommentSubmitActivity;
import com.example.module.trainclass.bean.QuestionsItemsBean;

import java.util.List;

/**
 * @desc: 评分Adapter
 */

public class CommentStandardAdapter extends RecyclerArrayAdapter<QuestionsItemsBean> {


    /**
     * The activity whose public assessResultBeans list receives every answer typed or rated in
     * this list.
     */
    CommentSubmitActivity mContext;
    /**
     * View-type codes returned by getItemViewType and checked in OnCreateViewHolder.
     */
    private int starComment = 1;
    private int textComment = 2;

    public CommentStandardAdapter(CommentSubmitActivity context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {

        if (getAllData().get(position).getType().equals("Single")) {
            return starComment;
        } else if (getAllData().get(position).getType().equals("Text")) {
            return textComment;
        } else {
            // Types other than "Single" and "Text" fall through to the base type;
            // OnCreateViewHolder then builds a text row for them, since it only tests for
            // starComment.
            return super.getItemViewType(position);
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than starComment gets a TextListHolder.
        if (viewType == starComment) {
            return new StarListHolder(parent);
        } else {
            return new TextListHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    private class StarListHolder extends BaseViewHolder<QuestionsItemsBean> {
        //评论标准
        TextView commentStandardTv;

        //评分RatingBar
        MyRatingBar comment_RatingBar;

        public StarListHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment_standard_star);
            commentStandardTv = $(R.id.commentStandardTv);
            comment_RatingBar = $(R.id.comment_RatingBar);
        }


        @Override
        public void setData(final QuestionsItemsBean data) {
            super.setData(data);

            commentStandardTv.setText(data.getTitle());

            // The bar starts from the bean's score, not from any answer already stored in
            // assessResultBeans.
            comment_RatingBar.setStar(data.getScore());
            // The listener is set again on each bind. It reads getDataPosition() when the rating
            // changes, so it writes to the question the row shows at that moment.
            comment_RatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float ratingCount) {
                    // The float rating is cut to whole stars, so 3.5 is stored as "3".
                    int ratingScore = (int) ratingCount;
                    Log.e("abc", "星级==" + ratingScore);
                    // A positive rating stores the answer and links the entry to this question's
                    // id. Negative values change nothing.
                    if (ratingScore > 0) {
                        mContext.assessResultBeans.get(getDataPosition()).setAnswer(String.valueOf(ratingScore));
                        mContext.assessResultBeans.get(getDataPosition()).setQuestionId(data.getId());
                    }
                    //删除评论
                    else if (ratingScore == 0) {
                        // Zero stars resets the entry to unanswered: empty answer and content, and
                        // question id 0.
                        mContext.assessResultBeans.get(getDataPosition()).setAnswer("");
                        mContext.assessResultBeans.get(getDataPosition()).setContent("");
                        mContext.assessResultBeans.get(getDataPosition()).setQuestionId(0);
                    }
                }
            });
        }
    }

    private class TextListHolder extends BaseViewHolder<QuestionsItemsBean> {
        //修改标准
        TextView commentStandardTv;
        //修改标准内容
        EditText commentStandardEt;
        /**
         * Kept so the next bind can detach it. Without this, a recycled row would also write into
         * the entry of the question it showed before.
         */
        TextWatcher textWatcher;

        public TextListHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment_standard_text);
            commentStandardTv = $(R.id.commentStandardTv);
            commentStandardEt = $(R.id.commentStandardEt);

        }


        @Override
        public void setData(final QuestionsItemsBean data) {
            super.setData(data);
            commentStandardTv.setText(data.getTitle());

            // A recycled row drops the watcher of the question it showed before and shows this
            // question's own text, so typing is stored for this question only.
            if (textWatcher != null) {
                commentStandardEt.removeTextChangedListener(textWatcher);
            }
            // The text is restored before the new watcher is attached, so restoring it is not
            // recorded as an edit.
            commentStandardEt.setText(mContext.assessResultBeans.get(getDataPosition()).getContent());
            commentStandardEt.addTextChangedListener(textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text answers keep the answer empty and put the text in content. The question
                    // id is set on every edit.
                    mContext.assessResultBeans.get(getDataPosition()).setAnswer("");
                    mContext.assessResultBeans.get(getDataPosition()).setContent(s.toString());
                    mContext.assessResultBeans.get(getDataPosition()).setQuestionId(data.getId());
                }
            });
        }
    }
}
