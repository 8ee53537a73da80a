package com.example.module.common.easyrecycleview.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新控件，EasyRecyclerView 和侧滑菜单里用；行为就是 v4 的 SwipeRefreshLayout
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
