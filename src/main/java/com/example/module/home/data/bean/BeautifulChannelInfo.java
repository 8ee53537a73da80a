/*
 * Read-only channel entry in a flat array; pairing Id with ParentId lets callers rebuild the
 * channel levels, and Type tells which kind of content a channel holds.
 */
package com.example.module.home.data.bean;

/**
 * 频道（Beautifulshunde 的 Data[]）；ParentId 为 0 的是第一级，Type：1 文章，2 课程
 */
public class BeautifulChannelInfo {
    private int Id;
    private int ParentId;
    private int Type;
    private String Name;

    public int getId() {
        return Id;
    }

    public int getParentId() {
        return ParentId;
    }

    public int getType() {
        return Type;
    }

    public String getName() {
        return Name;
    }
}
