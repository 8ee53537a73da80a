/*
 * Read-only book entry parsed from JSON: a numeric id, the book name, and BookImg, AutoName and
 * CreateTime, all three kept as strings as received.
 */
package com.example.module_article.bean;

/**
 * 电子书（GetBookInfoList 的 Data.List[]）
 */
public class BookInfoList {
    private int BookNameId;
    private String BookName;
    private String BookImg;
    private String AutoName;
    private String CreateTime;

    public int getBookNameId() {
        return BookNameId;
    }

    public String getBookName() {
        return BookName;
    }

    public String getBookImg() {
        return BookImg;
    }

    public String getAutoName() {
        return AutoName;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
