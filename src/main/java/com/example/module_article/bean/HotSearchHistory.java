/*
 * Read-only hot search entry parsed from JSON, holding one keyword.
 */
package com.example.module_article.bean;

/**
 * 热门搜索词（GetHotSearchHistory 的 Data.ListData[]）
 */
public class HotSearchHistory {
    private String Keyword;

    public String getKeyword() {
        return Keyword;
    }
}
