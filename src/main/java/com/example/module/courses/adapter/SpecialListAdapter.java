/*
 * Binds special-topic entries to list rows showing an icon, a name and a labelled course count.
 * Tapping a row's inner layout navigates through ARouter to the channel course screen, passing the
 * topic's name as the title and its id as the channel id, with SEARCH set to 1 and STATE set to 0.
 */
package com.example.module.courses.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.courses.R;
import com.example.module.courses.data.bean.SpecialListBean;

import java.util.List;

public class SpecialListAdapter extends RecyclerArrayAdapter<SpecialListBean> {
    String title = "";
    Context mContext;

    public SpecialListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterviewListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    private class InterviewListHolder extends BaseViewHolder<SpecialListBean> {
        /**
         * The `$` lookups run as field initializers after the superclass constructor has inflated
         * `item_special`.
         */
        TextView nameTv = $(R.id.nameTv);
        ImageView iconIv = $(R.id.iconIv);
        TextView numberTv = $(R.id.numberTv);
        LinearLayout speciall = $(R.id.speciall);

        public InterviewListHolder(ViewGroup parent) {
            super(parent, R.layout.item_special);
        }

        @Override
        public void setData(final SpecialListBean data) {
            super.setData(data);
            // The study image is shown while the icon loads and also if the load fails.
            Glide.with(mContext).load(data.getImg()).error(R.mipmap.img_study).placeholder(R.mipmap.img_study).into(iconIv);
            nameTv.setText(data.getName());
            // The count is prefixed with a fixed "course count" label.
            numberTv.setText("课程数量：" + data.getCourseCount());
            // The listener sits on the inner `speciall` layout, not on `itemView`, so only taps
            // inside that layout navigate.
            speciall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The topic id is passed as a string through concatenation, and the topic name
                    // becomes the next screen's title.
                    ARouter.getInstance().build("/courses/ChannalCourseActivity").withString("TITLE", data.getName()).withString("CHANNELID", data.getId() + "").withInt("SEARCH", 1).withInt("STATE", 0).navigation();
                }
            });
        }
    }
}
