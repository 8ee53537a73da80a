package com.example.module.common.easyrecycleview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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

    /** 在滚动视图里（高度不限）和它的列表一样高；v4 的在这里量出 0 高 */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && getChildCount() > 1) {
            View target = getChildAt(1); // 0 是刷新圈
            measureChild(target, widthMeasureSpec, heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(target.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
