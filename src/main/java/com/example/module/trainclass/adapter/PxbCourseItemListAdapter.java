/*
 * Shows course rows in a list. Each row binds one CourseInfoBean to a title, image,
 * required/elective tag, credit, enrolment count, selection badge, course-type label and duration,
 * and installs a tap handler. AddHeaderItem swaps in the whole data set. OnCreateViewHolder makes
 * one holder kind for every row, and setData does all the binding. The tap handler picks an
 * ARouter route from the course type string, so a type code must be matched both in setData and in
 * onClick for a row to show a label and also open a screen.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.utils.TimeUtil;
import com.example.module.common.widget.RoundImageView;
import com.example.module.trainclass.R;

import java.util.List;

/**
 * Lists CourseInfoBean rows in item_pxb_course (the class detail's course row). Tapping a row opens a screen through
 * ARouter, chosen by the course type.
 */
public class PxbCourseItemListAdapter extends RecyclerArrayAdapter<CourseInfoBean> {

    /**
     * Used by the holder for Glide, the asset manager and resource lookups; each holder reaches it
     * through the outer instance.
     */
    Context mContext;

    public PxbCourseItemListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /** Replaces the whole list. */
    public void AddHeaderItem(List<CourseInfoBean> courseInfoList) {
        // Clearing first means rows from an earlier list never remain beside the new ones.
        clear();
        addAll(courseInfoList);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored.
        return new InterviewListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

    }

    /**
     * Field initialisers run only after the BaseViewHolder constructor returns, so the view
     * lookups below see the row that constructor set up from item_pxb_course.
     */
    private class InterviewListHolder extends BaseViewHolder<CourseInfoBean> {

        RoundImageView myCourseIv = $(R.id.myCourseIv);
        TextView myCourseTitleTv = $(R.id.myCourseTitleTv);
        TextView myCourseTagTv = $(R.id.myCourseTagTv);
        TextView myCourseCreditTv = $(R.id.myCourseCreditTv);
        TextView myCourseBrowseTv = $(R.id.myCourseBrowseTv);
        TextView myCourseTypeTv = $(R.id.myCourseTypeTv);
        TextView myCourseDurationTv = $(R.id.myCourseDurationTv);
        ImageView myCourseTypeIv = $(R.id.myCourseTypeIv);
        ImageView myCourseTagIv = $(R.id.myCourseTagIv);
        TextView homeCourseIsSelectTv = $(R.id.homeCourseIsSelectTv);
        public InterviewListHolder(ViewGroup parent) {
            super(parent, R.layout.item_pxb_course);

        }

        @Override
        public void setData(final CourseInfoBean data) {
            super.setData(data);
            // The default video image is shown while loading and also when the image URL fails.
            Glide.with(mContext).load(data.getCourseImg()).error(R.mipmap.info_default_video).placeholder(R.mipmap.info_default_video).into(myCourseIv);
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "FZSSJW_0.TTF");
            myCourseTitleTv.setTypeface(tf);
            myCourseTitleTv.setText(data.getCourseName());
            // Both icon views are hidden on each bind, so the tag and type images set below change
            // those views, but the row shows only the text labels.
            myCourseTypeIv.setVisibility(View.GONE);
            myCourseTagIv.setVisibility(View.GONE);
            // Only the exact string "0" gives the elective label. Any other value, such as "1" or
            // an empty string, gives the required label, and a null flag throws
            // NullPointerException.
            if (data.getRequiredFlag().equals("0")){
                myCourseTagTv.setText("选修");
                myCourseTagTv.setBackgroundColor(mContext.getResources().getColor(R.color.hn_home_bixiu));
                myCourseTagIv.setImageResource(R.mipmap.course_tag_xuanxiu);
            }else{
                myCourseTagTv.setText("必修");
                myCourseTagTv.setBackgroundColor(mContext.getResources().getColor(R.color.hn_home_xuanxiu));
                myCourseTagIv.setImageResource(R.mipmap.course_tag_bixiu);
            }

            // The credit is concatenated as-is, so a credit of 2 shows "2学分".
            myCourseCreditTv.setText(data.getCredit()+"学分");
            myCourseBrowseTv.setText("选课人次："+data.getUserCount());
            homeCourseIsSelectTv.setText(data.getSelectFlag());
            // The badge text is the flag itself. Only the exact value "未选" gets the unselected
            // background; every other value gets the selected one.
            if(data.getSelectFlag().equals("未选")){
                homeCourseIsSelectTv.setBackground(mContext.getResources().getDrawable(R.drawable.course_unselect_bg));
            }else{
                homeCourseIsSelectTv.setBackground(mContext.getResources().getDrawable(R.drawable.course_select_bg));
            }
            // Nine type codes map to a label and an icon. A code outside these nine sets neither
            // view, so both keep what they held before.
            if(data.getCourseType().equals("JYAicc")){
                myCourseTypeTv.setText("三分屏");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_sfp);
            }else if(data.getCourseType().equals("Mp4")){
                myCourseTypeTv.setText("单视频");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_mp4);
            }else if(data.getCourseType().equals("H5")){
                myCourseTypeTv.setText("H5");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_h5);
            }
            else if(data.getCourseType().equals("Mp3")){
                myCourseTypeTv.setText("音频");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_mp3);
            }else if(data.getCourseType().equals("VR")){
                myCourseTypeTv.setText("实景");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_vr);
            }else if(data.getCourseType().equals("Office")){
                myCourseTypeTv.setText("电子书");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_office);
            }else if(data.getCourseType().equals("JYScorm")){
                myCourseTypeTv.setText("精品");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_jingpin);
            }else if(data.getCourseType().equals("H5RichCourse")){
                myCourseTypeTv.setText("富媒体");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_richcourse);
            }else if(data.getCourseType().equals("NativeRichCourse")){
                myCourseTypeTv.setText("图文");
                myCourseTypeIv.setImageResource(R.mipmap.course_type_img);
            }
            // The duration must be a plain decimal integer string. Integer.parseInt throws
            // NumberFormatException for an empty string or a value such as "1.5", which aborts the
            // bind.
            myCourseDurationTv.setText(TimeUtil.m2HM(Integer.parseInt(data.getDuration())) );
            // The listener is replaced on each bind and captures this bind's data, so a recycled
            // row opens the course it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // JYScorm, JYAicc and Mp4 share the video player route and pass only
                    // COURSE_ID. Mp3 and any unlisted type match no branch, so tapping such a row
                    // does nothing.
                    if(data.getCourseType().equals("JYScorm") || data.getCourseType().equals("JYAicc")|| data.getCourseType().equals("Mp4")){
                        ARouter.getInstance().build("/video/PlayVideoActivity")
                                .withCharSequence("COURSE_ID",data.getCourseId())
                                .navigation();
                    }
                    else if(data.getCourseType().equals("H5")){
                        // H5 courses also pass COURSE_URL, taken from getOnlineUrl.
                        ARouter.getInstance().build("/video/H5CourseActivity")
                                .withCharSequence("COURSE_ID",data.getCourseId())
                                .withCharSequence("COURSE_URL",data.getOnlineUrl())
                                .navigation();
                    }
                    else if("H5RichCourse".equals(data.getCourseType()) || "VR".equals(data.getCourseType())){
                        // H5RichCourse and VR both open the rich-media route with the same two
                        // extras.
                        ARouter.getInstance().build("/video/RichMediaActivity")
                                .withCharSequence("COURSE_ID",data.getCourseId())
                                .withCharSequence("COURSE_URL",data.getOnlineUrl())
                                .navigation();
                    }else if("Office".equals(data.getCourseType())){
                        ARouter.getInstance().build("/video/PlayPdfActivity")
                                .withCharSequence("COURSE_ID",data.getCourseId())
                                .navigation();
                    }else if("NativeRichCourse".equals(data.getCourseType())){
                        // Only this route sends COURSE_ID as an int. Integer.valueOf throws
                        // NumberFormatException when the id is not numeric, for example "12a", so
                        // the tap fails instead of navigating.
                        ARouter.getInstance().build("/video/NewPlayCourseActivity")
                                .withInt("COURSE_ID",Integer.valueOf(data.getCourseId()))
                                .navigation();
                    }
                }
            });

        }
    }
}
