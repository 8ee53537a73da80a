/*
 * Shows exam items in an easy-recycle-view list. Each row is built by an inner holder that renders
 * the title, a time-based status, a time range to the minute and the participant count. The
 * listener given to the constructor is the only way out of the adapter: tapping a row passes that
 * row's item to it, and the adapter opens no screen itself. Status comes from
 * TimeUtil.compareExamTime, with the same three codes and drawables as the survey list.
 */
package com.example.module.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.utils.TimeUtil;
import com.example.module.exam.R;
import com.example.module.exam.bean.ExamInfoBean;

import java.util.List;

public class TrainExamListAdapter extends RecyclerArrayAdapter<ExamInfoBean> {
    /**
     * Supplied at construction and called on every row tap, so it must be non-null before any row
     * can be clicked.
     */
    private MyClickListener mListener;
    Context mContext;

    public TrainExamListAdapter(Context context, MyClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    public interface MyClickListener {
        public void clickListener(ExamInfoBean examInfoBean);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so the list has a single row layout.
        return new CourseListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    private class CourseListHolder extends BaseViewHolder<ExamInfoBean> {
        private TextView examNameTv;
        private TextView examStatusTv;
        private TextView examTimeTv;
        private TextView examJoinNumTv;

        public CourseListHolder(ViewGroup parent) {
            super(parent, R.layout.item_exam_list);
        }

        @Override
        public void setData(final ExamInfoBean data) {
            super.setData(data);
            // Views are looked up again on every bind, so these fields always point at this
            // holder's own row.
            examNameTv = $(R.id.examNameTv);
            examStatusTv = $(R.id.examStatusTv);
            examTimeTv = $(R.id.examTimeTv);
            examJoinNumTv = $(R.id.examJoinNumTv);

            examNameTv.setText(data.getExamTitle());
            // 获取考试状态
            int state = TimeUtil.compareExamTime(data.getStartTime(), data.getEndTime());
            // -1 means not started, -2 means ended and 1 means ongoing. Any other value leaves the
            // label as it was last set.
            if (state == -1) {
                examStatusTv.setText("未开始");
                examStatusTv.setBackground(mContext.getResources().getDrawable(R.drawable.exam_status_frame));
            } else if (state == -2) {
                examStatusTv.setText("已结束");
                examStatusTv.setBackground(mContext.getResources().getDrawable(R.drawable.exam_status_frame));
            } else if (state == 1) {
                examStatusTv.setText("进行中");
                examStatusTv.setBackground(mContext.getResources().getDrawable(R.drawable.exam_status_ing));
            }
            // Both times need at least sixteen characters. substring(0, 16) keeps date and time to
            // the minute, so a 19-character value that includes seconds loses its last three
            // characters.
            examTimeTv.setText(data.getStartTime().substring(0, 16) + " ~ " + data.getEndTime().substring(0, 16) + "截止");
            examJoinNumTv.setText(data.getUserCount() + "人参与");
            // The listener is reset on each bind so a click passes the current item, which is
            // captured through the final parameter.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.clickListener(data);
                }
            });

        }
    }
}
