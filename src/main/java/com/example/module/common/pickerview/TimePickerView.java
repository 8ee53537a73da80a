/*
 * Wraps a Dialog with a year-only NumberPicker. The constructor sets the 1970–2100 range, starts
 * on the current year and wires the cancel and confirm buttons. setTime moves the wheel, and
 * confirm closes the dialog and passes the chosen year to the listener as a Date.
 */
package com.example.module.common.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.module.common.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器（底部弹出的对话框，滚轮选择，按确定回调所选时间）
 */
public class TimePickerView {

    /** 选择的时间部分 */
    public enum Type {
        YEAR
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1970;
    private static final int END_YEAR = 2100;

    private final Dialog dialog;
    private final NumberPicker yearPicker;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.pickerview_time);
        yearPicker = dialog.findViewById(R.id.picker_year);
        yearPicker.setMinValue(START_YEAR);
        yearPicker.setMaxValue(END_YEAR);
        // With wrapping off, the wheel stops at both ends instead of cycling from 2100 back to
        // 1970.
        yearPicker.setWrapSelectorWheel(false);
        setTime(new Date());
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onTimeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear drops the current date and time, so the result is midnight at the
                    // start of January 1 of the chosen year in the default time zone.
                    calendar.clear();
                    calendar.set(Calendar.YEAR, yearPicker.getValue());
                    onTimeSelectListener.onTimeSelect(calendar.getTime());
                }
            }
        });
    }

    public void setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.picker_title)).setText(title);
    }

    /** 滚轮停在这个时间 */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the year is read from the date. With wrapping off, NumberPicker holds a year
        // outside its range at the nearer end.
        yearPicker.setValue(calendar.get(Calendar.YEAR));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.onTimeSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }
}
