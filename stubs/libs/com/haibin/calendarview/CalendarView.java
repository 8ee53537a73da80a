package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.haibin:calendarview (not served by any registry here): a week-day bar, the month
 * grid of the shown month and, while the CalendarLayout is shrunk, the week row of the selected day.
 * The month and week views are the classes named by app:month_view / app:week_view. Days of the
 * scheme map are drawn as marked; a tap selects a day, a horizontal swipe turns the month (or week).
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * The stub sets no range and never calls this, whereas the library calls it when a chosen
         * day falls outside the range it was given.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final MonthView mMonthView;
    private final WeekView mWeekView;
    private final int mCurYear;
    private final int mCurMonth;
    private int mShownYear;
    private int mShownMonth;
    Calendar mSelected;
    private Map<String, Calendar> mSchemeDatesMap = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearChangeListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurYear = now.get(java.util.Calendar.YEAR);
        mCurMonth = now.get(java.util.Calendar.MONTH) + 1;
        mShownYear = mCurYear;
        mShownMonth = mCurMonth;
        mSelected = Calendar.of(mCurYear, mCurMonth, now.get(java.util.Calendar.DAY_OF_MONTH));

        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            weekBar.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // With no app:month_view or app:week_view attribute the stub fails here with an
        // IllegalStateException, whereas the library falls back to its own default month and week
        // views.
        mMonthView = (MonthView) create(context, readClassName(context, attrs, "month_view"));
        mWeekView = (WeekView) create(context, readClassName(context, attrs, "week_view"));
        mMonthView.mDelegate = this;
        mWeekView.mDelegate = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mWeekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWeekView.setVisibility(GONE);
        refresh();
    }

    private static String readClassName(Context context, AttributeSet attrs, String attrName) {
        int attr = context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        String name = a.getString(0);
        a.recycle();
        return name;
    }

    private static Object create(Context context, String className) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("calendar view " + className, e);
        }
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(mSelected, false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /**
     * 标记日期，key 为 Calendar.toString()（yyyyMMdd）
     */
    public void setSchemeDate(Map<String, Calendar> map) {
        mSchemeDatesMap = map == null ? new HashMap<String, Calendar>() : map;
        refresh();
    }

    /**
     * The third argument is ignored in this stub, while the library uses it as the text colour of
     * the selected day's lunar line.
     */
    public void setSelectedColor(int selectedThemeColor, int selectedTextColor, int selectedLunarTextColor) {
        for (BaseView view : new BaseView[]{mMonthView, mWeekView}) {
            view.mSelectedPaint.setColor(selectedThemeColor);
            view.mSelectTextPaint.setColor(selectedTextColor);
        }
        refresh();
    }

    Calendar withScheme(Calendar day) {
        Calendar mark = mSchemeDatesMap.get(day.toString());
        if (mark != null) {
            day.setSchemeColor(mark.getSchemeColor());
            day.setScheme(mark.getScheme() == null || mark.getScheme().length() == 0 ? "记" : mark.getScheme());
        }
        return day;
    }

    /** CalendarLayout 收起时显示周视图 */
    void showWeek(boolean week) {
        mMonthView.setVisibility(week ? GONE : VISIBLE);
        mWeekView.setVisibility(week ? VISIBLE : GONE);
        refresh();
    }

    boolean isWeekShown() {
        return mWeekView.getVisibility() == VISIBLE;
    }

    void onDayClick(Calendar day) {
        select(day, true);
    }

    void moveMonth(int direction) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mShownYear, mShownMonth - 1 + direction, 1);
        int year = c.get(java.util.Calendar.YEAR);
        int month = c.get(java.util.Calendar.MONTH) + 1;
        Calendar day = (year == mCurYear && month == mCurMonth)
                ? Calendar.of(year, month, java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH))
                : Calendar.of(year, month, 1);
        select(day, false);
    }

    void moveWeek(int direction) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mSelected.getYear(), mSelected.getMonth() - 1, mSelected.getDay() + 7 * direction);
        select(Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH)), false);
    }

    private void select(Calendar day, boolean isClick) {
        mSelected = withScheme(day);
        boolean yearChanged = day.getYear() != mShownYear;
        boolean monthChanged = yearChanged || day.getMonth() != mShownMonth;
        mShownYear = day.getYear();
        mShownMonth = day.getMonth();
        refresh();
        if (monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mShownYear, mShownMonth);
        }
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(mShownYear);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, isClick);
        }
    }

    private void refresh() {
        mMonthView.setup(mShownYear, mShownMonth);
        mWeekView.setup(mSelected);
    }
}
