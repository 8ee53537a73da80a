package com.example.module_article.bean;

/**
 * 文章，与首页模块的文章同一结构
 */
public class ArticleInfo extends com.example.module.home.data.bean.ArticleInfo {
}
