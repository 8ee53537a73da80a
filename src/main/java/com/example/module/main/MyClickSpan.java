/*
 * Clickable text span that forwards clicks to the listener given at construction, and draws its
 * text in a fixed color without an underline.
 */
package com.example.module.main;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字，点击交给监听处理
 */
public class MyClickSpan extends ClickableSpan {
    private final View.OnClickListener onClickListener;

    public MyClickSpan(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        onClickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF1E88E5);
        // Turning off the underline removes ClickableSpan's default link look.
        ds.setUnderlineText(false);
    }
}
