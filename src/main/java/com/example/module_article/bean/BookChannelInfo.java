/*
 * Read-only book category parsed from JSON. ParentId points at another category's BookTypeId,
 * which lets a flat list form a tree.
 */
package com.example.module_article.bean;

/**
 * 电子书分类（GetBookSort 的 Data[]）；ParentId 为 -1 的是第一级
 */
public class BookChannelInfo {
    private int BookTypeId;
    private int ParentId;
    private String BookTypeName;

    public int getBookTypeId() {
        return BookTypeId;
    }

    public int getParentId() {
        return ParentId;
    }

    public String getBookTypeName() {
        return BookTypeName;
    }
}
