/*
 * Listener for progress changes, delivered as SeekParams, and for touch tracking starting and
 * stopping.
 */
package com.example.module.trainclass.widght;

/**
 * 进度改变监听
 */

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
