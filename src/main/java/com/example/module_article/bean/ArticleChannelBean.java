/*
 * Read-only channel node parsed from JSON. ParentId links a child to its parent's Id, so a flat
 * list can be arranged into levels.
 */
package com.example.module_article.bean;

/**
 * 资讯频道（GetArticleChannelInfoList 的 Data.List[]）；ParentId 为 0 的是第一级
 */
public class ArticleChannelBean {
    private int Id;
    private int ParentId;
    private String Name;

    public int getId() {
        return Id;
    }

    public int getParentId() {
        return ParentId;
    }

    public String getName() {
        return Name;
    }
}
