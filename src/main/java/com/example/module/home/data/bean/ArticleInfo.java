/*
 * Read-only holder for one article entry: five private fields exposed only through getters, with
 * no constructor or setters, so values can only be set by reflection, such as by a JSON library.
 */
package com.example.module.home.data.bean;

/**
 * 文章（GetArticleInfoList 的 Data.List[]）；ArticleContent 为文章页面地址
 */
public class ArticleInfo {
    private String ArticleTitle;
    private String ArticleImg;
    private String ArticleContent;
    private String ArticleCreateDate;
    /**
     * An int, so it reads as 0 when the entry carries no count.
     */
    private int ClickCount;

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public String getArticleImg() {
        return ArticleImg;
    }

    public String getArticleContent() {
        return ArticleContent;
    }

    public String getArticleCreateDate() {
        return ArticleCreateDate;
    }

    public int getClickCount() {
        return ClickCount;
    }
}
