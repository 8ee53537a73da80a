/*
 * Binds channel entries to list rows showing an image, a name set in a custom font, and a course
 * count. Tapping a row navigates through ARouter to the series video player, with the channel's id
 * and base type and the audio flag set to true. The typeface is loaded once per adapter in the
 * constructor and shared by every row holder.
 */
package com.example.module.courses.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.example.module.common.bean.ChannelBean;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.courses.R;

import java.util.List;

public class AudioChannalCourseAdapter extends RecyclerArrayAdapter<ChannelBean> {
    Context mContext;
    AssetManager mgr;
    Typeface tf;

    public AudioChannalCourseAdapter(Context context) {
        super(context);
        mContext = context;
        mgr = mContext.getAssets();
        // Loading the font once here avoids reading the asset again for every bound row.
        // `createFromAsset` throws a RuntimeException if the asset is not found, so a missing file
        // fails when the adapter is constructed.
        tf = Typeface.createFromAsset(mgr, "fonts/FZSSJW_0.TTF");
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterviewListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // This override only delegates to the base adapter.
        super.onBindViewHolder(holder, position, payloads);
    }

    private class InterviewListHolder extends BaseViewHolder<ChannelBean> {
        /**
         * These field initializers run after the superclass constructor has inflated the row
         * layout, so `itemView` already holds the views being looked up.
         */
        ImageView courseIv = itemView.findViewById(R.id.iv_course_img);
        TextView courseName = itemView.findViewById(R.id.tv_course_name);
        TextView courseCount = itemView.findViewById(R.id.tv_audio_count);

        public InterviewListHolder(ViewGroup parent) {
            super(parent, R.layout.item_audio_channal_course_list_child);
        }

        @Override
        public void setData(final ChannelBean data) {
            super.setData(data);
            // Glide loads the channel image asynchronously and falls back to the bundled
            // audio-book image if the load fails.
            Glide.with(mContext).load(data.getImg()).error(R.mipmap.audio_book).into(courseIv);
            courseName.setTypeface(tf);
            courseName.setText(data.getName());
            courseCount.setText(data.getCourseCount());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The channel id is turned into a string by concatenation, and ISAUDIO is
                    // always true, so the player opens every channel from this list in audio mode.
                    ARouter.getInstance().build("/video/PlaySeriesVideoActivity").withString("CHANNEL_ID", data.getId() + "").withString("CHANNELBASETYPE", data.getBaseType()).withBoolean("ISAUDIO", true).navigation();
                }
            });
        }
    }
}
