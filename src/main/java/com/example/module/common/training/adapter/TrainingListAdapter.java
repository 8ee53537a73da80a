/*
 * Binds the public training class list. Each row shows the class name, its start and end dates and
 * sign-up deadline cut down to yyyy.MM.dd, the sign-up count with the number coloured, and a badge
 * for the user's sign-up status chosen from the item's Status string. Unlike the personal training
 * list, this adapter adds no click handling to its rows.
 */
package com.example.module.common.training.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.module.common.R;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.training.bean.TrainingInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrainingListAdapter extends BaseRecyclerViewAdapter<TrainingInfo> {

    public TrainingListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_training_list;
    }

    @Override
    public void loadData(BaseViewHolder holder, TrainingInfo itemData, int position) {
        TextView tvState = holder.findViewById(R.id.tv_state);
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        TextView tvTimeSlot = holder.findViewById(R.id.tv_time_slot);
        TextView tvEndTime = holder.findViewById(R.id.tv_end_time);
        TextView tvSignNum = holder.findViewById(R.id.tv_sign_num);

        tvTitle.setText(itemData.getName());
        tvTimeSlot.setText(formatTime(itemData.getStartDate()) + " - " + formatTime(itemData.getEndDate()));
        tvEndTime.setText("报名截止于" + formatTime(itemData.getSignEndDate()));
        // The count becomes text before it reaches richText, so the span length equals the number
        // of digits; for example, 305 gives a span of three characters.
        tvSignNum.setText(richText(itemData.getUserCount() + ""));
        /*报名状态  Join：已报名，UnJoin：未报名；其余：审核中*/
        if (itemData.getStatus().equals("Join")) {
            tvState.setText("已报名");
            tvState.setBackgroundResource(R.drawable.bg_item_px_signed);
        }  else if (itemData.getStatus().equals("UnJoin")) {
            tvState.setText("未报名");
            tvState.setBackgroundResource(R.drawable.bg_item_px_unsign);
        } else {
            tvState.setText("审核中");
            tvState.setBackgroundResource(R.drawable.bg_item_px_auditing);
        }
    }

    /**
     * Because the span starts inclusive, text inserted at index 0 would also take the colour,
     * while the "人已报名" suffix stays outside it.
     */
    private SpannableString richText(String userCount) {
        SpannableString span = new SpannableString( userCount + "人已报名");

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2858A5"));
        span.setSpan(colorSpan,0,userCount.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    private String formatTime(String s) {
        // Parsing needs the yyyy-MM-dd HH:mm:ss shape. parse ignores extra trailing text, but a
        // value with no time part fails and gives an empty string.
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy.MM.dd");

        Date date = null;
        try {
            date = format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 日期格式不符时不显示，避免格式化空日期
        if (date == null) {
            return "";
        }
        return sdf.format(date);
    }
}
