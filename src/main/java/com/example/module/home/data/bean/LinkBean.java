/*
 * Read-only banner entry with four string fields and getters only; Type is a String, not an int,
 * so any check against it must compare text.
 */
package com.example.module.home.data.bean;

/**
 * 首页轮播图的一项（GetLink 的 Data[]）；Type 决定点击后去哪里
 */
public class LinkBean {
    private String Icon;
    private String Url;
    private String Type;
    private String Name;

    public String getIcon() {
        return Icon;
    }

    public String getUrl() {
        return Url;
    }

    public String getType() {
        return Type;
    }

    public String getName() {
        return Name;
    }
}
