/*
 * Draws the day cells of a month grid for the calendar library's MonthView. One bitmap marks three
 * kinds of cell: the selected day, every marked (scheme) day, and today when today is not
 * selected. Each of these cells also gets white text. Other days get dark text. The paints are
 * created in onPreviewHook, not in the constructor, so they stay null until the library has called
 * that hook before drawing. onDrawText depends on it having run.
 */
package com.example.module.trainclass.widght;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.example.module.trainclass.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

//自定义月视图
public class CalenderMonthView extends MonthView {

    /**
     * Null until onPreviewHook runs; the draw methods assume that has already happened.
     */
    private Paint customPaint;
    private Paint selectedPaint;
    private Paint bitmapPaint;

    public CalenderMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        //日期文字画笔
        customPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 12dp here, smaller than the week row's 15dp text.
        customPaint.setTextSize(dipToPx(getContext(), 12));
        customPaint.setColor((Color.parseColor("#333333")));
        customPaint.setTextAlign(Paint.Align.CENTER);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setTextSize(dipToPx(getContext(), 12));
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setTextAlign(Paint.Align.CENTER);

        //画背景图片
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    /**
     * 选中日期
     *
     * @param canvas
     * @param calendar
     * @param x
     * @param y
     * @param hasScheme 是否是标记的日期
     * @return true 绘制标记背景,否则绘制默认背景
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Decoded on each call and centred in the cell. For a 100x80 cell at x=200, y=80 with a
        // 40x40 bitmap, it is drawn at (230, 100).
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_calender_current);
        int cx = x + mItemWidth / 2 - bitmap.getWidth() / 2;
        int cy = y + mItemHeight / 2 - bitmap.getHeight() / 2;
        canvas.drawBitmap(bitmap, cx, cy, bitmapPaint);
        return true;
    }

    /**
     * Uses the same bitmap as the selected state, so marked days and selected days share one
     * background.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_calender_current);
        int cx = x + mItemWidth / 2 - bitmap.getWidth() / 2;
        int cy = y + mItemHeight / 2 - bitmap.getHeight() / 2;
        canvas.drawBitmap(bitmap, cx, cy, bitmapPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The library's baseline is relative to the row, so the row's top y is added, then 1dp is
        // taken off.
        float baselineY = mTextBaseLine + y - dipToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;
        // An unselected today gets both the bitmap and white text, so it looks like a selected
        // cell. A selected today falls into the next branch, and its bitmap comes from
        // onDrawSelected.
        if (calendar.isCurrentDay() && !isSelected) {
            //绘制当前日期按样式
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_calender_current);
            int mx = x + mItemWidth / 2 - bitmap.getWidth() / 2;
            int my = y + mItemHeight / 2 - bitmap.getHeight() / 2;
            canvas.drawBitmap(bitmap, mx, my, bitmapPaint);
            //绘制当前日期字体样式
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, selectedPaint);
        } else if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, selectedPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, customPaint);
        }
    }

    /**
     * Rounds to the nearest pixel. At density 2.0, 12dp gives (int)(24.0 + 0.5) = 24 px.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
