/*
 * Drives a service-assessment questionnaire in which each QuestionsItemsBean becomes a star-rating
 * row or a free-text row, chosen by its type. Answers are not kept in the adapter. They are
 * written straight into the hosting ServiceAssessmentActivity's assessResultBeans list, at the
 * index returned by getDataPosition, so that list must line up with the adapter's data position by
 * position and be at least as long. Star rows store the rating in the answer field. Text rows
 * store typed text in the content field and clear the answer.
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
import com.example.module.trainclass.activity.ServiceAssessmentActivity;
import com.example.module.trainclass.bean.QuestionsItemsBean;

import java.util.List;

public class ServiceAssessmentAdapter extends RecyclerArrayAdapter<QuestionsItemsBean> {

    /**
     * These are the view type codes. OnCreateViewHolder builds a star row for 1 and a text row for
     * any other value.
     */
    private int starComment = 1;
    private int textComment = 2;
    ServiceAssessmentActivity mContext;
    public ServiceAssessmentAdapter(ServiceAssessmentActivity context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // "Single" questions use stars and "Text" questions use a text field. Any other type
        // returns the superclass value, which produces a text row unless that value equals 1.
        if (getAllData().get(position).getType().equals("Single")){
            return starComment;
        }else if(getAllData().get(position).getType().equals("Text")){
            return textComment;
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == starComment){
            return new StarListHolder(parent);
        }
        return new TextListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

    }

    private class TextListHolder extends BaseViewHolder<QuestionsItemsBean> {

        TextView commentStandardTv = $(R.id.commentStandardTv);
        EditText commentStandardEt = $(R.id.commentStandardEt);
        TextWatcher textWatcher;
        public TextListHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment_standard_text);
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
            // The stored text is set while no watcher is attached, so loading it does not write
            // back into the results.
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
                    // Runs after every edit and reads the position at that moment. Typing stores
                    // the text and the question id and blanks the answer, so typing "ok" leaves
                    // answer "" and content "ok".
                    mContext.assessResultBeans.get(getDataPosition()).setAnswer("");
                    mContext.assessResultBeans.get(getDataPosition()).setContent(s.toString());
                    mContext.assessResultBeans.get(getDataPosition()).setQuestionId(data.getId());
                }
            });
        }
    }
    private class StarListHolder extends BaseViewHolder<QuestionsItemsBean> {
        TextView commentStandardTv = $(R.id.commentStandardTv);
        MyRatingBar comment_RatingBar = $(R.id.comment_RatingBar);
        public StarListHolder(ViewGroup parent) {
            super(parent, R.layout.item_service_comment_standard_star);
        }

        @Override
        public void setData(final QuestionsItemsBean data) {
            super.setData(data);
            commentStandardTv.setText(data.getTitle());
            // The initial stars come from the question's score, not from the stored answer.
            comment_RatingBar.setStar(data.getScore());
            comment_RatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float ratingCount) {
                    // The float rating is truncated, so 3.5 stars stores "3".
                    int starcount = (int) ratingCount;
                    Log.e("abc", "星级=="+starcount);
                    // A positive count records the answer and the question id. Zero clears the
                    // answer and content and sets the question id to 0. A negative count changes
                    // nothing.
                    if(starcount>0){
                        mContext.assessResultBeans.get(getDataPosition()).setAnswer(String.valueOf(starcount));
                        mContext.assessResultBeans.get(getDataPosition()).setQuestionId(data.getId());
                    }
                    else if(starcount==0){
                        // a cleared rating resets the answer for this question
                        mContext.assessResultBeans.get(getDataPosition()).setAnswer("");
                        mContext.assessResultBeans.get(getDataPosition()).setContent("");
                        mContext.assessResultBeans.get(getDataPosition()).setQuestionId(0);
                    }
                }
            });
        }
    }
}
