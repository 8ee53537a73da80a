/*
 * Runs a notice search screen: the user types a keyword, results come back a page at a time into a
 * list that can be refreshed and extended, and a grid shows notice categories. onCreate builds the
 * presenter and views, then asks SearchNoticePresenter for the category list. The presenter
 * answers through the loadNotice… callbacks below. A search or pull-to-refresh sets page to 1, and
 * a pull-up raises page before requesting, so the callbacks use page == 1 to choose between
 * replacing the list and appending to it. KeyWord, noticeType, page and ROWS are the shared state
 * that each request reads.
 */
package com.example.module_article.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.module.common.activity.WebActivity;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.notice.adapter.NoticeListAdapter;
import com.example.module.common.notice.bean.NoticeInfo;
import com.example.module.common.notice.bean.NoticeTypeInfo;
import com.example.module.common.refresh.OnRefreshLoadMoreListener;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.utils.Utils;
import com.example.module.common.widget.SearchEditText;
import com.example.module_article.R;
import com.example.module_article.adapter.NoticeTypeAdapter;
import com.example.module_article.contract.SearchNoticeContract;
import com.example.module_article.presenter.SearchNoticePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract view and as the refresh/load-more listener, so the request and the result
 * handling both stay in this class.
 */
public class SearchNoticeActivity extends BaseActivity implements SearchNoticeContract.View, OnRefreshLoadMoreListener {
    private SearchEditText searchET;
    private TextView blackTV;

    private NoticeListAdapter mAdapter;
    private SearchNoticePresenter mPresenter;

    private RecyclerView recyclerView;
    private RefreshLoadLayout refreshLayout;


    private NoticeTypeAdapter mNoticeTypeAdapter;
    private GridView noticeTypeGV;
    /**
     * This same list object is given to NoticeTypeAdapter, so it must be changed in place and
     * never reassigned, or the grid would keep showing the old list.
     */
    private List<NoticeTypeInfo> noticeTypeInfos;

    private InputMethodManager mInputMethodManager;

    /**
     * One-based page number. A load-more raises it before its request and lowers it again if that
     * request fails.
     */
    private int page = 1;
    private int ROWS = 10;
    /**
     * Empty means no search yet; onRefresh skips the request in that case.
     */
    private String KeyWord = "";
    private String noticeType = "";

    private boolean isInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_notice);

        // Order matters: initData creates the list the grid adapter needs, initViews finds the
        // views that initListener attaches to, and the presenter must exist before
        // loadNoticeTypeLisr uses it.
        initData();
        initPresenter();
        initViews();
        initListener();
        loadNoticeTypeLisr();
    }

    private void initData() {
        noticeTypeInfos = new ArrayList<>();
    }

    private void initPresenter() {
        mPresenter = new SearchNoticePresenter(this);
    }


    @SuppressLint("WrongViewCast")
    private void initViews() {
        searchET = findViewById(R.id.searchET);
        searchET.setMiddle(false);
        searchET.setBackgroundResource(R.drawable.shape_gray);
        blackTV = findViewById(R.id.blackTV);

        noticeTypeGV = findViewById(R.id.noticeTypeGV);
        mNoticeTypeAdapter = new NoticeTypeAdapter(SearchNoticeActivity.this, noticeTypeInfos);
        noticeTypeGV.setAdapter(mNoticeTypeAdapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // Both the layout manager and the list adapter are built with the application context from
        // Utils, not with this activity.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Utils.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new NoticeListAdapter(Utils.getContext());
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void loadNoticeTypeLisr() {
        mPresenter.getNoticeTypeList();
    }

    private void loadNoticeList() {
        // The numbers are sent as strings; for example page 2 with ROWS 10 sends "2" and "10".
        mPresenter.getNoticeList(KeyWord, noticeType, page + "", ROWS+"");
    }

    private void initListener() {
        blackTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchET.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(String strSearch) {
                // Kept in a field so that later refresh and load-more requests reuse the same
                // keyword.
                KeyWord = strSearch;
                isInit = true;//true表示需要初始加载，加载后置为false
                page = 1;
                if (isInit) {
                    refreshLayout.initialLoad();
                    isInit = false;
                } else {
                    refreshLayout.getSmartRefreshLayout().autoRefresh();
                }
            }

            @Override
            public void onClearSearchClick() {
                // Clearing the keyword also makes any later pull-to-refresh end at once without a
                // request.
                page = 1;//清空数据后还原页码
                KeyWord = "";
                mAdapter.clear();
            }
        });

        noticeTypeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes noticeTypeInfos directly; this matches the grid because the
                // adapter reads the same list.
                String type = noticeTypeInfos.get(position).getCode();
                String name = noticeTypeInfos.get(position).getName();

                Intent intent = new Intent(Utils.getContext(), NoticeListActivity.class);
                intent.putExtra("NOTICE_TYPE", type);
                intent.putExtra("NOTICE_NAME", name);
                startActivity(intent);
            }
        });


        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<NoticeInfo>() {
            @Override
            public void onItemClick(int position, NoticeInfo noticeInfo) {
                Intent intentInfo = new Intent(Utils.getContext(), WebActivity.class);
                // The notice's message field is passed to WebActivity as the page to open.
                intentInfo.putExtra("URL", noticeInfo.getMessage());
                intentInfo.putExtra("Title", "详情");
                startActivity(intentInfo);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard from the search box when the screen leaves the foreground.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
        }
    }

    /**
     * Left empty: the presenter is created in initPresenter and kept in mPresenter.
     */
    @Override
    public void setPresenter(SearchNoticeContract.Presenter presenter) {

    }

    @Override
    public void loadNoticeListSuccess(List<NoticeInfo> noticeInfoLists) {
        // Page 1 replaces the list contents. Later pages append and end the load-more with a flag
        // that is true when the page had items.
        if (page == 1) {
            mAdapter.addAllAfterClear(noticeInfoLists);
            refreshLayout.finishRefresh(true, noticeInfoLists.isEmpty());
        } else {
            mAdapter.addAll(noticeInfoLists);
            refreshLayout.finishLoadMore(true, !noticeInfoLists.isEmpty());
        }
    }

    @Override
    public void loadNoticeListError(int Type, String message) {
        // A 401 code shows the logout dialog, but the refresh state is still ended and the toast
        // is still shown below.
        if (Type == 401)//本平台退出登录
            DialogShowUtils.showLoginOutDialog(Utils.getContext());
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            // Undoes the raise made in onLoadMore, so the next pull-up asks for the same page
            // again; for example, if page 3 fails, page goes back to 2 and the retry asks for 3.
            page--;
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.showLongToast(message);
    }

    @Override
    public void loadNoticeTypeListSuccess(List<NoticeTypeInfo> noticeTypeInfos) {
        this.noticeTypeInfos.clear();
        this.noticeTypeInfos.addAll(noticeTypeInfos);

        mNoticeTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadNoticeTypeListError(int Type, String message) {

    }

    @Override
    public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
        // Raised before the request; loadNoticeListError lowers it again on failure.
        page++;
        loadNoticeList();
    }

    @Override
    public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
        page = 1;
        // With no keyword, this only stops the refresh animation and shows the content layout.
        if (TextUtils.isEmpty(KeyWord)) {//防止页面未初始化的时候，上拉下拉获取数据
            refreshLayout.getSmartRefreshLayout().finishRefresh();
            refreshLayout.getLoadingLayout().showContent();
        } else {
            loadNoticeList();
        }
    }
}
