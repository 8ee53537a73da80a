/*
 * Converts dp to pixels with the screen density and rounds positive values to the nearest pixel: 3
 * dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
 */
package com.example.module.common.utils;

import android.content.Context;

public class DensityUtil {

    /** dp 转 px */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
