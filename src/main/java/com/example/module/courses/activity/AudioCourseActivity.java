/*
 * Shows a paged, pull-to-refresh list of audio channel courses. loadData builds the presenter
 * before initViews runs, so the presenter exists when autoRefresh leads to onRefresh. onRefresh
 * and onLoadMore both send a request with the shared page counter and ROWS. The presenter answers
 * through loadAudioDataSuccess or loadAudioDataError, and both hand the current page, the refresh
 * layout and the empty view to RefreshAndLoadMoreFinish, which ends the refresh or load-more
 * state.
 */
package com.example.module.courses.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.ChannelBean;
import com.example.module.common.utils.RefreshAndLoadMoreFinish;
import com.example.module.courses.R;
import com.example.module.courses.adapter.AudioChannalCourseAdapter;
import com.example.module.courses.contract.GetAudioCourseInfoListContract;
import com.example.module.courses.presenter.GetAudioCourseInfoListPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ezy.ui.layout.LoadingLayout;

import java.util.List;

@Route(path = "/courses/AudioCourseActivity")
public class AudioCourseActivity extends BaseActivity implements GetAudioCourseInfoListContract.View, OnRefreshLoadMoreListener {
    private Context mContext;
    private RelativeLayout courseBackRl;
    private RelativeLayout specialBackRat;
    private GetAudioCourseInfoListPresenter coursePresenter;
    private SmartRefreshLayout refreshLayout;
    private LoadingLayout emptyView;
    private RecyclerView recyclerView;
    /**
     * 1-based page number of the latest request; onRefresh resets it to 1 and onLoadMore raises it
     * before requesting.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int ROWS = 10;
    private AudioChannalCourseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiocourse);

        mContext = this;
        loadData();
        initViews();
        initOnListener();
    }

    private void initViews() {
        courseBackRl = findViewById(R.id.courseBackRl);
        specialBackRat = findViewById(R.id.specialBackRat);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Starts the first refresh; the listener that turns it into a page-1 request is attached
        // at the end of this method.
        refreshLayout.autoRefresh();

        emptyView= findViewById(R.id.emptyView);
        // The empty state is shown until the first result arrives.
        emptyView.showEmpty();

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AudioChannalCourseAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    public void initOnListener() {
        courseBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadData() {
        coursePresenter = new GetAudioCourseInfoListPresenter(this);
    }


    @Override
    public void loadAudioDataSuccess(List<ChannelBean> channelBeanList) {
        // The helper receives page so it can tell a first page from a later one when it fills the
        // adapter.
        RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page,refreshLayout,channelBeanList,adapter,emptyView);
    }

    @Override
    public void loadAudioDataError(int code, String errorInfo) {
        // The helper's return value replaces page, so after a failure the helper decides which
        // page the next load-more builds on.
        page = RefreshAndLoadMoreFinish.finishRefreshAndLoadMoreError(page,refreshLayout, emptyView,code,errorInfo,this);
    }


    @Override
    public void setPresenter(GetAudioCourseInfoListContract.Presenter presenter) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request, so the callbacks see the page that was asked for; with ROWS
        // 10, page 3 asks for the third block of ten.
        page = page + 1;
        // Both requests in this class pass an empty string as the first argument.
        coursePresenter.getAudioCourseInfoList("",page,ROWS);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        coursePresenter.getAudioCourseInfoList("",page,ROWS);
    }
}
