/*
 * Draws five stars as paths: each is drawn first in gray, then partly in yellow clipped to its
 * share of the rating. The rating lives in the star field. setStar writes rounded half steps
 * without notifying anyone. Once the view is clickable, touches write whole stars through touchAt
 * and notify the listener. Measurement, drawing and touchAt use the same star size, gap and
 * padding, so a touch maps back to the star under it.
 */
package com.example.module.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五角星评分条：5 颗星，用 Path 自己画（实心黄星 / 灰星，半颗星画一半）。
 * setStar 只显示分数；设置了监听（或布局里 android:clickable="true"）后，点击/滑动按整颗星改分并回调
 */
public class MyRatingBar extends View {

    private static final int STAR_COUNT = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float defaultStarSize;
    private final float starGap;

    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        defaultStarSize = 18 * density;
        starGap = 4 * density;
        fillPaint.setColor(Color.parseColor("#FFB400"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    /**
     * 显示分数（0~5，按半颗星取整），不回调监听
     */
    public void setStar(float star) {
        if (star < 0) star = 0;
        if (star > STAR_COUNT) star = STAR_COUNT;
        // Clamps to 0–5 and then rounds to the nearest half: 3.2 gives 3.0, 3.3 gives 3.5, and
        // 3.25 gives 3.5 because Math.round rounds halves up.
        this.star = Math.round(star * 2) / 2f;
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
        // Making the view clickable is what lets onTouchEvent take input.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度给定时星的大小跟高度走，否则用默认大小
        float size = defaultStarSize;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // Padding is taken off the exact height, and the width then follows from that star
            // size.
            size = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
        }
        // At density 2 with no padding: 5 × 36 + 4 × 8 = 212 px wide and 36 px high; resolveSize
        // still honors the parent's limits.
        int w = (int) (STAR_COUNT * size + (STAR_COUNT - 1) * starGap) + getPaddingLeft() + getPaddingRight();
        int h = (int) size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * 每颗星的边长：按可用宽高取较小值
     */
    private float starSize() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * starGap;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Stars stay square: the smaller of the per-star width and the height wins, and extra
        // width is left at the right.
        return Math.max(0, Math.min(w / STAR_COUNT, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        if (size <= 0) return;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starGap);
            buildStar(left + size / 2, top + size / 2, size / 2);
            canvas.drawPath(starPath, emptyPaint);
            // Fraction of this star to fill: with star 3.5, indexes 0–2 fill fully, index 3 gets
            // 0.5, and index 4 gets -0.5 and is skipped.
            float fill = Math.min(1f, star - i);
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    /**
     * 以 (cx, cy) 为中心、外接圆半径 r 的五角星
     */
    private void buildStar(float cx, float cy, float r) {
        starPath.reset();
        // Ten points alternate between the outer radius and 0.4 of it, 36° apart, starting at -90°
        // so the first tip points straight up on screen.
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = (i % 2 == 0) ? r : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the horizontal drag once a press lands
                // on the bar.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                touchAt(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                touchAt(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                touchAt(event.getX());
                // Calling performClick on release keeps click listeners and accessibility
                // informed.
                performClick();
                return true;
            default:
                // Every other action, cancel included, is consumed, so the view keeps the gesture.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 按触点所在的星改成整颗星的分数（1~5），有变化时回调
     */
    private void touchAt(float x) {
        float size = starSize();
        if (size <= 0) return;
        // Each star plus the gap after it is one step: with size 36 and gap 8, x = 100 gives 100 /
        // 44 = 2.27, truncated to 2, so 3 stars. Presses left of the first star truncate toward
        // zero and are clamped to 1.
        int count = (int) ((x - getPaddingLeft()) / (size + starGap)) + 1;
        if (count < 1) count = 1;
        if (count > STAR_COUNT) count = STAR_COUNT;
        // Compared against the float rating, so a half-star value never equals a whole count; the
        // listener fires only when the value changes.
        if (count != star) {
            star = count;
            invalidate();
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChange(star);
            }
        }
    }
}
