/*
 * Opens a TimePickerView of the given type and reports the chosen moment as text formatted with
 * the caller's pattern.
 */
package com.example.module.common.utils;

import android.app.Activity;

import com.example.module.common.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 弹出选择器
 */
public class PickerUtil {

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    /**
     * 弹出时间选择器，选中后按 format 格式化回调
     *
     * @param title 选择器标题，"" 为不显示
     */
    public static void alertTimerPicker(Activity activity, TimePickerView.Type type, final String format, String title, final TimerPickerCallBack callBack) {
        TimePickerView pickerView = new TimePickerView(activity, type);
        // The title is passed through unchanged; per the parameter note, an empty string shows no
        // title.
        pickerView.setTitle(title);
        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A new SimpleDateFormat in the default locale is built per selection, so an
                // invalid pattern throws only here, when the user confirms; callBack must be
                // non-null.
                callBack.onTimeSelect(new SimpleDateFormat(format).format(date));
            }
        });
        pickerView.show();
    }
}
