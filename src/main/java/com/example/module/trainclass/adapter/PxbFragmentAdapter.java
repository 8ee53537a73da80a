/*
 * Lists training classes. Each PxbInfo row shows the name with its sign-up count, the location,
 * the training period, the sign-up deadline and a sign-up status button, and a tap opens
 * PxDetailActivity for that class id. Dates arrive as text and go through getDateWithDateString
 * before being reformatted for display.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.trainclass.R;
import com.example.module.trainclass.activity.PxDetailActivity;
import com.example.module.trainclass.bean.PxbInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PxbFragmentAdapter extends RecyclerArrayAdapter<PxbInfo> {

    Context mContext;

    public PxbFragmentAdapter( Context context) {
        super(context);
        mContext =context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterviewListHolder(parent);
    }




    /**
     * Builds a new formatter on each call, so no formatter state is shared. Text that does not
     * match year-month-day hour:minute:second throws ParseException to the caller.
     */
    Date getDateWithDateString(String aDateString) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(aDateString);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

    }

    private class InterviewListHolder extends BaseViewHolder<PxbInfo> {

        TextView pxNameTv = $(R.id.pxNameTv);
        TextView signTimeTv = $(R.id.signTimeTv);
        TextView pxAddressTv = $(R.id.pxAddressTv);
        TextView pxTimeTv = $(R.id.pxTimeTv);
        Button pxStatusTv = $(R.id.pxStatusTv);
        TextView pxStatuTv = $(R.id.pxStatuTv);
        public InterviewListHolder(ViewGroup parent) {
            super(parent, R.layout.layout_px_item);
            // The status button is made non-focusable and non-clickable so it does not take the
            // touch, which lets a tap anywhere in the row reach the itemView listener.
            pxStatusTv.setFocusable(false);
            pxStatusTv.setClickable(false);
        }

        @Override
        public void setData(final PxbInfo data) {
            super.setData(data);
            // The listener is reset on each bind so a recycled row opens the class it now shows;
            // mContext starts the activity directly.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PxDetailActivity.class);
                    intent.putExtra("PXB_ID", data.getId());
                    mContext.startActivity(intent);
                }
            });
            pxAddressTv.setText("培训地点: "+data.getAddress());
            // The name is followed by the count in parentheses, so a count of 12 ends with
            // "(12人报名)".
            pxNameTv.setText(data.getName()+" ("+data.getUserCount() + "人报名"+")");
            SimpleDateFormat dateFm = new SimpleDateFormat("yyyy.MM.dd");
            // All four dates are parsed before either text is set, so one bad date leaves both
            // time labels with their earlier content. The display pattern keeps only
            // year.month.day.
            try {
                Date startTime = getDateWithDateString(data.getStartDate());
                Date endTime = getDateWithDateString(data.getEndDate());
                // parsed only to validate the sign-up start date
                getDateWithDateString(data.getSignStartDate());
                Date signEndTime = getDateWithDateString(data.getSignEndDate());
                pxTimeTv.setText("培训时间: "+dateFm.format(startTime)+" - "+dateFm.format(endTime));
                signTimeTv.setText("报名时间: 截止到"+dateFm.format(signEndTime));
            }catch (ParseException e)
            {
                e.printStackTrace();
            }
            // The status text view is hidden, so the text set on the next line is not visible.
            pxStatuTv.setVisibility(View.GONE);
            pxStatuTv.setText("培训状态："+"进行中");
            // "Join" and "UnJoin" each get their own label and background. Any other status,
            // including an unexpected value, shows the under-review label on the blue background.
            if(data.getStatus().equals("Join")){
                pxStatusTv.setText("已报名");
                pxStatusTv.setBackgroundResource(R.drawable.btn_blue);
            }else if(data.getStatus().equals("UnJoin")){
                pxStatusTv.setBackgroundResource(R.drawable.btn_nomal);
                pxStatusTv.setText("未报名");
            }
            else{
                pxStatusTv.setBackgroundResource(R.drawable.btn_blue);
                pxStatusTv.setText("审核中");
            }

        }
    }
}
