package com.example.module.trainclass.widght;

/**
 * 刻度类型
 */

public interface TickMarkType {

    /**
     * Plain int constants, not an enum. Keep the values 0 to 3 distinct.
     */
    int NONE = 0, OVAL = 1, SQUARE = 2, DIVIDER = 3;
}
