/*
 * Draws a page indicator for an XBanner as a row of rounded bars, where the selected page's bar is
 * stretched to indicatorMaxWidth and the others are indicatorSize wide. The constructor reads
 * colors and sizes from styled attributes, falling back to dp defaults, and only then builds the
 * two paints from those colors. bindWithBanner stores the page count, installs the page-change
 * listener and triggers a new layout. The listener records the selected page and redraws.
 * onMeasure and onDraw both derive their geometry from mCount, indicatorSize, indicatorPadding and
 * indicatorMaxWidth.
 */
package com.example.module.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.example.module.common.R;
import com.example.module.common.utils.DensityUtil;
import com.stx.xhb.xbanner.XBanner;

public class BannerIndicator extends View {

    private int DEFAULT_SELECT_COLOR = 0xFF000000;
    private final int DEFAULT_COLOR = 0xFF888888;

    private Paint mPaint;

    private int color;
    private int selectColor;
    private int indicatorSize;
    private int indicatorPadding;
    private int indicatorMaxWidth;

    /**
     * 填充
     **/
    private Paint selectPaint;

    private int mCount;
    private int mPosition;
    private Context context;
    private int DEFAULT_INDICATOR_PADDING;
    private final int DEFAULT_INDICATOR_MAX_WIDTH;
    private final int DEFAULT_INDICATOR_SIZE;
    private XBanner banner;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The defaults are converted from dp first because initAttr uses them as fallbacks, and init
     * runs last so the paints pick up the resolved colors.
     */
    public BannerIndicator(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        DEFAULT_INDICATOR_PADDING = DensityUtil.dip2px(context, 10);
        DEFAULT_INDICATOR_MAX_WIDTH = DensityUtil.dip2px(context, 30);
        DEFAULT_INDICATOR_SIZE = DensityUtil.dip2px(context, 10);
        initAttr(attributeSet);
        init();
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BannerIndicator);
        try {
            indicatorPadding = typedArray.getDimensionPixelSize(R.styleable.BannerIndicator_indicatorPadding, DEFAULT_INDICATOR_PADDING);
            selectColor = typedArray.getColor(R.styleable.BannerIndicator_selectColor, DEFAULT_SELECT_COLOR);
            color = typedArray.getColor(R.styleable.BannerIndicator_color, DEFAULT_COLOR);
            // Unlike the getDimensionPixelSize calls beside it, getDimensionPixelOffset truncates
            // rather than rounds.
            indicatorMaxWidth = typedArray.getDimensionPixelOffset(R.styleable.BannerIndicator_indicatorMaxWidth, DEFAULT_INDICATOR_MAX_WIDTH);

            indicatorSize = typedArray.getDimensionPixelSize(R.styleable.BannerIndicator_indicatorSize, DEFAULT_INDICATOR_SIZE);
        } finally {
            // Recycling in finally returns the TypedArray even if an attribute read throws.
            typedArray.recycle();
        }
    }

    /**
     * init paint.
     */
    private void init() {
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(selectColor);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);//填充颜色（点的颜色）
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // Each bar except the selected one adds indicatorSize plus one gap, and the selected bar
        // adds indicatorMaxWidth. At density 2 with the defaults (20px gap, 20px size, 60px max)
        // and 5 pages, this is 4*20 + 4*20 + 60 = 220px. With 0 pages it is just
        // indicatorMaxWidth.
        int resultWidth = Math.max(0, mCount - 1) * indicatorPadding + Math.max(0, mCount - 1) * indicatorSize + indicatorMaxWidth;

        // The computed width is used only under AT_MOST (wrap_content); EXACTLY and UNSPECIFIED
        // take the spec size. Height is always one bar plus vertical padding.
        if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(resultWidth + paddingLeft + paddingRight, indicatorSize + paddingTop + paddingBottom);
        } else {
            setMeasuredDimension(widthSize, indicatorSize + paddingTop + paddingBottom);
        }
    }

    // 指示器能滑动的是根据XBanner能滑过的页数和点击滑动的层面而定,不是像viewPager随着dragging变化而变
    private float positionOffset;
    private final float SEMI_CIRCLE_SIROKE = 0.5f;//指示器边的圆滑程度
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            //向左滑动 offset 从0~1
            positionOffset = offset;
        }

        @Override
        public void onPageSelected(int position) {
            // Only a page selection triggers a redraw, so the bars jump between pages rather than
            // following the drag offset.
            mPosition = position;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * A null banner is ignored entirely, and a negative count is clamped to 0. requestLayout is
     * needed because the measured width depends on mCount.
     */
    public void bindWithBanner(int count, XBanner banner) {
        if (banner != null) {
            mCount = Math.max(0, count);
            this.banner = banner;
            //给banner设置监听
            banner.setOnPageChangeListener(mOnPageChangeListener);
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        float startX = paddingLeft;
        for (int i = 0; i < mCount; i++) {
            // For example, with mPosition 2 only bar 2 is drawn at indicatorMaxWidth, and every
            // later bar shifts right by the extra width.
            float width = mPosition == i ? indicatorMaxWidth : indicatorSize;//选中点长一点
            RectF rectF = new RectF(startX, paddingTop, startX + width, indicatorSize + paddingTop);
            // A corner radius of half the bar height gives each bar semicircular ends.
            canvas.drawRoundRect(rectF, indicatorSize * SEMI_CIRCLE_SIROKE, indicatorSize * SEMI_CIRCLE_SIROKE, mPosition == i ? selectPaint : mPaint);
            startX += width;
            // No gap is added after the last bar, which matches the (mCount - 1) gaps counted in
            // onMeasure.
            startX += i == mCount - 1 ? 0 : indicatorPadding;
        }
    }

}
