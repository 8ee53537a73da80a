/*
 * Fills item_train_detail rows through the shared BaseRecyclerViewAdapter, showing each
 * TrainArchivesDetailInfo's name, start date and credit, each after a Chinese label.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.trainclass.R;
import com.example.module.trainclass.bean.TrainArchivesDetailInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrainArchivesAdapter extends BaseRecyclerViewAdapter<TrainArchivesDetailInfo> {
    public TrainArchivesAdapter(Context context){
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_train_detail;
    }

    @Override
    public void loadData(BaseViewHolder holder, TrainArchivesDetailInfo itemData, int position) {
        TextView tvTitle = holder.findViewById(R.id.title_tv);
        TextView tvTime = holder.findViewById(R.id.time_tv);
        TextView tvScore = holder.findViewById(R.id.score_tv);

        tvTitle.setText(itemData.getName());
        // The start date arrives as yyyy-MM-dd HH:mm:ss and is shown as yyyy.MM.dd after the
        // label.
        tvTime.setText("培训时间："+formatTime(itemData.getStartDate()));
        tvScore.setText("学分："+itemData.getCredit());
    }

    private String formatTime(String dateString){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

        Date date=null;
        try {
            // A null string skips parsing, and a parse failure is only printed, so both cases
            // reach the check below with a null date.
            date = dateString == null ? null : dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // missing or unparsable date: show nothing instead of failing
        if (date == null) {
            return "";
        }
        return sdf.format(date);
    }

}
