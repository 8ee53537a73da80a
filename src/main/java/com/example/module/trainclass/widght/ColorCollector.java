/*
 * Callback that receives an array of section track colours and returns a boolean result.
 */
package com.example.module.trainclass.widght;

import android.support.annotation.ColorInt;

/**
 * 颜色收集器
 */

public interface ColorCollector {

    boolean collectSectionTrackColor(@ColorInt int[] backgroundTrackSectionColors);
}
