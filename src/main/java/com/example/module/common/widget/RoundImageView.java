/*
 * Draws the image view's content clipped to a rounded rectangle the size of the view. Each onDraw
 * rebuilds the clip path from the current width and height, clips the canvas, lets
 * AppCompatImageView draw the image, then restores the canvas.
 */
package com.example.module.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.example.module.common.utils.DensityUtil;

/**
 * 圆角图片：四角裁成圆角再画（课程封面用）
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Path and rect are reused on every draw so onDraw allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = DensityUtil.dip2px(getContext(), 6);
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
