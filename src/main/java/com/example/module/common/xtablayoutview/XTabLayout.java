/*
 * Horizontal scrolling strip of text tabs with a single selection. Each Tab owns a TextView placed
 * in a LinearLayout inside the scroll view; a click goes through select into selectTab, which
 * recolours every tab, invalidates, and notifies the listener. dispatchDraw then paints the
 * indicator bar under the selected tab's view after the children are drawn.
 */
package com.example.module.common.xtablayoutview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.module.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向标签栏：标签放不下时可以左右滑动，放得下时平分宽度；
 * 选中的标签文字用主题色，下面画一条主题色横线
 */
public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private Tab selectedTab;
    private OnTabSelectedListener onTabSelectedListener;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the strip to at least the scroll view's width, and with each tab
        // weighted 1 the spare width is split evenly; when the tabs are wider than the view, the
        // strip scrolls instead.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        indicatorHeight = dp(2);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** 添加标签；第一个标签会被选中 */
    public void addTab(Tab tab) {
        // Only a tab added to an empty layout is selected this way; a listener set afterwards gets
        // no callback for that first selection.
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        // Position is the list size before the add, so tabs are numbered 0, 1, 2 in the order they
        // were added.
        tab.position = tabs.size();
        tabs.add(tab);
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            tab.select();
        }
    }

    /** 没有这个位置时返回 null */
    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    private void selectTab(Tab tab) {
        // Selecting the already-selected tab only reports onTabReselected; colours and indicator
        // stay as they are.
        if (tab == selectedTab) {
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        Tab oldTab = selectedTab;
        selectedTab = tab;
        for (Tab t : tabs) {
            t.view.setTextColor(ContextCompat.getColor(getContext(), t == tab ? R.color.colorPrimary : R.color.black));
        }
        // Invalidate so dispatchDraw repaints the indicator under the new tab.
        invalidate();
        if (onTabSelectedListener != null) {
            // Unselected is reported before selected, and is skipped for the very first selection,
            // when there is no previous tab.
            if (oldTab != null) {
                onTabSelectedListener.onTabUnselected(oldTab);
            }
            onTabSelectedListener.onTabSelected(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab != null) {
            View view = selectedTab.view;
            // Tab bounds are relative to the strip, so the strip's own left is added; e.g. strip
            // left 0 and a tab spanning 120 to 240 gives a bar from x 120 to 240 along the strip's
            // bottom indicatorHeight pixels.
            int left = tabStrip.getLeft() + view.getLeft();
            int right = tabStrip.getLeft() + view.getRight();
            canvas.drawRect(left, tabStrip.getBottom() - indicatorHeight, right, tabStrip.getBottom(), indicatorPaint);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 一个标签，点它就选中 */
    public static class Tab {
        private final XTabLayout parent;
        private final TextView view;
        private int position = -1;

        private Tab(final XTabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setMinHeight(parent.dp(40));
            view.setPadding(parent.dp(12), 0, parent.dp(12), 0);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.black));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** 选中这个标签 */
        public void select() {
            parent.selectTab(this);
        }

        /** 在标签栏里的位置，还没添加时为 -1 */
        public int getPosition() {
            return position;
        }
    }
}
