/*
 * Subclasses the common rating bar unchanged, so this module's layouts can name a class of their
 * own.
 */
package com.example.module_video.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频模块布局里用的评分条，与公共 MyRatingBar 同一个控件
 */
public class MyRatingBar extends com.example.module.common.widget.MyRatingBar {

    public MyRatingBar(Context context) {
        super(context);
    }

    /**
     * Used when the bar is inflated from XML.
     */
    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
