/*
 * Read-only chapter entry parsed from JSON, holding only the chapter name.
 */
package com.example.module_article.bean;

/**
 * 电子书的章节（GetBookChapterInfoList 的 Data.List[]）
 */
public class BookNoteInfoList {
    private String ChapterName;

    public String getChapterName() {
        return ChapterName;
    }
}
