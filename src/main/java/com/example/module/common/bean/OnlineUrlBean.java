/*
 * Read-only, serializable play address. Nothing in the class sets its values, so they are filled
 * by reflection.
 */
package com.example.module.common.bean;

import java.io.Serializable;

/**
 * 课程的播放地址，Quality 为清晰度
 */
public class OnlineUrlBean implements Serializable {
    private int Quality;
    private String Url;

    public int getQuality() {
        return Quality;
    }

    public String getUrl() {
        return Url;
    }
}
