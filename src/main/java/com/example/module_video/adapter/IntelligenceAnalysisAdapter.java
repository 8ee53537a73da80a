/*
 * Shows a list of recommendation groups, each as a coloured card with a title and two course slots
 * filled from the group's course list. Each bind reads the group's saved start index from the
 * adapter-wide map. It fills slot one with that index and slot two with the next, and sends slot
 * taps to the detail route, or to the login route when no user is logged in. Tapping the change
 * control advances the saved index by two, wrapping to zero, stores it in the map and rebinds
 * every row.
 */
package com.example.module_video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.example.module.common.bean.User;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.training.bean.TrainingInfo;
import com.example.module_video.R;
import com.example.module_video.bean.RecommendTrainingClassBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntelligenceAnalysisAdapter extends RecyclerArrayAdapter<RecommendTrainingClassBean> {

    /**
     * Used for resource lookups and Glide loads on every bind; replacing it through setmContext
     * affects only binds that run afterwards.
     */
    Context mContext;
    Animation rotateAnimation;
    /** The index each item shows in its first slot, kept per item so it survives recycling */
    private Map<RecommendTrainingClassBean, Integer> currentPositions = new HashMap<>();

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public IntelligenceAnalysisAdapter(Context context) {
        super(context);
        this.mContext = context;
        rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.changerotate);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so all rows share one layout.
        return new IntelligenceAnalysisListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Holder for one card; it keeps view references and a slot index between binds, but setData
     * looks both up again on every bind.
     */
    private class IntelligenceAnalysisListHolder extends BaseViewHolder<RecommendTrainingClassBean> {

        private TextView analysisTitleTv;
        private LinearLayout courseOneLat;
        private LinearLayout courseTwoLat;
        private TextView changeCourseTv;
        private ImageView courseOneIv;
        private TextView courseOneTv;
        private TextView courseOneViewTv;
        private ImageView courseTwoIv;
        private TextView courseTwoTv;
        private TextView courseTwoViewTv;
        private View bgView;
        /**
         * Index of the course shown in the first slot; the second slot shows the next index. Each
         * bind reads it from the bound item's entry in currentPositions, so it follows the item.
         */
        private int currentPosition = 0;

        public IntelligenceAnalysisListHolder(ViewGroup parent) {
            super(parent, R.layout.item_intelligence_analysis);
        }

        @Override
        public void setData(final RecommendTrainingClassBean data) {
            super.setData(data);
            // A recycled holder may last have shown another group, so the index is restored from
            // the map on each bind; a group that has never been paged starts at 0.
            currentPosition = currentPositions.containsKey(data) ? currentPositions.get(data) : 0;

            // Views are looked up on every bind rather than once in the constructor, so these
            // fields point into the holder's current item view.
            bgView = $(R.id.bgView);
            analysisTitleTv = $(R.id.analysisTitleTv);
            changeCourseTv = $(R.id.changeCourseTv);

            courseOneIv = $(R.id.courseOneIv);
            courseOneTv = $(R.id.courseOneTv);
            courseOneViewTv = $(R.id.courseOneViewTv);
            courseTwoIv = $(R.id.courseTwoIv);
            courseTwoTv = $(R.id.courseTwoTv);
            courseTwoViewTv = $(R.id.courseTwoViewTv);
            courseOneLat = $(R.id.courseOneLat);
            courseTwoLat = $(R.id.courseTwoLat);

            analysisTitleTv.setText(data.getName());

            courseOneLat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A missing or empty course list makes the tap do nothing.
                    if (data == null || data.getList() == null || data.getList().size() == 0) {
                        return;
                    }
                    if (User.getInstance().isLogin()) {
                        // The index is read when the tap happens, so it is whatever the last bind
                        // or change tap left in currentPosition.
                        ARouter.getInstance().build("/trainclass/PxDetailActivity")
                                .withInt("PXB_ID", ((TrainingInfo) data.getList().get(currentPosition)).getId())
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/main/LoginActivity")
                                .navigation();
                    }
                }
            });
            courseTwoLat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data == null || data.getList() == null || data.getList().size() == 0) {
                        return;
                    }
                    // Slot two opens the course one past the index shown in slot one.
                    if (User.getInstance().isLogin()) {
                        ARouter.getInstance().build("/trainclass/PxDetailActivity")
                                .withInt("PXB_ID", ((TrainingInfo) data.getList().get(currentPosition + 1)).getId())
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/main/LoginActivity")
                                .navigation();
                    }
                }
            });

            // cycle through five colour schemes by item position
            switch (getPosition() - getPosition() / 5 * 5) {
                // For a non-negative position, getPosition minus getPosition/5*5 is the remainder
                // by five: position 7 gives 7 - 1*5 = 2, the green scheme, and position 10 gives
                // 0, blue again.
                case 0:
                    bgView.setBackground(mContext.getResources().getDrawable(R.drawable.intelligence_bg_blue));
                    analysisTitleTv.setTextColor(mContext.getResources().getColor(R.color.hn_intelligence_blue));
                    break;
                case 1:
                    bgView.setBackground(mContext.getResources().getDrawable(R.drawable.intelligence_bg_red));
                    analysisTitleTv.setTextColor(mContext.getResources().getColor(R.color.hn_intelligence_red));
                    break;
                case 2:
                    bgView.setBackground(mContext.getResources().getDrawable(R.drawable.intelligence_bg_green));
                    analysisTitleTv.setTextColor(mContext.getResources().getColor(R.color.hn_intelligence_green));
                    break;
                case 3:
                    bgView.setBackground(mContext.getResources().getDrawable(R.drawable.intelligence_bg_yellow));
                    analysisTitleTv.setTextColor(mContext.getResources().getColor(R.color.hn_intelligence_yellow));
                    break;
                case 4:
                    bgView.setBackground(mContext.getResources().getDrawable(R.drawable.intelligence_bg_purple));
                    analysisTitleTv.setTextColor(mContext.getResources().getColor(R.color.hn_intelligence_purple));
                    break;
            }


            // Each slot is shown only when its index falls inside the list: with three courses and
            // index 2, slot one shows course 2 and slot two is hidden.
            if (currentPosition < data.getList().size()) {
                courseOneLat.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(((TrainingInfo) data.getList().get(currentPosition)).getImg()).error(R.mipmap.cell_training_placeholder).placeholder(R.mipmap.cell_training_placeholder).into(courseOneIv);
                courseOneTv.setText(((TrainingInfo) data.getList().get(currentPosition)).getName());
                courseOneViewTv.setText(((TrainingInfo) data.getList().get(currentPosition)).getUserCount() + "");
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the other slot does
                // not shift.
                courseOneLat.setVisibility(View.INVISIBLE);

            }
            if (currentPosition + 1 < data.getList().size()) {
                courseTwoLat.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(((TrainingInfo) data.getList().get(currentPosition + 1)).getImg()).error(R.mipmap.cell_training_placeholder).placeholder(R.mipmap.cell_training_placeholder).into(courseTwoIv);
                courseTwoTv.setText(((TrainingInfo) data.getList().get(currentPosition + 1)).getName());
                courseTwoViewTv.setText(((TrainingInfo) data.getList().get(currentPosition + 1)).getUserCount() + "");
            } else {
                courseTwoLat.setVisibility(View.INVISIBLE);

            }
            // The tap moves this group to its next pair of courses.
            changeCourseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pad an odd-sized list so courses can always be shown in pairs
                    if (data.getList().size() % 2 != 0) {
                        // The first course is appended to the bean's own list, so later binds see
                        // the longer list; a five-course list becomes six.
                        data.getList().add(data.getList().get(0));
                    }
                    // With six courses the index steps 0, 2, 4 and then back to 0, because 6 > 6
                    // fails at index 4.
                    if (data.getList().size() > currentPosition + 2) {
                        currentPosition = currentPosition + 2;
                    } else {
                        currentPosition = 0;
                    }
                    currentPositions.put(data, currentPosition);
                    // Rebinding every row runs setData again, and setData reads the new
                    // currentPosition from currentPositions.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
