/*
 * Binds survey items into the rows of a recycler list and decides what tapping a row does. For
 * each item, loadData fills in the name, the date range and the participant count. It then sorts
 * the item into not started, ended or ongoing with TimeUtil.compareExamTime and styles a status
 * label to match. The same computed state drives the row's click listener, so the label and the
 * tap behaviour agree within one bind. Only an ongoing survey whose flag is "false" opens the
 * detail screen through ARouter, and it passes the whole item along.
 */
package com.example.module.exam.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.utils.TimeUtil;
import com.example.module.common.utils.ToastUtils;
import com.example.module.exam.R;
import com.example.module.exam.bean.SurveyInfoBean;

public class SurveyListAdapter extends BaseRecyclerViewAdapter<SurveyInfoBean> {

    /**
     * Kept so loadData can load the status background drawables.
     */
    private Context context;

    public ItemClick itemClick;

    public SurveyListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_survey_list;
    }

    @Override
    public void loadData(BaseViewHolder holder, SurveyInfoBean itemData, int position) {
        LinearLayout linearLayout = holder.findViewById(R.id.LinearLayout);
        TextView surveyStatusTv = holder.findViewById(R.id.surveyStatusTv);
        TextView surveyNameTv = holder.findViewById(R.id.surveyNameTv);
        TextView surveyTimeTv = holder.findViewById(R.id.surveyTimeTv);
        TextView surveyJoinNumTv = holder.findViewById(R.id.surveyJoinNumTv);

        Log.e("sx","调研=" + itemData.getName());
        surveyNameTv.setText("" + itemData.getName());
        // Both times must have at least ten characters or substring throws. Only the first ten
        // characters of each are shown, joined by a tilde.
        surveyTimeTv.setText(itemData.getStartTime().substring(0, 10) + "~" + itemData.getEndTime().substring(0, 10) + "截止");
        surveyJoinNumTv.setText(itemData.getThemeCount() + " 人参与");
        // Only the results -1, -2 and 1 are handled. Any other result leaves the status label's
        // text and background as they were last set.
        final int state = TimeUtil.compareExamTime(itemData.getStartTime(), itemData.getEndTime());
        if (state == -1) {
            surveyStatusTv.setText("未开始");
            surveyStatusTv.setBackground(context.getResources().getDrawable(R.drawable.exam_status_frame));
        } else if (state == -2) {
            surveyStatusTv.setText("已结束");
            surveyStatusTv.setBackground(context.getResources().getDrawable(R.drawable.exam_status_frame));
        } else if (state == 1) {
            surveyStatusTv.setText("进行中");
            surveyStatusTv.setBackground(context.getResources().getDrawable(R.drawable.exam_status_ing));
        }

        // The listener is replaced on every bind and captures that bind's state and item, so a
        // recycled row acts on its current item.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == -1) {
                    ToastUtils.showShortToast("调研未开始");
                } else if (state == -2) {
                    ToastUtils.showShortToast("调研已结束");
                } else if (state == 1) {
                    // Comparing from the literal side sends a null flag to the else branch and its
                    // toast instead of throwing. When the flag is "false", the item is handed to
                    // the detail screen as a Serializable under the key EXAM_INFO.
                    if("false".equals(itemData.getFlag())){
                        //已开始
                        ARouter.getInstance()
                                .build("/examdetail/SurveyDetailActivity")
                                .withSerializable("EXAM_INFO", itemData)
                                .navigation();
                    }else{
                        ToastUtils.showShortToast("已调研");
                    }
                }
            }
        });
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Callback type for handing a tapped survey to a host. setItemClick stores it in the public
     * itemClick field.
     */
    public interface ItemClick {
        public void onItemClick(SurveyInfoBean surveyInfoBean);
    }
}
