/*
 * Shows each evaluated user's avatar, name and score on an IndicatorSeekBar. It writes the bar's
 * value back into the list item when the user lets go. Values seen while dragging are only logged,
 * so the stored score changes once per drag, at onStopTrackingTouch.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.widget.CircleImageView;
import com.example.module.trainclass.R;
import com.example.module.trainclass.bean.EvaluteData;
import com.example.module.trainclass.widght.IndicatorSeekBar;
import com.example.module.trainclass.widght.OnSeekChangeListener;
import com.example.module.trainclass.widght.SeekParams;

public class EvaluteListAdapter extends BaseRecyclerViewAdapter<EvaluteData> {


    public EvaluteListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_admin_evalute;
    }

    @Override
    public void loadData(BaseViewHolder holder, final EvaluteData itemData, final int position) {
        final CircleImageView evaluteUserAvatarIv = holder.findViewById(R.id.evaluteUserAvatarIv);
        TextView evaluationUserNameTv = holder.findViewById(R.id.evaluationUserNameTv);
        IndicatorSeekBar evaluationUserSb = holder.findViewById(R.id.evaluationUserSb);

        // The avatar address is a fixed server path with the item's photo name appended. The
        // default avatar shows until the image loads.
        Glide.with(getContext()).load("http://www.training.example//Content/Upload/Image/User/" + itemData.getPhotoUrl()).placeholder(R.drawable.avatar).into(evaluteUserAvatarIv);

        evaluationUserNameTv.setText(itemData.getName());
        // The bar is set from the stored score, so a recycled row shows this item's value.
        evaluationUserSb.setProgress(itemData.getScore());


        evaluationUserSb.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                Log.e("===========onSeeking","" + position + "    " + seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                Log.e("===========onStartTrackingTouch","" + position + "    " + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                Log.e("===========onStopTrackingTouch","" + position + "    " + seekBar.getProgress());
                // Uses the position captured at bind time to write the final bar value into that
                // item of getData().
                getData().get(position).setScore(seekBar.getProgress());
            }
        });
    }

}
