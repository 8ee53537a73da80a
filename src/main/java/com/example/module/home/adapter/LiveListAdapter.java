/*
 * Binds live-session items into rows of item_live_list and passes taps back through the ItemClick
 * callback. The holder sets the thumbnail, subject, start time, and a status label with an
 * optional icon. Its click listener reads itemClick at tap time, so a callback set after binding
 * still receives taps. LiveRoomActivity registers itself as this callback.
 */
package com.example.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.home.R;
import com.example.module.home.data.bean.LiveListBean;

import java.util.List;

public class LiveListAdapter extends RecyclerArrayAdapter<LiveListBean> {
    Context mContext;
    public LiveListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

    }

    /**
     * Receives row taps. While it is null, taps do nothing.
     */
    public ItemClick itemClick;
    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Called with the item behind the tapped row.
     */
    public interface ItemClick {
        void onItemClick(LiveListBean liveListBean);
    }

    private class LiveListHolder extends BaseViewHolder<LiveListBean> {
        ImageView liveIcon = $(R.id.liveIcon);
        ImageView liveStateIcon = $(R.id.liveStateIcon);
        TextView liveStateTipTv = $(R.id.liveStateTipTv);
        TextView liveTitleTv = $(R.id.liveTitleTv);
        TextView liveTeacherNameTv = $(R.id.liveTeacherNameTv);
        TextView liveStartTimeTv = $(R.id.liveStartTimeTv);

        public LiveListHolder(ViewGroup parent) {
            super(parent, R.layout.item_live_list);
        }

        @Override
        public void setData(final LiveListBean data) {
            super.setData(data);
            // Glide shows the default video image while loading and on failure, and dontAnimate
            // turns off its fade.
            Glide.with(mContext).load(data.getThumb())
                    .placeholder(R.mipmap.info_default_video).dontAnimate().error(R.mipmap.info_default_video)
                    .into(liveIcon);

            liveTitleTv.setText(data.getSubject());
            liveStartTimeTv.setText(data.getStart_time());
            // Status 1 shows its label with the red_spot dot. Statuses 2 and 3 show their labels
            // with the icon hidden. Statuses 4 and 5 show the same label with the ic_huifang icon.
            int stats = data.getStatus();
            if (stats == 1) {
                liveStateTipTv.setText("直播中");
                liveStateIcon.setVisibility(View.VISIBLE);
                liveStateIcon.setBackgroundResource(R.drawable.red_spot);
            } else if (stats == 2) {
                liveStateTipTv.setText("直播未开始");
                liveStateIcon.setVisibility(View.GONE);
            }  else if (stats == 3) {
                liveStateTipTv.setText("直播已结束");
                liveStateIcon.setVisibility(View.GONE);
            } else if (stats == 4) {
                liveStateTipTv.setText("回放");
                liveStateIcon.setVisibility(View.VISIBLE);
                liveStateIcon.setBackgroundResource(R.mipmap.ic_huifang);
            }else if (stats == 5) {
                liveStateTipTv.setText("回放");
                liveStateIcon.setVisibility(View.VISIBLE);
                liveStateIcon.setBackgroundResource(R.mipmap.ic_huifang);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check keeps taps from failing when setItemClick has not been called.
                    if (itemClick != null){
                        itemClick.onItemClick(data);
                    }
                }
            });
        }
    }
}
