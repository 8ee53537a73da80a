/*
 * Read-only entry for one live session, with snake_case field names reachable only through
 * getters.
 */
package com.example.module.home.data.bean;

/**
 * 直播（GetWebInarList 的 Data.data.lists[]）；status：1 直播中，2 未开始，3 已结束，4、5 回放
 */
public class LiveListBean {
    private int webinar_id;
    private String subject;
    private String thumb;
    /**
     * start_time is kept as raw text and status as a plain int, so any date parsing or mapping of
     * a status to a label is left to the caller.
     */
    private String start_time;
    private int status;
    private String desc;

    public int getWebinar_id() {
        return webinar_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getThumb() {
        return thumb;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
