/*
 * Binds a list of ManualBean schedule entries to a vertical timeline in a RecyclerView, one
 * timer_item row per entry. onCreateViewHolder inflates the row, and TimeViewHolder looks up its
 * views once. onBindViewHolder then sets the timeline lines and dot, the start and end times cut
 * to hours and minutes, the name, teacher and place, and a click listener on the comment view.
 * That listener hands the row's bean to the ItemClick callback, which is read only when a click
 * happens, so setItemClick may be called before or after binding.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.module.trainclass.R;
import com.example.module.trainclass.bean.ManualBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 常规课程的日程
 */

public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.TimeViewHolder> {
    private Context mContext;
    private List<ManualBean> mDataList;
    /**
     * The list is stored by reference, not copied, so getItemCount and onBindViewHolder read
     * whatever the list holds at that moment.
     */
    public TimerAdapter(Context mContext, List<ManualBean> mDataList){
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_dateStart;// 开始时间
        private TextView tv_dateEnd;// 结束时间
        private TextView tv_line_top;// 上面一条竖线
        private TextView tv_dot;// 中间的点
        private TextView tv_line_bottom;// 下面一条竖线
        private TextView scheduleNameTv;// 列表显示课程日程名称
        private TextView schedulePlaceTv;// 地点
        private TextView scheduleTeacherTv;// 老师
        private TextView normalCourseCommentTv;// 课程评论

        public TimeViewHolder(View itemView) {
            super(itemView);
            tv_dateStart = itemView.findViewById(R.id.tv_dateStart);
            tv_dateEnd = itemView.findViewById(R.id.tv_dateEnd);
            tv_line_top = itemView.findViewById(R.id.tv_line_top);
            tv_dot = itemView.findViewById(R.id.tv_dot);
            tv_line_bottom = itemView.findViewById(R.id.tv_line_bottom);
            scheduleNameTv = itemView.findViewById(R.id.scheduleNameTv);
            schedulePlaceTv = itemView.findViewById(R.id.schedulePlaceTv);
            scheduleTeacherTv = itemView.findViewById(R.id.scheduleTeacherTv);
            normalCourseCommentTv = itemView.findViewById(R.id.normalCourseCommentTv);
        }
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.timer_item,null));
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        // A null entry returns before any view is set, so the row keeps whatever an earlier bind
        // left in it.
        final ManualBean bean = mDataList.get(position);
        if(bean == null){
            return;
        }
        // Row 0 hides the line above its dot, and the last row hides the line below, so the
        // timeline starts and ends at a dot. Middle rows get the yuan dot. Each bind sets all
        // three, so a recycled row does not keep another position's lines.
        holder.tv_line_top.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.tv_line_bottom.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);
        holder.tv_dot.setBackgroundResource(position == 0 || position == mDataList.size() - 1 ? R.mipmap.ico_calender_current : R.mipmap.yuan);

        // Both times are parsed from the full timestamp and then reformatted, so a value ending in
        // 08:30:00 shows as 08:30.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // If the start fails to parse, neither time is written; if only the end fails, the start
        // is already shown. Either way the rest of the row is still bound.
        try {
            Date dateTimeStart = getDateWithDateString(bean.getStartTime());
            Date dateTimeEnd = getDateWithDateString(bean.getEndTime());
            holder.tv_dateStart.setText(sdf.format(dateTimeStart));
            holder.tv_dateEnd.setText(sdf.format(dateTimeEnd));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.scheduleNameTv.setText(bean.getScheduleName());
        holder.scheduleTeacherTv.setText("主讲：" + bean.getTeacher());
        holder.schedulePlaceTv.setText("地点：" + bean.getTeachPlace());

        // A new listener is set on every bind so that it holds this row's bean, not one from an
        // earlier position this holder showed.
        holder.normalCourseCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != itemClick){
                    itemClick.onItemClick(bean);
                }
            }
        });
    }

    public interface ItemClick{
        public void onItemClick(ManualBean item);
    }

    /**
     * Stays null until setItemClick runs, and clicks before then do nothing.
     */
    public ItemClick itemClick;

    public void setItemClick(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    /**
     * Input must match yyyy-MM-dd HH:mm:ss. A new formatter is built on each call, so calls share
     * no parser state.
     */
    Date getDateWithDateString(String dateString)   throws ParseException {
        SimpleDateFormat dateFormat= new
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(dateString);
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
