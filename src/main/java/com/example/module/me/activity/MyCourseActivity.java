/*
 * Lists the user's courses ten per page in a refresh-and-load-more list, fetching through the home
 * data source with the current page number. Pull-to-refresh resets to page 1, and load-more
 * increments the page before fetching. A shared helper finishes the refresh state and fills the
 * adapter and empty view from the result. On error the page field is overwritten with that
 * helper's return value.
 */
package com.example.module.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.module.common.adapter.MyCourseListAdapter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.utils.RefreshAndLoadMoreFinish;
import com.example.module.home.interfaces.HomeCallBack;
import com.example.module.home.source.HomeModuleDataSource;
import com.example.module.me.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ezy.ui.layout.LoadingLayout;

import java.util.List;

/**
 * 我的课程：用户选学的课程，分页，点击按课程类型打开
 */
@Route(path = "/me/MyCourseActivity")
public class MyCourseActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    /**
     * Page size sent with every request as the row count.
     */
    private static final int ROWS = 10;
    private SmartRefreshLayout refreshLayout;
    private LoadingLayout emptyView;
    private MyCourseListAdapter adapter;
    private final HomeModuleDataSource source = new HomeModuleDataSource();
    /**
     * 1-based page number shared by the initial load, refresh and load-more.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        findViewById(R.id.myCourseBackRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.emptyView);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCourseListAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        getMyCourses();
    }

    private void getMyCourses() {
        // Numbers are passed as strings; for example, page 3 with 10 rows sends "3" and "10".
        source.requestMyCourseList(String.valueOf(page), String.valueOf(ROWS), "", new HomeCallBack.GetCourseListCallback() {
            @Override
            public void onCourseListSuccess(List<CourseInfoBean> courseInfoBeanList) {
                // page is passed through, so the helper knows which page these rows belong to.
                RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page, refreshLayout, courseInfoBeanList, adapter, emptyView);
            }

            @Override
            public void onCourseListError(int type, String message) {
                // The helper's return replaces page, so whatever it decides for the failed page
                // carries into the next load-more.
                page = RefreshAndLoadMoreFinish.finishRefreshAndLoadMoreError(page, refreshLayout, emptyView, type, message, MyCourseActivity.this);
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before fetching, so a refresh always reloads from the first page.
        page = 1;
        getMyCourses();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request: after the first page, a load-more asks for page 2.
        page++;
        getMyCourses();
    }
}
