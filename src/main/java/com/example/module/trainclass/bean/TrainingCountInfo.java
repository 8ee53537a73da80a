/*
 * Read-only count of classes in one category, parsed from JSON as a name and a number.
 */
package com.example.module.trainclass.bean;

/**
 * 培训档案：按类别统计的培训班数
 */
public class TrainingCountInfo {
    private String Name;// 类别名称
    private int Count;// 培训班数

    public String getName() {
        return Name;
    }

    public int getCount() {
        return Count;
    }
}
