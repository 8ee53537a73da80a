/*
 * Overlays a left slide-out menu on a FrameLayout whose own children are the page content. The
 * constructor builds a hidden horizontal layer that holds the menu frame and a shadow view.
 * setMenu inflates the menu layout into that frame and lifts the layer back above the content.
 * toggle flips the shared menuShowing flag, either showing the layer with a slide-in or hiding it
 * at once. onInterceptTouchEvent reads the same flag and closes the menu on a press to the right
 * of the shadow.
 */
package com.example.module.common.slidingmenu;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 左侧滑菜单：布局里的子视图是页面内容，setMenu 把菜单布局加进来，
 * toggle 让菜单从左边滑出（占宽度的 80%，右边缘带阴影）或收起。
 * 菜单打开时点右边露出的内容会收起菜单，TOUCHMODE_NONE 时不会。
 */
public class SlidingMenu extends FrameLayout {
    /** 菜单在左边（只支持这一种） */
    public static final int LEFT = 0;
    /** 点内容区不收起菜单 */
    public static final int TOUCHMODE_NONE = 2;
    /**
     * Alias with the same value 2, so passing either name to setTouchModeAbove turns tap-to-close
     * off.
     */
    public static final int TOUCH_MODE_NONE = TOUCHMODE_NONE;
    private static final float MENU_WIDTH_PERCENT = 0.8f;

    /** 菜单层：菜单 + 阴影，盖在内容上面 */
    private final LinearLayout menuLayer;
    private final FrameLayout menuFrame;
    private final View shadowView;
    private int touchModeAbove;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuLayer = new LinearLayout(context);
        menuLayer.setOrientation(LinearLayout.HORIZONTAL);
        // With weightSum 1 and the frame's weight 0.8, the frame gets 80% of the layer's width;
        // the rest past the shadow stays empty, so the content shows through.
        menuLayer.setWeightSum(1f);
        menuLayer.setVisibility(GONE);
        menuFrame = new FrameLayout(context);
        // 菜单上的点击不漏到下面的内容
        menuFrame.setClickable(true);
        menuLayer.addView(menuFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, MENU_WIDTH_PERCENT));
        shadowView = new View(context);
        // Width 0 and no weight, so the shadow takes no space until setShadowWidthRes gives it a
        // fixed pixel width.
        menuLayer.addView(shadowView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(menuLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only validates: LEFT changes nothing and any other value throws IllegalArgumentException.
     */
    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalArgumentException("SlidingMenu 只支持 LEFT");
        }
    }

    public void setShadowWidthRes(@DimenRes int dimenRes) {
        // Writes whole pixels into the existing params; requestLayout is needed for the new width
        // to be applied.
        shadowView.getLayoutParams().width = getResources().getDimensionPixelSize(dimenRes);
        shadowView.requestLayout();
    }

    public void setShadowDrawable(@DrawableRes int drawableRes) {
        shadowView.setBackgroundResource(drawableRes);
    }

    /** 加载菜单布局；之后 Activity 的 findViewById 就能找到菜单里的控件 */
    public void setMenu(@LayoutRes int layoutRes) {
        // Clears the previous menu, so a second setMenu call replaces the layout instead of
        // stacking it.
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, true);
        // 布局里的内容是构造之后才加进来的，菜单层要放回最上面
        bringChildToFront(menuLayer);
    }

    public void setTouchModeAbove(int mode) {
        // Any value other than TOUCHMODE_NONE, including the default 0, leaves tap-to-close on.
        touchModeAbove = mode;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** 打开或收起菜单 */
    public void toggle() {
        menuShowing = !menuShowing;
        if (menuShowing) {
            menuLayer.setVisibility(VISIBLE);
            // Starts one full layer width to the left and moves to its place over 200 ms; the
            // layer fills the whole view, so the menu enters from the left edge.
            Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            slideIn.setDuration(200);
            menuLayer.startAnimation(slideIn);
        } else {
            // Closing has no animation: a running slide-in is cancelled before the layer is
            // hidden.
            menuLayer.clearAnimation();
            menuLayer.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN; returning true takes the rest of the gesture from the
        // children, so that press does not also click the content. Example: 1000 px wide with a 20
        // px shadow puts the shadow's right edge at 820, so x ≥ 820 closes.
        if (menuShowing && touchModeAbove != TOUCHMODE_NONE
                && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() >= shadowView.getRight()) {
            toggle();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
