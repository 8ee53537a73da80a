/*
 * Custom FrameLayout that shows a paged exam list and serves as the view side of the exam list
 * contract. loadData, pull-to-refresh (onRefresh) and scroll-to-end (onLoadMore) each ask the
 * presenter for one page, using the shared page, size, type, examType and keyWord fields. The
 * presenter reports back through refresh, load, showLoadedFail or showError. Before a load-more
 * request the page counter is moved forward, and on failure it is moved back, so a retry asks for
 * the same page. mActive follows window attachment and is what isActive reports.
 */
package com.example.module.exam.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.exam.R;
import com.example.module.exam.adapter.ExamListAdapter;
import com.example.module.exam.bean.ExamInfoBean;
import com.example.module.exam.bean.SurveyInfoBean;
import com.example.module.exam.data.ExamFragmentContract;
import com.example.module.exam.data.ExamFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装试卷列表的自定义View
 */
public class ExamListView extends FrameLayout implements ExamFragmentContract.View, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Mirrors the adapter contents: refresh clears it along with the adapter, and load adds to it.
     */
    private ArrayList<ExamInfoBean> mData;
    private ExamListAdapter mExamListAdapter;
    private EasyRecyclerView mExamRecyclerView;
    private ExamFragmentContract.Presenter mExamFragmentPresenter;

    /**
     * One-based page counter. loadData and onRefresh reset it to 1, onLoadMore increments it, and
     * the failure callbacks decrement it but never below 1.
     */
    private int page = 1;
    private int size = 10;
    /**
     * These filters are passed unchanged with every request, so a setter only takes effect on the
     * next loadData, refresh or load-more.
     */
    private String type = "";
    private String examType = "";
    private String keyWord = "";
    private AlertDialog alertDialog;
    /**
     * Set true by initView and onAttachedToWindow and false after detach, so isActive tells the
     * presenter whether the view is still on screen.
     */
    private boolean mActive;
    private ImageView noDataIv;

    public void setType(String type) {
        this.type = type;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public ExamListView(Context context) {
        super(context);
        initView();
    }

    public ExamListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_examlist_content, this);
        noDataIv = findViewById(R.id.noDataIv);
        mExamRecyclerView = findViewById(R.id.exam_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mExamRecyclerView.setLayoutManager(linearLayoutManager);
        mExamListAdapter = new ExamListAdapter(getContext());
        mExamRecyclerView.setAdapterWithProgress(mExamListAdapter);
        mExamRecyclerView.setRefreshingColor(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), android.R.color.holo_blue_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light));
        mExamListAdapter.setNoMore(R.layout.layout_load_no_more);
        // Registers this view as the load-more listener. When the list reaches its footer, the
        // adapter calls onLoadMore.
        mExamRecyclerView.setOnLoadMoreListener(R.layout.layout_load_more_common, mExamListAdapter, this);
        mExamRecyclerView.setRefreshListener(this);
        mExamListAdapter.setError(R.layout.layout_load_error);
        mExamRecyclerView.setRefreshListener(this);
        mData = new ArrayList<>();
        mActive = true;
    }


    /**
     * 加载试卷列表数据
     */
    public void loadData() {
        // Resets the page so a reload always starts at the first page, even after several
        // load-more rounds.
        page = 1;
        // A presenter is created here only if setPresenter supplied none. onRefresh and onLoadMore
        // use the field without a check, so one of these two must run before any swipe or scroll.
        if (mExamFragmentPresenter == null) {
            mExamFragmentPresenter = new ExamFragmentPresenter(this);
        }
        mExamFragmentPresenter.getExamListRequest(page, size, type, examType, keyWord, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mActive = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mActive = false;
        // Drops the held dialog so it is not left showing once the view leaves the window.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    /**
     * Replaces the whole list. An empty result hides the recycler and shows noDataIv; a non-empty
     * one reverses that and adds the items.
     */
    @Override
    public void refresh(List<ExamInfoBean> examInfoBeanList) {
            mData.clear();
            mExamListAdapter.clear();
            if (examInfoBeanList.size() == 0) {
                mExamRecyclerView.setVisibility(GONE);
                noDataIv.setVisibility(VISIBLE);
            } else {
                mExamRecyclerView.setVisibility(VISIBLE);
                noDataIv.setVisibility(GONE);
                mData.addAll(examInfoBeanList);
                mExamListAdapter.addAll(examInfoBeanList, false);
            }
        }

    @Override
    public void load(List<ExamInfoBean> examInfoBeanList) {
        // An empty page only raises the "no more data" toast and leaves mData unchanged, while the
        // adapter's addAll runs in both cases.
        if (examInfoBeanList.size() == 0) {
            ToastUtils.showShortToast("没有更多数据了");
        }else {
            mData.addAll(examInfoBeanList);
        }
        mExamListAdapter.addAll(examInfoBeanList, false);
    }

    @Override
    public void showLoadedFail(String errorCode, String message) {
        // Undoes the increment made by onLoadMore. For example, if load-more moved page from 2 to
        // 3 and fails, page returns to 2.
        if (page > 1) {
            page--;
        }
        // The error code is compared as a string. Only "401" opens the dialog; any other code
        // shows the message as a toast.
        if (errorCode.equals("401")) {
            AlertDialogUtils.show401Dialog(alertDialog, getContext(), true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void loadSurveyListSuccess(List<SurveyInfoBean> surveyInfoBeans) {

    }

    @Override
    public void loadSurveyListError(int code, String message) {

    }

    @Override
    public void showError() {
        // 加载更多失败：页码退回，重试时仍取这一页
        if (page > 1) {
            page--;
        }
        mExamRecyclerView.showError();
    }

    @Override
    public void showNormal() {

    }

    @Override
    public void setPresenter(ExamFragmentContract.Presenter presenter) {
        mExamFragmentPresenter = presenter;
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Sends the same request as loadData but relies on a presenter already being set.
        mExamFragmentPresenter.getExamListRequest(page, size, type, examType, keyWord, true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so the presenter receives the next page. For example,
        // page 1 becomes a request for page 2.
        page++;
        mExamFragmentPresenter.getExamListRequest(page, size, type, examType, keyWord, false);
    }

    public void setRefresh(boolean refresh) {
        // Lets the host start or stop the swipe spinner directly.
        mExamRecyclerView.getSwipeToRefresh().setRefreshing(refresh);
    }

    public void clear() {
        // Empties only the adapter; mData keeps its items until the next refresh.
        if (mExamListAdapter != null) {
            mExamListAdapter.clear();
        }
    }
}
