/*
 * Screen that shows hot search keywords in a plain text list. It builds an empty adapter, starts
 * the remote request during onCreate, and acts as that request's callback. Keywords are appended
 * as they arrive. An expired login opens the logout dialog, and an error shows a toast.
 */
package com.example.module_article.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module_article.R;
import com.example.module_article.bean.HotSearchHistory;
import com.example.module_article.data.HotSearchHistorySource;
import com.example.module_article.data.RemoteHotSearchHistorySource;

import java.util.List;

/**
 * 热门搜索
 */
public class SearchHisActivity extends BaseActivity implements HotSearchHistorySource.HotSearchHistoryCallback {
    private ArrayAdapter<String> hotSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_his);
        findViewById(R.id.searchHisBackRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created before the request starts, so the success callback always has an adapter to add
        // to.
        hotSearchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.hotSearchLv)).setAdapter(hotSearchAdapter);
        new RemoteHotSearchHistorySource().getHotSearchHistory(this);
    }

    @Override
    public void reLogin() {
        DialogShowUtils.showLoginOutDialog(this);
    }

    @Override
    public void onGetHotSearchHistorySuccess(List<HotSearchHistory> histories) {
        for (HotSearchHistory history : histories) {
            // ArrayAdapter.add notifies the list by default, so rows appear without a separate
            // refresh call.
            hotSearchAdapter.add(history.getKeyword());
        }
    }

    @Override
    public void onGetHotSearchHistoryError() {
        // On error the list stays as it was, empty unless keywords were added earlier.
        ToastUtils.showShortToast("获取热门搜索失败");
    }
}
