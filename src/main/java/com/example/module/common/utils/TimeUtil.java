/*
 * Formats durations and the current time, and places the current moment relative to a start and an
 * end time.
 */
package com.example.module.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /** 分钟数转为“X小时Y分钟” */
    public static String m2HM(int minutes) {
        // Below 60, including zero and negatives, only minutes are shown; 125 gives "2小时5分钟", and
        // 120 gives "2小时" with no minute part.
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }

    /** 当前时间 "yyyy-MM-dd HH:mm:ss" */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 当前时间，按给定格式 */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 考试/调研时间窗口："yyyy-MM-dd HH:mm:ss"（或只有日期）。
     * 返回 -1 未开始，1 进行中，-2 已结束；时间读不出时按进行中
     */
    public static int compareExamTime(String start, String end) {
        long now = System.currentTimeMillis();
        Date startDate = parse(start);
        Date endDate = parse(end);
        // Start is checked first, so a start still ahead gives -1 even if the end has passed; a
        // null or unreadable bound is skipped.
        if (startDate != null && now < startDate.getTime()) {
            return -1;
        }
        if (endDate != null && now > endDate.getTime()) {
            return -2;
        }
        return 1;
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        // Longer than 10 characters is read as date plus time, anything shorter as a date only,
        // which parses to midnight at the start of that day; a 'T' separator becomes a space
        // first.
        String pattern = time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern).parse(time.replace('T', ' '));
        } catch (ParseException e) {
            return null;
        }
    }
}
