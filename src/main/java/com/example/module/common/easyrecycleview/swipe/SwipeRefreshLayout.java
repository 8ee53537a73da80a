/*
 * Subclass of the support SwipeRefreshLayout that changes only measuring. When the height is
 * unbounded, as inside a scrolling parent, it sizes itself to its content child plus vertical
 * padding.
 */
package com.example.module.common.easyrecycleview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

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
        for (int i = 0; MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && i < getChildCount(); i++) {
            View target = getChildAt(i);
            if (!(target instanceof ImageView)) { // 刷新圈是 ImageView，重置时会被移到最前
                measureChild(target, widthMeasureSpec, heightMeasureSpec);
                // Example: a list measured at 800 px with 10 px top and bottom padding gives an
                // exact height of 820 px for the normal measure.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(target.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
                break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
