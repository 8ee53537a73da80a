/*
 * Mutable holder for one progress-change snapshot of a seek bar; the constructor sets only the
 * bar, and same-package code fills the rest.
 */
package com.example.module.trainclass.widght;

/**
 * 进度信息
 */

public class SeekParams {

    public IndicatorSeekBar seekBar;

    public int progress;

    public float progressFloat;

    public boolean fromUser;

    public String tickText;

    public int thumbPosition;


    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
