/*
 * Recycler adapter that turns CourseInfoBean items into rows of item_whole_course_list.
 * OnCreateViewHolder returns the same holder for every viewType. The holder looks up its child
 * views once. Each bind calls setData, which fills the views from the bean and sets a click
 * listener that passes the bean to CourseTypeShowUtils.showTypeGoto. The adapter's Context is
 * shared with every holder and is used for Glide image loading and color lookups.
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

public class CourseListAdapter extends RecyclerArrayAdapter<CourseInfoBean> {
    /**
     * Set once in the constructor and read by the inner holder for Glide and resources.
     */
    Context mContext;
    public CourseListAdapter(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so the list has one row layout.
        return new InterviewListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Only delegates to the base class, so payloads get no special partial-bind handling here.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * A non-static inner class, so setData can reach the outer mContext.
     */
    private class InterviewListHolder extends BaseViewHolder<CourseInfoBean> {
        ImageView homeCourseIv;
        TextView homeCourseTitleTv;
        TextView homeCourseTagTv;
        TextView homeCourseCreditTv;
        TextView homeCourseSelectNumTv;
        TextView homeCourseBrowseScoreTv;
        TextView homeCourseIsSelectTv;
        TextView homeCourseDurationTv;
        TextView homeCourseTeacherTv;
        public InterviewListHolder(ViewGroup parent) {
            // Inflates the row layout. The $ lookups below resolve each child view once per
            // holder, not on every bind.
            super(parent, R.layout.item_whole_course_list);
            homeCourseIv = $(R.id.homeCourseIv);
            homeCourseTitleTv = $(R.id.homeCourseTitleTv);
            homeCourseTagTv = $(R.id.homeCourseTagTv);
            homeCourseCreditTv = $(R.id.homeCourseCreditTv);
            homeCourseSelectNumTv = $(R.id.homeCourseSelectNumTv);
            homeCourseBrowseScoreTv = $(R.id.homeCourseBrowseScoreTv);
            homeCourseIsSelectTv = $(R.id.homeCourseIsSelectTv);
            homeCourseDurationTv = $(R.id.homeCourseDurationTv);
            homeCourseTeacherTv = $(R.id.homeCourseTeacherTv);
        }

        @Override
        public void setData(final CourseInfoBean data) {
            super.setData(data);
            // The default video image shows while the image loads and again if loading fails.
            Glide.with(mContext)
                    .load(data.getCourseImg())
                    .error(R.mipmap.info_default_video)
                    .placeholder(R.mipmap.info_default_video)
                    .into(homeCourseIv);
            homeCourseTitleTv.setText(data.getCourseName());
            homeCourseTeacherTv.setText("讲师："+data.getTeacherName());
            // Only the exact string "0" counts as elective. Any other value, including an empty
            // string, shows the required styling. A null flag makes equals throw.
            if (data.getRequiredFlag().equals("0")){
                homeCourseTagTv.setText("选修");
                homeCourseTagTv.setTextColor(mContext.getResources().getColor(R.color.hn_home_text_xuanxiu));
                homeCourseTagTv.setBackgroundResource(R.drawable.shape_xuanxiu);
            }else {
                homeCourseTagTv.setText("必修");
                homeCourseTagTv.setTextColor(mContext.getResources().getColor(R.color.hn_home_text_bixiu));
                homeCourseTagTv.setBackgroundResource(R.drawable.shape_bixiu);
            }
            homeCourseCreditTv.setText(data.getCredit()+"学分");
            homeCourseSelectNumTv.setText("选课人次："+data.getUserCount());
            homeCourseBrowseScoreTv.setText("进度："+data.getBrowseScore());
            CourseTypeShowUtils.showDuration(homeCourseDurationTv,data);
            // The select flag is shown as-is. Only the exact value 未选 gets the unselected color
            // and background, and every other value gets the selected styling. Text and styling
            // are set on every bind, so a recycled row never keeps the previous item's look.
            homeCourseIsSelectTv.setText(data.getSelectFlag());
            if (data.getSelectFlag().equals("未选")){
                homeCourseIsSelectTv.setTextColor(mContext.getResources().getColor(R.color.hn_home_text_weixuan));
                homeCourseIsSelectTv.setBackgroundResource(R.drawable.course_unselect_bg);
            }else {
                homeCourseIsSelectTv.setTextColor(mContext.getResources().getColor(R.color.hn_home_text_yixuan));
                homeCourseIsSelectTv.setBackgroundResource(R.drawable.course_select_bg);
            }

            // A new listener is attached on each bind, so a recycled row opens the course it shows
            // now, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseTypeShowUtils.showTypeGoto(data);
                }
            });
        }
    }
}
