/*
 * Read-only attachment record parsed from JSON. Being Serializable, it can be put into an Intent
 * extra.
 */
package com.example.module.trainclass.bean;

import java.io.Serializable;

/**
 * 培训班附件（培训班详情与日程的 listLink）
 */
public class PxEnclosure implements Serializable {
    private String Name;// 附件名称
    private String Url;// 附件地址（站内相对路径）

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }
}
