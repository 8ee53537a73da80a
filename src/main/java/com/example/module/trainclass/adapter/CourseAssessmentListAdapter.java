/*
 * Binds one course row per item, with a two-digit index, schedule name, date and teacher. It
 * styles the comment button from the item's isAssess value. A value of 0 gives an active "去评价"
 * button. A value of 1 gives a gray "已评价" label. A value of 2 gives a gray "去评价" that cannot be
 * clicked. Any other value leaves the button as the recycled row last set it.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.trainclass.R;
import com.example.trainclass.bean.NormalCourseInfo;

/**
 * @desc: 我的课程列表Adapter
 */

public class CourseAssessmentListAdapter extends BaseRecyclerViewAdapter<NormalCourseInfo> {

    private Context context;

    public CourseAssessmentListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_normal_course_list;
    }

    @Override
    public void loadData(BaseViewHolder holder, final NormalCourseInfo itemData, final int position) {

        TextView normalCourseIndexTv = holder.findViewById(R.id.normalCourseIndexTv);
        TextView normalCourseTitleTv = holder.findViewById(R.id.normalCourseTitleTv);
        TextView normalCourseTimeTv = holder.findViewById(R.id.normalCourseTimeTv);
        TextView normalCourseTeacherTv = holder.findViewById(R.id.normalCourseTeacherTv);
        TextView normalCourseCommentTv = holder.findViewById(R.id.normalCourseCommentTv);

        // Pads the one-based index to two digits: position 0 shows "01", position 8 shows "09",
        // and position 9 shows "10".
        if ((position + 1) < 10) {
            normalCourseIndexTv.setText("0" + (position + 1));
        } else {
            normalCourseIndexTv.setText("" + (position + 1));
        }

        normalCourseTitleTv.setText(itemData.getScheduleName());
        normalCourseTimeTv.setText("时间：" + itemData.getCourseDateStr());
        normalCourseTeacherTv.setText("讲师：" + itemData.getTeacher());


        if (itemData.getIsAssess() == 0) {
            //去评价
            normalCourseCommentTv.setText("去评价");
            normalCourseCommentTv.setBackground(context.getResources().getDrawable(R.drawable.btn_comment_bg));
            normalCourseCommentTv.setTextColor(context.getResources().getColor(R.color.white));
            // Setting a click listener makes the view clickable again. This undoes
            // setClickable(false) left over from a recycled row in state 1 or 2.
            normalCourseCommentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else if (itemData.getIsAssess() == 1) {
            //已评分
            normalCourseCommentTv.setClickable(false);
            // Assessed courses use the non-active background and gray text.
            normalCourseCommentTv.setText("已评价");
            normalCourseCommentTv.setBackground(context.getResources().getDrawable(R.drawable.btn_comment_non_bg));
            normalCourseCommentTv.setTextColor(context.getResources().getColor(R.color.common_text_gray));
        } else if (itemData.getIsAssess() == 2) {
            //不可点击
            normalCourseCommentTv.setClickable(false);
            // State 2 keeps the "去评价" label but uses the same gray, non-clickable style as an
            // assessed course.
            normalCourseCommentTv.setText("去评价");
            normalCourseCommentTv.setBackground(context.getResources().getDrawable(R.drawable.btn_comment_non_bg));
            normalCourseCommentTv.setTextColor(context.getResources().getColor(R.color.common_text_gray));
        }

    }
}
