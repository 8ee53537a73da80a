/*
 * Shows a paged, pull-to-refresh list of notes for one book. The book is identified by the
 * "BookId" extra of the starting intent. onCreate creates the presenter, then reads that id, then
 * binds the list and starts a refresh, and finally attaches the back button. Each refresh or load
 * more sets the shared page field and asks the presenter for that page of notes. The presenter's
 * success and error callbacks hand the page and the views to a shared helper that finishes the
 * refresh or load more.
 */
package com.example.module_article.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.RefreshAndLoadMoreFinish;
import com.example.module_article.R;
import com.example.module_article.adapter.BookNoteListAdapter;
import com.example.module_article.bean.BookNoteInfoList;
import com.example.module_article.contract.BookNoteListContract;
import com.example.module_article.presenter.BookNoteListPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ezy.ui.layout.LoadingLayout;

import java.util.List;

/**
 * 书籍笔记列表
 */
public class BookNoteListActivity extends BaseActivity implements OnRefreshLoadMoreListener, BookNoteListContract.View {

    private RelativeLayout bookNoteBackRl;
    private SmartRefreshLayout refreshLayout;
    private LoadingLayout emptyView;
    private RecyclerView recyclerView;
    private BookNoteListAdapter adapter;
    private BookNoteListPresenter presenter;
    /**
     * Replaced by the intent extra. It becomes null when the extra is missing and is sent as is.
     */
    private String BookId = "";
    private int page = 1;
    /**
     * Twenty notes are requested per page.
     */
    private int ROWS = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booknotelist);

        initPresenter();
        // Must run before initViews, so the book id is already set when the refresh started there
        // leads to a request.
        initData();
        initViews();
        initListener();
    }

    private void initPresenter() {
        presenter = new BookNoteListPresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        BookId = intent.getStringExtra("BookId");
    }

    private void initViews() {
        bookNoteBackRl = findViewById(R.id.bookNoteBackRl);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Starts a refresh of the list, which reaches onRefresh through the listener registered at
        // the end of this method.
        refreshLayout.autoRefresh();
        emptyView = findViewById(R.id.emptyView);
        // The list starts in its empty state until data arrives.
        emptyView.showEmpty(); //无数据时显示的布局
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BookNoteListAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void initListener() {
        bookNoteBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        // Sends the book id with the page and row count as strings, for example "2" and "20" for
        // the second page.
        presenter.getBookNoteList(BookId,""+page,""+ROWS);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page before requesting it. The error callback can adjust it through
        // the helper's return value.
        ++page;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always starts again from page 1.
        page = 1;
        loadData();
    }



    @Override
    public void loadBookNoteListSuccess(List<BookNoteInfoList> bookNoteInfoLists) {
        // The helper receives the current page, so it can tell whether to replace the list or
        // append to it.
        RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page,refreshLayout,bookNoteInfoLists,adapter,emptyView);
    }

    @Override
    public void loadBookNoteListError(int Type, String message) {
        // The helper's return value is stored as the new page, so a failed load more can roll the
        // page back.
        page = RefreshAndLoadMoreFinish.finishRefreshAndLoadMoreError(page,refreshLayout,emptyView,Type,message,this);
    }

    @Override
    public void setPresenter(BookNoteListContract.Presenter presenter) {

    }
}
