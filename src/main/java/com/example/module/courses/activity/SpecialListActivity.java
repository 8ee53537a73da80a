/*
 * Shows a paged list of special topics inside a `SmartRefreshLayout` that supports both
 * pull-to-refresh and load-more. Both gestures call back into this activity, which sets `page` and
 * asks the presenter for that page as a string. The presenter answers through
 * `loadSpecialListSuccess` or `loadSpecialListError`. Both answers hand the current `page`, the
 * refresh layout, the adapter and the empty view to `RefreshAndLoadMoreFinish`. The error helper
 * returns a page value, which replaces `page`.
 */
package com.example.module.courses.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.RefreshAndLoadMoreFinish;
import com.example.module.courses.R;
import com.example.module.courses.adapter.SpecialListAdapter;
import com.example.module.courses.contract.GetCouresSpecialContract;
import com.example.module.courses.data.bean.SpecialListBean;
import com.example.module.courses.presenter.GetCourseSpecialPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ezy.ui.layout.LoadingLayout;

import java.util.List;

@Route(path = "/courses/SpecialListActivity")
public class SpecialListActivity extends BaseActivity implements GetCouresSpecialContract.View, OnRefreshLoadMoreListener {
    private RelativeLayout specialBackRat;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingLayout emptyView;
    private SpecialListAdapter adapter;
    private GetCourseSpecialPresenter presenter;
    /**
     * Page to request next, counting from 1. It is sent to the presenter as a decimal string.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speciallist);
        // `initDatas` runs first, so the presenter exists before `initViews` starts the automatic
        // refresh and registers the listeners that use it.
        initDatas();
        initViews();
        initListers();
    }

    private void initViews() {
        specialBackRat = findViewById(R.id.specialBackRat);
        refreshLayout = findViewById(R.id.refreshLayout);
        // `autoRefresh` starts the refresh animation and the first load, so the screen fetches
        // page 1 without a user gesture.
        refreshLayout.autoRefresh();
        emptyView = findViewById(R.id.emptyView);
        // The empty state is shown until a result arrives.
        emptyView.showEmpty();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SpecialListActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SpecialListAdapter(SpecialListActivity.this);
        recyclerView.setAdapter(adapter);

        //设置监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void initDatas() {
        presenter = new GetCourseSpecialPresenter(this);
    }

    private void initListers() {
        specialBackRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setPresenter(GetCouresSpecialContract.Presenter presenter) {

    }

    @Override
    public void loadSpecialListSuccess(List<SpecialListBean> specialListBeans) {
        // Finishing the refresh or load-more and filling the adapter and empty view are left to
        // the shared helper, which receives the page that was requested.
        RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page,refreshLayout, specialListBeans, adapter, emptyView);

    }

    @Override
    public void loadSpecialListError(int code, String message) {
        // The helper decides which page to keep after a failure, and its return value is stored so
        // the next load-more asks for the right page.
        page = RefreshAndLoadMoreFinish.finishRefreshAndLoadMoreError(page,refreshLayout,emptyView,code,message,this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The page is advanced before the request, so the number sent and the page the callbacks
        // see match. For example, after the first page, a load-more sends "2".
        page++;
        presenter.getSpecialListRequest(page+"");
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // A refresh always restarts from the first page.
        page = 1;
        presenter.getSpecialListRequest(page+"");
    }
}
