/*
 * Plain holder for one course channel's id, parent id and display name, exposed only through
 * getters.
 */
package com.example.module.courses.data.bean;

/**
 * 课程频道（GetChannelInfoList 的 Data.List[]）；ParentId 为 0 的是第一级
 */
public class CourseChannelBean {
    private int ChannelId;
    private int ParentId;
    private String ChannelName;

    public int getChannelId() {
        return ChannelId;
    }

    public int getParentId() {
        return ParentId;
    }

    public String getChannelName() {
        return ChannelName;
    }
}
