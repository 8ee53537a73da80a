package com.example.module.common.utils;

public class TimeUtil {

    /** 分钟数转为“X小时Y分钟” */
    public static String m2HM(int minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }
}
