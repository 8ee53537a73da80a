/*
 * Row layout that stretches its first child across the full width and places the other children
 * side by side to its right, off screen. It then scrolls the whole row horizontally to reveal
 * them. onInterceptTouchEvent watches each gesture and takes it over only once horizontal travel
 * passes the touch slop. onTouchEvent then scrolls with the finger, clamped between 0 and the menu
 * width, and on release snaps fully open or fully closed. The swipeEnabled flag gates both touch
 * methods.
 */
package com.example.module.trainclass.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单行：第一个子 View（content_view）占满整行，其余子 View（right_menu）排在它右侧，
 * 向左滑动露出右侧菜单，向右滑动收起。setScroller(false) 时不能滑动并收起菜单。
 */
public class SwipeMenuLayout extends ViewGroup {
    private boolean swipeEnabled = true;
    /**
     * Minimum finger travel, in pixels, before a move counts as a swipe; it comes from the
     * platform's scaled value.
     */
    private final int touchSlop;
    private float downX;
    private float lastX;
    /**
     * Set once a move passes the slop. Returning it from onInterceptTouchEvent hands the rest of
     * the gesture to onTouchEvent.
     */
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 是否允许侧滑；不允许时收起已展开的菜单 */
    public void setScroller(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        if (!swipeEnabled) {
            // Scroll position 0 shows only the content view, which closes any open menu.
            scrollTo(0, 0);
        }
    }

    /** 右侧菜单的总宽度 */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no room here, matching onLayout, which skips them.
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        View content = getChildAt(0);
        if (content != null) {
            // The content child is measured with the parent's own specs, and its height becomes
            // the row height. With no children the row is 0 high.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each menu child gets an unbounded width (exact only if its layout width is a fixed
            // size) and exactly the content's height, so each menu item is as tall as the row.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width), menuHeight);
        }
        // The row's width comes only from the content child. The menu lies outside the measured
        // bounds and is seen only when the row is scrolled.
        setMeasuredDimension(resolveSize(content == null ? 0 : content.getMeasuredWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content child takes the whole row width, so the first menu item starts at the
            // right edge. A 360 px row with menus 80 and 120 wide places them at 360..440 and
            // 440..560.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, children receive every touch unchanged.
        if (!swipeEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            // Each new gesture resets dragging, so a tap on a child is not swallowed.
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            // Keeps a scrolling parent list from taking the horizontal drag away.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            // With swiping off, the row behaves like a plain ViewGroup.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Claiming DOWN keeps the following moves coming here when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX. At scrollX 30, with lastX 200 and a new x
                // of 180, x = 30 + 20 = 50.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Clamped so the content never scrolls right past its start and the menu never
                // scrolls past its own width.
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 过半展开，否则收起
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
