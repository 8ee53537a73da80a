/*
 * A Scroller that slows page changes: both startScroll overloads ignore any duration they are
 * given and always animate over DURATION.
 */
package com.example.module_examdetail.widget;

import android.content.Context;
import android.widget.Scroller;

/** The pager's scroller, slowed so a page change is seen. */
public class ViewPagerScroller extends Scroller {
    private static final int DURATION = 600;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is dropped here, so a short swipe and a long programmatic jump
        // both take the same 600 ms.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
