package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for com.haibin:calendarview: the layout holding a CalendarView and its content below.
 * Expanded it shows the whole month; shrunk only the week of the selected day, so the content
 * below moves up.
 */
public class CalendarLayout extends LinearLayout {

    private CalendarView mCalendarView;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                mCalendarView = (CalendarView) child;
            }
        }
    }

    public boolean isExpand() {
        return !mCalendarView.isWeekShown();
    }

    public boolean expand() {
        mCalendarView.showWeek(false);
        return true;
    }

    public boolean shrink() {
        mCalendarView.showWeek(true);
        return true;
    }
}
