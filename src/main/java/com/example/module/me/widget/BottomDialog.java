/*
 * A popup window as wide as its parent and as tall as its content view, animated with the style
 * resource passed in.
 */
package com.example.module.me.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** 底部弹出的内容窗口 */
public class BottomDialog extends PopupWindow {
    private final LinearLayout parent;

    public BottomDialog(int animStyle, View content, LinearLayout parent) {
        // The true argument makes the window focusable, so it receives key events such as back.
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setAnimationStyle(animStyle);
        this.parent = parent;
    }
}
