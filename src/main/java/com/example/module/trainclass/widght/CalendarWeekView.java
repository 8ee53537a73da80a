/*
 * Draws each day cell of the calendar library's single-row week view. Today is drawn as the fixed
 * character 今 instead of its day number; every other day shows its number. A selected day gets
 * white text, and a selected today also gets a bitmap centred behind it. The scheme and selection
 * hooks draw nothing, so onDrawText produces the whole look of each cell. All three paints are
 * built once in the constructor.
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
import com.haibin.calendarview.WeekView;

public class CalendarWeekView extends WeekView {
    /**
     * Dark 15dp centred text for unselected days; selectedPaint is the white variant with the same
     * size and alignment.
     */
    private Paint customPaint;
    private Paint selectedPaint;
    private Paint bitmapPaint;

    public CalendarWeekView(Context context) {
        super(context);
        customPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        customPaint.setTextSize(dipToPx(getContext(), 15));
        customPaint.setColor((Color.parseColor("#333333")));
        customPaint.setTextAlign(Paint.Align.CENTER);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setTextSize(dipToPx(getContext(), 15));
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setTextAlign(Paint.Align.CENTER);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Empty, so marked (scheme) days look the same as ordinary days in the week row.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // Lifts the library's baseline by 1dp; at density 3.0, dipToPx(1) = (int)(3.0 + 0.5) = 3
        // px.
        float baselineY = mTextBaseLine - dipToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;
        if (calendar.isCurrentDay()) {
            if (isSelected) {
                // Decoded on every draw and centred horizontally on the cell. The week row has no
                // y offset, so my is measured from the row's own top.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_calender_current);
                int mx = mItemWidth / 2 + x - bitmap.getWidth() / 2;
                int my = mItemHeight / 2 - bitmap.getHeight() / 2;
                canvas.drawBitmap(bitmap, mx, my, bitmapPaint);

                canvas.drawText("今", cx, baselineY, selectedPaint);
            } else {
                canvas.drawText("今", cx, baselineY, customPaint);
            }

        } else {
            if (isSelected) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, selectedPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, customPaint);
            }
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds positive values to the nearest pixel. For example,
     * 15dp at density 2.75 gives (int)(41.25 + 0.5) = 41.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Draws nothing and returns true, so a selected cell's styling comes only from onDrawText.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        return true;
    }
}
