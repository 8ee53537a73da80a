package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by any registry here): only the members the app calls.
 * A pie (or ring) chart: it draws one slice per entry of its data set, each as large as its share of the sum and in the set's colours,
 * clockwise from the top, with the hole, the half-transparent circle, the gaps between slices, the legend and the description as set.
 * A tap on a slice selects it (it moves out by the set's selection shift) and reports it with its index and the touched point; a tap on
 * the selected slice or outside the pie clears the selection. With rotation enabled, a drag turns the pie.
 */
public class PieChart extends View {

    private PieData data;
    private final Legend legend = new Legend();
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private int holeColor = Color.WHITE;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawCenterText = true;
    private boolean rotationEnabled = true;
    private boolean drawSliceText = true;
    private boolean usePercentValues;
    private final float[] extraOffsets = new float[4];
    private float rotationAngle = 270f;
    private int selected = -1;
    private OnChartValueSelectedListener selectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float downX;
    private float downY;
    private float lastTouchAngle;
    private boolean dragged;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(PieData data) {
        this.data = data;
        selected = -1;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        this.drawSliceText = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    /** Space (dp) kept free on the left, top, right and bottom */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    private List<PieEntry> entries() {
        return data.getDataSet().getEntries();
    }

    private boolean hasData() {
        return data != null && data.getDataSet() != null && !entries().isEmpty();
    }

    /** Width (px) the legend takes at the side when it stands left or right of the pie */
    private float legendWidth() {
        if (!hasData() || !legend.isEnabled() || legend.getOrientation() != Legend.LegendOrientation.VERTICAL
                || legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
            return 0;
        }
        textPaint.setTextSize(legend.getTextSize() * density);
        float widest = 0;
        for (PieEntry entry : entries()) {
            widest = Math.max(widest, entry.getLabel() == null ? 0 : textPaint.measureText(entry.getLabel()));
        }
        return (legend.getFormSize() + legend.getFormToTextSpace() + legend.getXOffset()) * density + widest;
    }

    private RectF contentRect() {
        float legendWidth = legendWidth();
        boolean legendLeft = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT;
        return new RectF(getPaddingLeft() + extraOffsets[0] * density + (legendLeft ? legendWidth : 0),
                getPaddingTop() + extraOffsets[1] * density,
                getWidth() - getPaddingRight() - extraOffsets[2] * density - (legendLeft ? 0 : legendWidth),
                getHeight() - getPaddingBottom() - extraOffsets[3] * density);
    }

    public MPPointF getCenterCircleBox() {
        RectF content = contentRect();
        return new MPPointF(content.centerX(), content.centerY());
    }

    public float getRadius() {
        RectF content = contentRect();
        float shift = hasData() ? data.getDataSet().getSelectionShift() * density : 0;
        return Math.max(0, Math.min(content.width(), content.height()) / 2f - shift);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData() || data.getDataSet().getYValueSum() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(12 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        PieDataSet set = data.getDataSet();
        MPPointF center = getCenterCircleBox();
        float radius = getRadius();
        float sum = set.getYValueSum();
        float angle = rotationAngle;
        List<PieEntry> entries = entries();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getY()) / sum * 360f;
            if (sweep > 0) {
                float gap = radius > 0 ? (float) Math.toDegrees(set.getSliceSpace() * density / radius) : 0;
                float shift = i == selected ? set.getSelectionShift() * density : 0;
                double mid = Math.toRadians(angle + sweep / 2);
                float cx = center.x + (float) Math.cos(mid) * shift;
                float cy = center.y + (float) Math.sin(mid) * shift;
                paint.setColor(set.getColor(i));
                canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), angle + gap / 2,
                        Math.max(0, sweep - gap), true, paint);
                drawSliceTexts(canvas, entries.get(i), sweep / 360f, cx, cy, radius, mid);
            }
            angle += sweep;
        }
        if (drawHole) {
            float hole = radius * holeRadiusPercent / 100f;
            float transparent = radius * transparentCircleRadiusPercent / 100f;
            if (transparent > hole) {
                paint.setColor(Color.argb(100, 255, 255, 255));
                canvas.drawCircle(center.x, center.y, transparent, paint);
            }
            paint.setColor(holeColor);
            canvas.drawCircle(center.x, center.y, hole, paint);
        }
        drawLegend(canvas, set);
        if (description.getText() != null && description.getText().length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(8 * density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - 5 * density, getHeight() - getPaddingBottom() - 5 * density, textPaint);
        }
    }

    private void drawSliceTexts(Canvas canvas, PieEntry entry, float share, float cx, float cy, float radius, double mid) {
        float inner = drawHole ? radius * holeRadiusPercent / 100f : 0;
        float r = (radius + inner) / 2f;
        float x = cx + (float) Math.cos(mid) * r;
        float y = cy + (float) Math.sin(mid) * r;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (data.getValueTextSize() > 0) {
            textPaint.setTextSize(data.getValueTextSize() * density);
            String value = usePercentValues ? String.format("%.1f %%", share * 100) : String.valueOf(entry.getY());
            canvas.drawText(value, x, y, textPaint);
            y += data.getValueTextSize() * density;
        }
        if (drawSliceText && entry.getLabel() != null) {
            textPaint.setTextSize(10 * density);
            canvas.drawText(entry.getLabel(), x, y, textPaint);
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set) {
        if (!legend.isEnabled()) {
            return;
        }
        List<PieEntry> entries = entries();
        float form = legend.getFormSize() * density;
        float space = legend.getFormToTextSpace() * density;
        textPaint.setTextSize(legend.getTextSize() * density);
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float line = Math.max(form, metrics.descent - metrics.ascent);
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float width = 0;
        for (PieEntry entry : entries) {
            float item = form + space + textPaint.measureText(entry.getLabel() == null ? "" : entry.getLabel());
            width = vertical ? Math.max(width, item) : width + item + space * 2;
        }
        float height = vertical ? entries.size() * line + (entries.size() - 1) * legend.getYEntrySpace() * density : line;
        float x;
        switch (legend.getHorizontalAlignment()) {
            case LEFT:
                x = getPaddingLeft() + legend.getXOffset() * density;
                break;
            case CENTER:
                x = (getWidth() - width) / 2f;
                break;
            default:
                x = getWidth() - getPaddingRight() - legend.getXOffset() * density - width;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = getPaddingTop() + legend.getYOffset() * density;
                break;
            case CENTER:
                y = (getHeight() - height) / 2f;
                break;
            default:
                y = getHeight() - getPaddingBottom() - legend.getYOffset() * density - height;
        }
        boolean rightToLeft = legend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT;
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            float item = form + space + textPaint.measureText(label);
            float formX = rightToLeft ? x + (vertical ? width : item) - form : x;
            float textX = rightToLeft ? formX - space - textPaint.measureText(label) : x + form + space;
            paint.setColor(set.getColor(i));
            canvas.drawRect(formX, y + (line - form) / 2, formX + form, y + (line + form) / 2, paint);
            canvas.drawText(label, textX, y + (line - metrics.ascent - metrics.descent) / 2, textPaint);
            if (vertical) {
                y += line + legend.getYEntrySpace() * density;
            } else {
                x += item + space * 2;
            }
        }
    }

    private float angleOf(float x, float y) {
        MPPointF center = getCenterCircleBox();
        double angle = Math.toDegrees(Math.atan2(y - center.y, x - center.x));
        return (float) ((angle + 360) % 360);
    }

    /** The slice at the point, or -1 outside the pie */
    private int sliceAt(float x, float y) {
        MPPointF center = getCenterCircleBox();
        if (Math.hypot(x - center.x, y - center.y) > getRadius()) {
            return -1;
        }
        float angle = ((angleOf(x, y) - rotationAngle) % 360 + 360) % 360;
        float sum = data.getDataSet().getYValueSum();
        float end = 0;
        List<PieEntry> entries = entries();
        for (int i = 0; i < entries.size(); i++) {
            end += Math.abs(entries.get(i).getY()) / sum * 360f;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData() || data.getDataSet().getYValueSum() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastTouchAngle = angleOf(downX, downY);
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > 8 * density) {
                    dragged = true;
                }
                if (dragged && rotationEnabled) {
                    float now = angleOf(event.getX(), event.getY());
                    rotationAngle = ((rotationAngle + now - lastTouchAngle) % 360 + 360) % 360;
                    lastTouchAngle = now;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && Math.hypot(event.getX() - downX, event.getY() - downY) <= 8 * density) {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        int index = sliceAt(x, y);
        if (index < 0 || index == selected) {
            boolean had = selected >= 0;
            selected = -1;
            invalidate();
            if (had && selectedListener != null) {
                selectedListener.onNothingSelected();
            }
            return;
        }
        selected = index;
        invalidate();
        if (selectedListener != null) {
            PieEntry entry = entries().get(index);
            selectedListener.onValueSelected(entry, new Highlight(index, entry.getY(), x, y));
        }
    }
}
