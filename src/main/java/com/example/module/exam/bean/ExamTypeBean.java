/*
 * Plain read-only holder for one exam category's id, parent id and display name.
 */
package com.example.module.exam.bean;

/**
 * 考试分类（GetExamType 的 Data.List 一行），ParentId 为 0 的是第一级
 */
public class ExamTypeBean {
    private int TypeId;
    private int ParentId;
    private String TypeName;

    public int getTypeId() {
        return TypeId;
    }

    public int getParentId() {
        return ParentId;
    }

    public String getTypeName() {
        return TypeName;
    }
}
