/*
 * Binds the user's own training classes to list rows: name, date range, sign-up deadline and a
 * coloured sign-up count, plus a status badge that TimeUtil.compareExamTime derives from the start
 * and end dates. Two row areas navigate through ARouter. The detail area opens the class detail
 * screen and the evaluation area opens the evaluation screen, each passing the class id as PXB_ID,
 * or both open the login screen when no user is logged in. The evaluation area is hidden for admin
 * entries.
 */
package com.example.module.common.training.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.R;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.bean.User;
import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.common.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTrainingListAdapter extends BaseRecyclerViewAdapter<TrainingInfo> {

    public MyTrainingListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mytraining_list;
    }

    @Override
    public void loadData(BaseViewHolder holder, final TrainingInfo itemData, int position) {
        TextView tvState = holder.findViewById(R.id.tv_state);
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        TextView tvTimeSlot = holder.findViewById(R.id.tv_time_slot);
        TextView tvEndTime = holder.findViewById(R.id.tv_end_time);
        TextView tvSignNum = holder.findViewById(R.id.tv_sign_num);
        LinearLayout mytraindetail = holder.findViewById(R.id.mytraindetail);
        LinearLayout mytrainevaluation = holder.findViewById(R.id.mytrainevaluation);

        tvTitle.setText(itemData.getName());
        // Each date is cut down to yyyy.MM.dd. An unparseable date yields an empty string, which
        // can leave only the " - " separator visible.
        tvTimeSlot.setText(formatTime(itemData.getStartDate()) + " - " + formatTime(itemData.getEndDate()));
        tvEndTime.setText("报名截止于" + formatTime(itemData.getSignEndDate()));
        tvSignNum.setText(richText(itemData.getUserCount() + ""));

        // The results -1, -2 and 1 map to not started, ended and in progress. Any other result
        // leaves the badge text and background from the row's previous binding.
        int state = TimeUtil.compareExamTime(itemData.getStartDate(),itemData.getEndDate());
        if (state == -1) {
            tvState.setText("未开始");
            tvState.setBackgroundResource(R.drawable.bg_item_mypx_unsign);
        }  else if (state ==-2){
            tvState.setText("已结束");
            tvState.setBackgroundResource(R.drawable.bg_item_mypx_signed);
        } else if (state ==1){
            tvState.setText("进行中");
            tvState.setBackgroundResource(R.drawable.bg_item_mypx_auditing);
        }

        mytraindetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is checked when the area is clicked, not when the row is bound, so
                // logging in after the row appears takes effect without rebinding.
                if (User.getInstance().isLogin()) {
                    ARouter.getInstance().build("/trainclass/PxDetailActivity")
                            .withInt("PXB_ID", itemData.getId())
                            .navigation();
                } else {
                    ARouter.getInstance().build("/main/LoginActivity")
                            .navigation();
                }
            }
        });
        Log.e("MyTraining","itemData.isAdmin()=="+itemData.isAdmin());
        if(!itemData.isAdmin()) {
            mytrainevaluation.setVisibility(View.VISIBLE);
        } else {
            mytrainevaluation.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind, so a recycled row never opens the
        // class of the item it showed before.
        mytrainevaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (User.getInstance().isLogin()) {
                    ARouter.getInstance().build("/trainclass/EvaluateActivity")
                            .withInt("PXB_ID", itemData.getId())
                            .navigation();
                } else {
                    ARouter.getInstance().build("/main/LoginActivity")
                            .navigation();
                }
            }
        });

    }

    /**
     * Colours only the leading count: for "12" the text is "12人已报名" and the span covers indexes 0
     * to 2.
     */
    private SpannableString richText(String userCount) {
        SpannableString span = new SpannableString( userCount + "人已报名");

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2858A5"));
        span.setSpan(colorSpan,0,userCount.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    private String formatTime(String s) {
        // Formatters are created on each call because SimpleDateFormat keeps mutable state. Input
        // must have the yyyy-MM-dd HH:mm:ss shape, and the output is yyyy.MM.dd.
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
