/*
 * Shows a paged list of training classes plus a load-more footer that is always the last row.
 * Callers replace the data with AddHeaderItem, append pages with AddFooterItem, and set the footer
 * text through changeMoreStatus using PULLUP_LOAD_MORE, LOADING_MORE or NO_LOAD_MORE. getItemCount
 * adds one for the footer, and getItemViewType marks only the last position as the footer, so
 * every other position is an index into mDatas. Tapping a row opens PxDetailActivity with the
 * class id, unless isShowScreen is set.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.module.trainclass.R;
import com.example.module.trainclass.activity.PxDetailActivity;
import com.example.module.trainclass.bean.PxbInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @desc: 我的培训班列表
 */

public class PxItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater mInflater;
    List<PxbInfo> mDatas;
    Context mContext;

    /**
     * View types: 0 for a class row, 1 for the single footer row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Starts at PULLUP_LOAD_MORE, so the footer shows the pull-up hint until the caller changes
     * it.
     */
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    public final static int PULLUP_LOAD_MORE = 0;
    public final static int LOADING_MORE = 1;
    /**
     * While true, tapping a class row does nothing.
     */
    private boolean isShowScreen;

    public void setIsShowScreen(boolean isShowScreen) {
        this.isShowScreen = isShowScreen;
        notifyDataSetChanged();
    }

    public final static int NO_LOAD_MORE = 2;


    /**
     * After clearing, the list holds only the footer row.
     */
    public void clearItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }


    public PxItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss. Any other form throws ParseException, which onBindViewHolder
     * catches.
     */
    Date getDateWithDateString(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(date);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.layout_px_item,
                    parent, false);
            return new ItemViewHolder(itemView);

        } else if (viewType == TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.load_more_footview_layout,
                    parent, false);
            return new FooterViewHolder(itemView);
        }
        // Not reached through getItemViewType, which only returns the two types above.
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Safe to index because the footer is the only position beyond the data.
            final PxbInfo pxbInfo = mDatas.get(position);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isShowScreen){
                        Intent intent = new Intent(mContext, PxDetailActivity.class);
                        intent.putExtra("PXB_ID", pxbInfo.getId());
                        mContext.startActivity(intent);
                    }

                }
            });
            itemViewHolder.pxAddressTv.setText("培训地点: " + pxbInfo.getAddress());
            itemViewHolder.pxNameTv.setText(pxbInfo.getName() + " (" + pxbInfo.getUserCount() + "人报名)");

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

            // If any of the four dates fails to parse, both time labels are skipped. They keep the
            // text of the recycled row.
            try {
                //培训开始时间
                Date startTime = getDateWithDateString(pxbInfo.getStartDate());
                //培训结束时间
                Date dateEndTime = getDateWithDateString(pxbInfo.getEndDate());
                //报名开始时间
                Date dateSignStartTime = getDateWithDateString(pxbInfo.getSignStartDate());
                //报名结束时间
                Date dateSignEndTime = getDateWithDateString(pxbInfo.getSignEndDate());

                // Both training dates are shown as yyyy.MM.dd, joined by " - ".
                itemViewHolder.pxTimeTv.setText("培训时间: " + sdf.format(startTime) + " - " + sdf.format(dateEndTime));

                // Only the end of the sign-up period is shown.
                itemViewHolder.signTimeTv.setText("报名时间: " + "截止到" + sdf.format(dateSignEndTime));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The class-status label is hidden; its text is set but not shown.
            itemViewHolder.pxStatuTv.setVisibility(View.GONE);
            itemViewHolder.pxStatuTv.setText("培训状态：进行中");


            // "Join" shows a blue "已报名", "UnJoin" shows a normal "未报名", and any other status shows
            // a blue "审核中".
            if (pxbInfo.getStatus().equals("Join"))
            {
                itemViewHolder.pxStatusTv.setText("已报名");
                itemViewHolder.pxStatusTv.setBackgroundResource(R.drawable.btn_blue);

            }else  if(pxbInfo.getStatus().equals("UnJoin")){
                itemViewHolder.pxStatusTv.setBackgroundResource(R.drawable.btn_nomal);
                itemViewHolder.pxStatusTv.setText("未报名");
            }else {
                itemViewHolder.pxStatusTv.setBackgroundResource(R.drawable.btn_blue);
                itemViewHolder.pxStatusTv.setText("审核中");
            }



        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // NO_LOAD_MORE only hides the footer's content. The footer row is still counted in
            // getItemCount.
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("上拉加载更多...");

                    break;
                case LOADING_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 classes the count is 4, so position 3 is the footer. With an empty list the count
        // is 1, and position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Replaces all data with the given first page.
     */
    public void AddHeaderItem(List<PxbInfo> items) {
        mDatas.clear();
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<PxbInfo> items) {
        // Appends a page after the existing items. The footer stays last because it is derived
        // from the count.
        mDatas.addAll(mDatas.size(), items);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, not just the footer, to show the new status.
     */
    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    //返回item的个数
    @Override
    public int getItemCount() {
        return mDatas.size() + 1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView pxNameTv;
        TextView signTimeTv;
        TextView pxAddressTv;
        TextView pxTimeTv;
        Button pxStatusTv;
        TextView pxStatuTv;


        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            pxNameTv = itemView.findViewById(R.id.pxNameTv);
            signTimeTv = itemView.findViewById(R.id.signTimeTv);
            pxAddressTv = itemView.findViewById(R.id.pxAddressTv);
            pxTimeTv = itemView.findViewById(R.id.pxTimeTv);
            pxStatusTv = itemView.findViewById(R.id.pxStatusTv);
            pxStatuTv = itemView.findViewById(R.id.pxStatuTv);
            // Making the status button non-focusable and non-clickable lets touches on it reach
            // the row's click listener.
            pxStatusTv.setFocusable(false);
            pxStatusTv.setClickable(false);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView mTvLoadText;
        ProgressBar mPbLoad;
        LinearLayout mLoadLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mTvLoadText = itemView.findViewById(R.id.tvLoadText);
            mPbLoad = itemView.findViewById(R.id.pbLoad);
            mLoadLayout = itemView.findViewById(R.id.loadLayout);
        }
    }
}
