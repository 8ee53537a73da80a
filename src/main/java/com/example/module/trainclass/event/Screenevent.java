/*
 * Immutable event telling listeners to open or close a filter panel, tagged with a type string
 * that names the sending page.
 */
package com.example.module.trainclass.event;

/**
 * 筛选面板打开/关闭：type 为发出事件的页面
 */
public class Screenevent {
    private String type;
    private boolean show;

    public Screenevent(String type, boolean show) {
        this.type = type;
        this.show = show;
    }

    public String getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }
}
