/*
 * Exam search screen: the search button reads the typed keyword, rejects empty input with a toast,
 * and otherwise reveals the ExamListView and asks it to load results for that keyword. A back area
 * closes the screen.
 */
package com.example.module.exam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.ToastUtils;
import com.example.module.exam.R;
import com.example.module.exam.widget.ExamListView;

/**
 * 考试搜索：输入关键字后在 ExamListView 里列出标题匹配的考试，没有匹配时显示空状态
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mySearchBackRl;
    private EditText searchET;
    private Button btSearch;
    private ExamListView examSearchLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_search);
        initViews();
    }

    private void initViews() {
        mySearchBackRl = findViewById(R.id.mySearchBackRl);
        searchET = findViewById(R.id.searchET);
        btSearch = findViewById(R.id.bt_search);
        examSearchLv = findViewById(R.id.exam_search_Lv);
        btSearch.setOnClickListener(this);
        mySearchBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        String keyWord = searchET.getText().toString();
        // Only the exactly empty string is rejected; the keyword is not trimmed, so
        // whitespace-only text is searched as typed.
        if ("".equals(keyWord)) {
            ToastUtils.showLongToast("请输入搜索内容");
            return;
        }
        // 列表在第一次搜索后才显示
        examSearchLv.setVisibility(View.VISIBLE);
        // Keyword and refresh flag are set before loadData, so the load runs with both in place;
        // every new search repeats all three steps.
        examSearchLv.setKeyWord(keyWord);
        examSearchLv.setRefresh(true);
        examSearchLv.loadData();
    }
}
