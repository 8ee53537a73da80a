/*
 * Integer constants for indicator styles, NONE (0) through CUSTOM (4).
 */
package com.example.module.trainclass.widght;

/**
 * ProgressIndicator的类型
 */

public interface IndicatorType {

    int NONE = 0, CIRCULAR_BUBBLE = 1, ROUNDED_RECTANGLE = 2, RECTANGLE = 3, CUSTOM = 4;
}
