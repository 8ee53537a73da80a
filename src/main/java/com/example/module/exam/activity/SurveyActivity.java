/*
 * Shows a paged list of surveys in a pull-to-refresh list, and the back bar closes the screen. A
 * presenter is asked for one page of ROWS items. Its reply arrives in loadSurveyListSuccess or
 * loadSurveyListError, which read the shared page counter to decide whether to replace or extend
 * the adapter's rows and which refresh-layout call to finish. Refresh and each return to the
 * screen reset page to 1, load-more increments it, and a failed load-more steps it back. The other
 * ExamFragmentContract.View methods do nothing or return false.
 */
package com.example.module.exam.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.refresh.OnRefreshLoadMoreListener;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.exam.R;
import com.example.module.exam.adapter.SurveyListAdapter;
import com.example.module.exam.bean.ExamInfoBean;
import com.example.module.exam.bean.SurveyInfoBean;
import com.example.module.exam.data.ExamFragmentContract;
import com.example.module.exam.data.ExamFragmentPresenter;

import java.util.List;

@Route(path = "/exam/SurveyActivity")
public class SurveyActivity extends BaseActivity implements ExamFragmentContract.View, OnRefreshLoadMoreListener {

    /**
     * 1-based number of the page last requested. The success and error handlers compare it with 1
     * to tell a refresh from a load-more, so it must be set before the request is sent.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int ROWS = 10;
    private RecyclerView recyclerView;
    RelativeLayout backRat;
    private SurveyListAdapter mAdapter;
    private ExamFragmentPresenter mPresenter;
    private RefreshLoadLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        initViews();
        initListener();
        // This must run before loadDatas and before onResume, because both call mPresenter.
        initPresenter();
        loadDatas();
    }

    private void initViews() {
        backRat =  findViewById(R.id.backRat);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SurveyListAdapter(this);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back (e.g. from a survey just answered) reloads from page 1, which replaces the
        // list, so the Flag states refresh and no page is appended twice.
        page = 1;
        // Calls the presenter directly with the reset page, the same request loadDatas makes.
        mPresenter.getSurveyListRequest(page, ROWS);
    }

    private void initPresenter() {
        mPresenter = new ExamFragmentPresenter(this);
    }

    public void loadDatas() {
        mPresenter.getSurveyListRequest(page, ROWS);
    }

    private void initListener() {

    }

    @Override
    public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
        // The page is advanced before the request so that the reply is treated as an append. For
        // example, page 2 becomes 3, and a failure puts it back to 2.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
        page = 1;
        loadDatas();
    }

    @Override
    public void refresh(List<ExamInfoBean> examInfoBeanList) {

    }

    @Override
    public void load(List<ExamInfoBean> examInfoBeanList) {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showNormal() {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setPresenter(ExamFragmentContract.Presenter presenter) {

    }

    @Override
    public void showLoadedFail(String errorCode, String message) {

    }

    @Override
    public void loadSurveyListSuccess(List<SurveyInfoBean> surveyInfoBeans) {
        // A reply to page 1 replaces the adapter's rows, and a reply to a later page appends to
        // them.
        if (page == 1) {
            mAdapter.addAllAfterClear(surveyInfoBeans);
            // 刷新完成
            refreshLayout.finishRefresh(true, surveyInfoBeans.isEmpty());
        } else {
            mAdapter.addAll(surveyInfoBeans);
            // The flag is true only when the page held at least one row, so an empty page passes
            // false.
            refreshLayout.finishLoadMore(true, !surveyInfoBeans.isEmpty());
        }
    }

    @Override
    public void loadSurveyListError(int code, String message) {
        // 刷新失败
        if (code == 401) {
            // The dialog is shown in addition to the normal failure handling below, not instead of
            // it.
            DialogShowUtils.showLoginOutDialog(SurveyActivity.this);
        }
        // The page value tells which refresh-layout action is still pending and must be finished.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            // 加载更多失败：页码退回，下次仍取这一页
            page--;
            refreshLayout.finishLoadMore(false);
        }
        // Every failure, including a 401, also shows the server's message as a long toast.
        ToastUtils.showLongToast(message);
    }
}
