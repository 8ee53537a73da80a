/*
 * Lists training classes found by a search, binding each PxbInfo exactly as PxbFragmentAdapter
 * does. Each row shows the name with its sign-up count, the location, the training period, the
 * sign-up deadline and a status button, and a tap opens PxDetailActivity by class id. Date text
 * passes through getDateWithDateString and is reformatted for display.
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

public class SearchAdapter extends RecyclerArrayAdapter<PxbInfo> {

    Context mContext;

    public SearchAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterviewListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

    }

    /**
     * Creates a fresh formatter on each call. The input must follow year-month-day
     * hour:minute:second, or a ParseException goes to the caller.
     */
    Date getDateWithDateString(String aDateString) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(aDateString);
    }

    private class InterviewListHolder extends BaseViewHolder<PxbInfo> {

        TextView pxNameTv = $(R.id.pxNameTv);
        TextView signTimeTv = $(R.id.signTimeTv);
        TextView pxAddressTv = $(R.id.pxAddressTv);
        TextView pxTimeTv = $(R.id.pxTimeTv);
        /**
         * This view is looked up directly on itemView. That works in a field initialiser because
         * initialisers run after the BaseViewHolder constructor has returned.
         */
        Button pxStatusTv = itemView.findViewById(R.id.pxStatusTv);
        TextView pxStatuTv = $(R.id.pxStatuTv);

        public InterviewListHolder(ViewGroup parent) {
            super(parent, R.layout.layout_px_item);
            // Disabling focus and click on the button keeps it from consuming touches, so the
            // whole row responds to the itemView listener.
            pxStatusTv.setFocusable(false);
            pxStatusTv.setClickable(false);
        }

        @Override
        public void setData(final PxbInfo data) {
            super.setData(data);
            // The listener is rebound each time with this bind's data, so a reused row opens the
            // class it currently displays.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PxDetailActivity.class);
                    intent.putExtra("PXB_ID", data.getId());
                    mContext.startActivity(intent);
                }
            });
            pxAddressTv.setText("培训地点: "+data.getAddress());
            pxNameTv.setText(data.getName()+" ("+data.getUserCount() + "人报名"+")");
            SimpleDateFormat dateFm = new SimpleDateFormat("yyyy.MM.dd");
            // All four parses run before any setText, so a single malformed date skips both time
            // labels, which keep their earlier text. Shown dates drop the time part and put dots
            // between year, month and day.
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
            // This view is hidden on each bind, so the status text written next stays invisible.
            pxStatuTv.setVisibility(View.GONE);
            pxStatuTv.setText("培训状态："+"进行中");
            // Only "Join" and "UnJoin" are recognised. Every other status value falls through to
            // the under-review label on the blue background.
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
