/*
 * Gathers shared string constants in one place: three short plain keys and the full request
 * addresses for article channels, articles, book sorts, books, book chapters, hot-search history
 * and notices.
 */
package com.example.module_article;

/**
 * Holds only static final strings. Addresses that end in a question mark expect their query
 * parameters to be appended directly after them. The others end at the method name.
 */
public class Constants {
    /**
     * These three keys are plain tags, not addresses, and nothing in this class reads them.
     */
    public static final String ORDINARY = "ordinary";
    public static final String NEWS_HOT = "newsHot";
    public static final String CADRE_EDUCATION_NEWS = "cadreEducationNews";
    //获取文章二级二级分类列表
    public static final String GET_ARTICLE_CHANNEL_LIST = "https://www.edu-portal.example/api/apptraining/GetArticleChannelInfoList?";
    //获取文章列表
    public static final String GET_ARTICLE_LIST = "https://www.edu-portal.example/api/apptraining/GetArticleInfoList?";
    //获取书籍分类
    public static final String GET_BOOK_SORT = "https://www.edu-portal.example/api/apptraining/GetBookSort";
    //获取图书信息列表
    public static final String GET_BOOKINFO_LIST = "https://www.edu-portal.example/api/apptraining/GetBookInfoList";
    //查询热搜历史记录
    public static final String GET_HOT_SEARCH_HISTORY = "https://www.edu-portal.example/api/appguid/GetHotSearchHistory?";
    //获取通知类型列表
    public static final String GET_NOTICE_TYPE_LIST = "https://www.edu-portal.example/api/apptraining/GetNoticeType";
    //获取通知列表
    public static final String GET_NOTICE_LIST = "https://www.edu-portal.example/api/apptraining/GetNoticeInfoList?";
    //获取用户通知信息
    public static final String GET_USER_NOTICE_LIST = "https://www.edu-portal.example/api/apptraining/GetUserNotice";
    //获取图书的章节列表
    public static final String GET_BOOKCHAPTERINFO_LIST = "https://www.edu-portal.example/api/apptraining/GetBookChapterInfoList";

}
