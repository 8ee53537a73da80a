/*
 * Binds each class-hour record into a list row whose layout depends on the selected tab. The
 * adapter creates one holder type for every view type, and the holder's setData reads the
 * adapter's shared xTabPosition at bind time. A tab change must therefore go through
 * setTabPosition to redraw rows already on screen. Tab 0 shows a completion badge and styles the
 * credit line by completion state. Tabs 1 and 2 hide the badge and show the record's property as a
 * score or a category.
 */
package com.example.module.me.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.me.R;
import com.example.module.me.bean.BaseClassHourFileBean;

import java.util.List;

public class ClassHourFileAdapter extends RecyclerArrayAdapter<BaseClassHourFileBean> {

    Context mContext;
    /**
     * Selects the row layout: only 0, 1 and 2 have one, and for any other value setData sets no
     * text, visibility or styling at all.
     */
    private int xTabPosition;
    AssetManager mgr; //定义AssetManager
    Typeface tf; //设置字体

    public ClassHourFileAdapter(Context context, int tabPosition) {
        super(context);
        this.mContext = context;
        this.xTabPosition = tabPosition;

        mgr = mContext.getAssets();//得到AssetManager
        tf = Typeface.createFromAsset(mgr, "fonts/FZSSJW_0.TTF");//根据路径得到Typeface

    }

    /**
     * Stores the new tab and calls notifyDataSetChanged so every visible row is bound again with
     * the new layout; assigning the field directly would leave existing rows in the old layout
     * until they are rebound.
     */
    public void setTabPosition(int TabPosition) {
        this.xTabPosition = TabPosition;
        notifyDataSetChanged();
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterviewListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payload) {
        super.onBindViewHolder(holder, position, payload);
    }

    private class InterviewListHolder extends BaseViewHolder<BaseClassHourFileBean> {

        TextView class_nameTv;
        TextView class_creditTv;
        TextView Status;
        TextView numberTv;

        public InterviewListHolder(ViewGroup parent) {
            super(parent, R.layout.item_classhourfile_list);
            class_nameTv = itemView.findViewById(R.id.class_nameTv);
            class_creditTv = itemView.findViewById(R.id.class_creditTv);

            Status = itemView.findViewById(R.id.Status);
            numberTv = itemView.findViewById(R.id.numberTv);

        }

        @Override
        public void setData(BaseClassHourFileBean data) {
            super.setData(data);

            // Each branch sets the visibility of both Status and numberTv because holders are
            // reused across rows and tabs, and a row otherwise keeps whatever its previous bind
            // left.
            if (xTabPosition == 0) {
                Status.setVisibility(View.VISIBLE);
                numberTv.setVisibility(View.GONE);
                // Only the exact values "未完成" and "完成" restyle the row; any other property leaves
                // the badge text, badge background and credit styling from this holder's previous
                // bind.
                if ("未完成".equals(data.getProperty())) {
                    Status.setBackgroundResource(R.mipmap.huiclass);
                    class_creditTv.setTextColor(mContext.getResources().getColor(R.color.common_text_black));
                    Resources res = mContext.getResources();
                    Drawable myImage = res.getDrawable(R.mipmap.huidui);
                    class_creditTv.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
                    class_creditTv.setBackgroundResource(R.drawable.item_bg);
                    Status.setText("未完成");
                } else if ("完成".equals(data.getProperty())) {
                    Resources res = mContext.getResources();
                    Drawable myImage = res.getDrawable(R.mipmap.dui);
                    class_creditTv.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
                    Status.setBackgroundResource(R.mipmap.lanclass);
                    class_creditTv.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                    // The stored value "完成" is shown with the different wording "已完成".
                    Status.setText("已完成");
                    class_creditTv.setBackgroundResource(R.drawable.item_lan_bg);
                }
                class_nameTv.setText(data.getName());
                // Credit is placed between fixed words, e.g. credit 3 gives "获得3学分".
                class_creditTv.setText("获得" + data.getCredit() + "学分");
            } else if (xTabPosition == 1) {
                numberTv.setVisibility(View.VISIBLE);
                Status.setVisibility(View.GONE);
                class_nameTv.setText(data.getName());
                class_creditTv.setText("获得" + data.getCredit() + "学分");
                class_creditTv.setTextColor(mContext.getResources().getColor(R.color.common_text_black));
                Resources res = mContext.getResources();
                Drawable myImage = res.getDrawable(R.mipmap.huidui);
                class_creditTv.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
                class_creditTv.setBackgroundResource(R.drawable.item_bg);
                // Tabs 1 and 2 share the grey credit styling and differ only in the label before
                // the property, e.g. property "90" shows "成绩：90" here.
                numberTv.setText("成绩：" + data.getProperty());//成绩
            } else if (xTabPosition == 2) {
                Status.setVisibility(View.GONE);
                numberTv.setVisibility(View.VISIBLE);
                class_nameTv.setText(data.getName());
                class_creditTv.setText("获得" + data.getCredit() + "学分");
                class_creditTv.setTextColor(mContext.getResources().getColor(R.color.common_text_black));
                Resources res = mContext.getResources();
                Drawable myImage = res.getDrawable(R.mipmap.huidui);
                class_creditTv.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
                class_creditTv.setBackgroundResource(R.drawable.item_bg);
                numberTv.setText("类别：" + data.getProperty());//类别
            }
        }

    }


}
