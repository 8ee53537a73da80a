/*
 * Contract for loading hot search keywords. The callback receives a keyword list, a request to log
 * in again, or a plain error.
 */
package com.example.module_article.data;

import com.example.module_article.bean.HotSearchHistory;

import java.util.List;

public interface HotSearchHistorySource {

    void getHotSearchHistory(HotSearchHistoryCallback callback);

    interface HotSearchHistoryCallback {
        void reLogin();

        void onGetHotSearchHistorySuccess(List<HotSearchHistory> histories);

        void onGetHotSearchHistoryError();
    }
}
