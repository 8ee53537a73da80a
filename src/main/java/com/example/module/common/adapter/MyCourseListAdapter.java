/*
 * Recycler adapter that turns CourseInfoBean items into item_my_course_list rows, with the same
 * holder pattern as CourseListAdapter. setData loads the cover image, sets the title and the
 * elective or required tag, the credit and a progress line that always ends in a percent sign. It
 * then lets CourseTypeShowUtils.showType fill the type text, duration text and type icon together.
 * A row click passes the bean to showTypeGoto.
 */
package com.example.module.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.module.common.R;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.utils.CourseTypeShowUtils;

import java.util.List;

public class MyCourseListAdapter extends RecyclerArrayAdapter<CourseInfoBean> {
    Context mContext;
    public MyCourseListAdapter(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses CourseListHolder.
        return new CourseListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    private class CourseListHolder extends BaseViewHolder<CourseInfoBean> {
        private ImageView myCourseIv;
        private TextView myCourseTitleTv;
        private TextView myCourseTagTv;
        private TextView myCourseCreditTv;
        private TextView myCourseBrowseTv;
        private TextView myCourseTypeTv;
        private TextView myCourseDurationTv;
        private ImageView myCourseTypeIv;
        private ImageView myCourseTagIv;
        public CourseListHolder(ViewGroup parent) {
            // Child views are looked up once here and reused on each bind.
            super(parent, R.layout.item_my_course_list);
            myCourseIv = $(R.id.myCourseIv);
            myCourseTitleTv = $(R.id.myCourseTitleTv);
            myCourseTagTv = $(R.id.myCourseTagTv);
            myCourseCreditTv = $(R.id.myCourseCreditTv);
            myCourseBrowseTv = $(R.id.myCourseBrowseTv);
            myCourseTypeTv = $(R.id.myCourseTypeTv);
            myCourseDurationTv = $(R.id.myCourseDurationTv);
            myCourseTypeIv = $(R.id.myCourseTypeIv);
            myCourseTagIv = $(R.id.myCourseTagIv);
        }

        @Override
        public void setData(final CourseInfoBean data) {
            super.setData(data);
            // The default video image covers both the loading state and a failed load.
            Glide.with(mContext)
                    .load(data.getCourseImg())
                    .error(R.mipmap.info_default_video)
                    .placeholder(R.mipmap.info_default_video)
                    .into(myCourseIv);
            myCourseTitleTv.setText(data.getCourseName());
            // Only the exact string "0" gives elective styling. The tag text, its background and
            // the corner icon are switched together, so a recycled row never mixes the two states.
            // A null flag makes equals throw.
            if (data.getRequiredFlag().equals("0")){
                myCourseTagTv.setText("选修");
                myCourseTagTv.setBackgroundResource(R.drawable.my_course_xuanxiu);
                myCourseTagIv.setImageResource(R.mipmap.course_tag_xuanxiu);
            }else {
                myCourseTagTv.setText("必修");
                myCourseTagTv.setBackgroundResource(R.drawable.my_course_bixiu);
                myCourseTagIv.setImageResource(R.mipmap.course_tag_bixiu);
            }
            myCourseCreditTv.setText(data.getCredit()+"学分");
            // A percent sign is added only when the score lacks one. For example, "45" shows as
            // 学习进度：45% and "45%" is left unchanged. A null score makes contains throw.
            if (data.getBrowseScore().contains("%")){
                myCourseBrowseTv.setText("学习进度："+data.getBrowseScore());
            }else {
                myCourseBrowseTv.setText("学习进度："+data.getBrowseScore()+"%");
            }
            // One call sets the type label, duration and icon, so those three views must come from
            // the same row.
            CourseTypeShowUtils.showType(myCourseTypeTv,myCourseDurationTv,myCourseTypeIv,data);

            // The listener is replaced on each bind, so a recycled row opens the course it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseTypeShowUtils.showTypeGoto(data);
                }
            });
        }
    }
}
