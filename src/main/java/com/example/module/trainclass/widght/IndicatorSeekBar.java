/*
 * Custom view that draws a horizontal score bar from 0 to 100, with a round thumb and the rounded
 * score above it, and lets the user drag to change the score. Each touch event goes through
 * seekTo, which maps the finger's x onto the track, clamps it through setProgress and redraws. The
 * listener hears when a drag starts, each change of the whole-number score, and when the drag
 * stops. Progress is stored as a float and getProgress rounds it, so the listener fires only when
 * the rounded value moves.
 */
package com.example.module.trainclass.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带指示器的评分条：0~100，拖动改分，滑块上方显示当前分数
 */
public class IndicatorSeekBar extends View {

    private static final float MIN = 0;
    private static final float MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, read once. Every size below is given in dp and multiplied by it.
     */
    private final float density;

    /**
     * Always within MIN..MAX, because setProgress is the only writer and it clamps. It is kept as
     * a float so dragging is smooth, and it is rounded only when read.
     */
    private float progress;
    private OnSeekChangeListener seekChangeListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#2858A5"));
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.parseColor("#2858A5"));
        indicatorPaint.setColor(Color.parseColor("#2858A5"));
        indicatorPaint.setTextSize(12 * density);
        indicatorPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        // Rounds half up: 49.5 becomes 50 and 49.4 becomes 49.
        return Math.round(progress);
    }

    public void setProgress(float progress) {
        // Clamps the value (130 becomes 100, -5 becomes 0) and only redraws; it does not notify
        // the listener.
        this.progress = Math.max(MIN, Math.min(MAX, progress));
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.seekChangeListener = listener;
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        // The track is inset by one thumb radius at each end, so the whole thumb circle stays
        // inside the padding at 0 and at 100.
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40 dp of height plus vertical padding, which leaves room for the score text
        // above the thumb. resolveSize lets an exact or smaller parent spec win.
        int h = (int) (40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits one thumb radius plus 2 dp above the bottom padding, so the thumb's lower
        // edge stays 2 dp clear of it.
        float trackY = getHeight() - getPaddingBottom() - thumbRadius() - 2 * density;
        // Maps progress linearly onto x. With trackLeft 20 and trackRight 220, progress 25 puts
        // the thumb at 20 + 200 * 25 / 100 = 70.
        float thumbX = trackLeft() + (trackRight() - trackLeft()) * (progress - MIN) / (MAX - MIN);
        canvas.drawLine(trackLeft(), trackY, trackRight(), trackY, trackPaint);
        // Drawn after the full track, so the progress segment covers the track's left part.
        canvas.drawLine(trackLeft(), trackY, thumbX, trackY, progressPaint);
        canvas.drawCircle(thumbX, trackY, thumbRadius(), thumbPaint);
        // 指示器：滑块上方的分数
        canvas.drawText(String.valueOf(getProgress()), thumbX, trackY - thumbRadius() - 4 * density, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so this gesture is not delivered to it again.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once it has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (seekChangeListener != null) {
                    seekChangeListener.onStartTrackingTouch(this);
                }
                // A plain tap also moves the thumb, so a single touch is enough to set the score.
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP: the last x is applied and stop is reported, so a started
            // drag is paired with a stop.
            case MotionEvent.ACTION_CANCEL:
                seekTo(event.getX());
                if (seekChangeListener != null) {
                    seekChangeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    /** 按触点位置改分，分数变化时回调 onSeeking */
    private void seekTo(float x) {
        float width = trackRight() - trackLeft();
        // A view no wider than its padding plus two thumb radii has no track. Returning here
        // avoids dividing by zero or by a negative width.
        if (width <= 0) {
            return;
        }
        int before = getProgress();
        // An x left of the track gives a value below 0, and an x right of it gives a value above
        // 100; setProgress clamps both.
        setProgress(MIN + (MAX - MIN) * (x - trackLeft()) / width);
        // Compares rounded scores, so movement within the same whole number sends nothing.
        if (seekChangeListener != null && getProgress() != before) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.progressFloat = progress;
            params.fromUser = true;
            // The thumb's x in pixels, using the same formula as onDraw, truncated to an int.
            params.thumbPosition = (int) (trackLeft() + width * (progress - MIN) / (MAX - MIN));
            seekChangeListener.onSeeking(params);
        }
    }
}
