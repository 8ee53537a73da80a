/*
 * Gates a ViewPager's swiping behind two flags that must both be true.
 */
package com.example.module.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手势滑动的 ViewPager，只由代码翻页
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both start false, so by default swipes are neither intercepted nor handled and pages change
     * only through code.
     */
    private boolean pagerEnabled;
    private boolean scrollEnabled;

    public void setPagerEnabled(boolean enabled) {
        pagerEnabled = enabled;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch with the children or passes it back up to the parent.
        return pagerEnabled && scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagerEnabled && scrollEnabled && super.onInterceptTouchEvent(ev);
    }
}
