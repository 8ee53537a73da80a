/*
 * Popup that shows a chart slice's label and value in a 90x45dp box. init inflates the layout once
 * and caches its three views. updataView then sets the text and recolours the box's border and
 * icon according to the slice position. Both showAsDropDown overrides are specific to Android 7
 * and later. From API 24 on, the one-argument form stretches the height to the screen space below
 * the anchor. On API 24 exactly, the offset form places the popup itself with showAtLocation.
 */
package com.example.module.trainclass.widght;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.module.common.utils.DensityUtil;
import com.example.module.trainclass.R;

public class TrainTipPopWindow extends PopupWindow {

    /**
     * Root of the inflated layout; updataView replaces its background on every update.
     */
    private Context mContext;
    private View view;
    private LayoutInflater inflater;
    private ImageView ivLableIcon;
    private TextView tvLable;
    private TextView tvLableNumber;

    public TrainTipPopWindow(Context context) {
        super(context);
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        init();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Android 7.0及以上：限制高度为锚点下方剩余的屏幕空间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // rect.bottom is the anchor's visible bottom in screen coordinates. On a 1920px screen
            // with bottom at 1200, the height becomes 720. That replaces the 45dp set in init, and
            // the new height stays for later shows.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }

        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Android 7.0上按锚点在窗口中的位置手动定位
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // yoff still counts from the anchor's bottom, as a drop-down's would, but xoff is
            // measured from the window's left edge. With anchor top 300, height 600 and a yoff of
            // 250 - 600 from PieChartManager, y = 300 + 600 - 350 = 550, which is the tap row.
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    private void init() {
        // Inflated with no parent, so the root's own layout_* attributes are not applied; the size
        // comes from setWidth and setHeight below.
        this.view = inflater.inflate(R.layout.train_tip_window_layout, null);

        setContentView(view);
        setWidth(DensityUtil.dip2px(mContext, 90));
        setHeight(DensityUtil.dip2px(mContext, 45));

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ivLableIcon = view.findViewById(R.id.lable_icon_iv);
        tvLable = view.findViewById(R.id.lable_tv);
        tvLableNumber = view.findViewById(R.id.lable_number_tv);
    }

    public void updataView(String lable,String number,int position){
        tvLable.setText(lable);
        tvLableNumber.setText(number);
        // Both resources must be GradientDrawable shapes, or these casts throw ClassCastException.
        GradientDrawable tipDrawale = (GradientDrawable) ContextCompat.getDrawable(mContext,R.drawable.bg_train_tip_green);
        GradientDrawable circularDrawale = (GradientDrawable) ContextCompat.getDrawable(mContext,R.drawable.circular_green);

        // Slice indexes 0 to 4 each set a matching border and dot colour; any other index keeps
        // the colours defined in the resources.
        switch (position){
            case 0:
                // The border is drawn 1dp wide.
                tipDrawale.setStroke(DensityUtil.dip2px(mContext, 1),Color.parseColor("#5470C6"));
                circularDrawale.setColor(Color.parseColor("#5470C6"));
                break;
            case 1:
                tipDrawale.setStroke(DensityUtil.dip2px(mContext, 1),Color.parseColor("#91CC75"));
                circularDrawale.setColor(Color.parseColor("#91CC75"));
                break;
            case 2:
                tipDrawale.setStroke(DensityUtil.dip2px(mContext, 1),Color.parseColor("#FAC858"));
                circularDrawale.setColor(Color.parseColor("#FAC858"));
                break;
            case 3:
                tipDrawale.setStroke(DensityUtil.dip2px(mContext, 1),Color.parseColor("#EE6666"));
                circularDrawale.setColor(Color.parseColor("#EE6666"));
                break;
            case 4:
                tipDrawale.setStroke(DensityUtil.dip2px(mContext, 1),Color.parseColor("#73C0DE"));
                circularDrawale.setColor(Color.parseColor("#73C0DE"));
                break;

        }

        // The coloured dot goes behind the icon, and the bordered shape becomes the whole popup's
        // background.
        ivLableIcon.setBackground(circularDrawale);
        view.setBackground(tipDrawale);
    }
}
