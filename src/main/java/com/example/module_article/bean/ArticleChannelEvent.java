/*
 * Carries a pair of strings, a channel ID and a category code, which the constructor sets
 * together. Both fields are public and also have accessors, so either route reads and writes the
 * same value.
 */
package com.example.module_article.bean;

public class ArticleChannelEvent {
    public String mCurrentChannelID;
    public String CategoryCode;

    public ArticleChannelEvent(String currentChannelID, String CategoryCode) {
        mCurrentChannelID = currentChannelID;
        this.CategoryCode = CategoryCode;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        CategoryCode = categoryCode;
    }

    public String getmCurrentChannelID() {
        return mCurrentChannelID;
    }

    public void setmCurrentChannelID(String mCurrentChannelID) {
        this.mCurrentChannelID = mCurrentChannelID;
    }
}
