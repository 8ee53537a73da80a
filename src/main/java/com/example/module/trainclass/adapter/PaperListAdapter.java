/*
 * Lists papers by name and formatted date. Each row sits in a SwipeMenuLayout whose right-hand
 * delete menu is shown and swipeable only while swipeMenuType is true. Tapping a row's content
 * opens the file player through ARouter with the paper's name and full URL. Tapping the menu
 * passes the row's position and item to the registered OnClickActiveDeleteListener.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.training.bean.PaperInfo;
import com.example.module.trainclass.R;
import com.example.module.trainclass.widght.SwipeMenuLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @desc: 试卷播放
 */

public class PaperListAdapter extends BaseRecyclerViewAdapter<PaperInfo> {
    /**
     * Off by default, so rows start without the delete menu and cannot be swiped.
     */
    boolean swipeMenuType;

    public void setSwipeMenuType(boolean swipeMenuType) {
        this.swipeMenuType = swipeMenuType;
        // Rebinds every row so each visible row picks up the new menu mode at once.
        notifyDataSetChanged();
    }

    public PaperListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_paper_list;
    }

    @Override
    public void loadData(BaseViewHolder holder, final PaperInfo itemData, final int position) {
        TextView tvName = holder.findViewById(R.id.paperNameTv);
        TextView tvDate = holder.findViewById(R.id.paperDateTv);
        LinearLayout right_menu = holder.findViewById(R.id.right_menu);
        LinearLayout content_view = holder.findViewById(R.id.content_view);

        SwipeMenuLayout swipeMenuLayout = holder.findViewById(R.id.swipeMenuLayout);

        // Visibility and swiping are set on every bind because recycled rows keep their previous
        // state.
        if (swipeMenuType) {
            right_menu.setVisibility(View.VISIBLE);
            swipeMenuLayout.setScroller(true);
        } else {
            right_menu.setVisibility(View.GONE);
            swipeMenuLayout.setScroller(false);
        }

        tvName.setText(itemData.getName());
        // Shows the date as yyyy.MM.dd followed by two spaces.
        tvDate.setText(formatTime(itemData.getDate()) + "  ");

        right_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a tap on the delete menu is ignored.
                if (onClickActiveDeleteListener != null) {
                    onClickActiveDeleteListener.onActiveDeleteClick(position, itemData);
                }
            }
        });

        content_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the "/video/PlayFileActivity" route. It passes the name as FILE_NAME and,
                // as FILE_URL, the item's relative path joined to the fixed host.
                ARouter.getInstance().build("/video/PlayFileActivity")
                        .withString("FILE_NAME", itemData.getName())
                        .withString("FILE_URL", "http://www.training.example/" + itemData.getUrl())
                        .navigation();

            }
        });
    }

    public interface OnClickActiveDeleteListener {
        void onActiveDeleteClick(int position, PaperInfo itemData);
    }

    /**
     * Public, so it can be set directly or through setOnClickActiveDeleteListener.
     */
    public OnClickActiveDeleteListener onClickActiveDeleteListener;

    public void setOnClickActiveDeleteListener(OnClickActiveDeleteListener onClickActiveDeleteListener) {
        this.onClickActiveDeleteListener = onClickActiveDeleteListener;
    }

    //格式化时间
    private String formatTime(String dateStr) {
        // Input must match yyyy-MM-dd HH:mm:ss. The output keeps only the date part, with dots as
        // separators.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable date shows nothing instead of failing.
        return date == null ? "" : sdf2.format(date);
    }

}
