/*
 * Shows a paged, pull-to-refresh list of notices and opens a tapped notice's detail in a web page.
 * onCreateView inflates the layout and creates the presenter. initViews binds the list, the
 * adapter and the listeners. loadDatas then starts the first load or a later refresh. The refresh
 * and load-more callbacks set the shared page field and ask the presenter for that page. The
 * presenter answers through loadNoticeListSuccess or loadNoticeListError, which read the same page
 * field to tell a first page, which replaces the list, from a later one, which is appended.
 */
package com.example.module_article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.module.common.activity.WebActivity;
import com.example.module.common.base.BaseFragment;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.notice.adapter.NoticeListAdapter;
import com.example.module.common.notice.bean.NoticeInfo;
import com.example.module.common.refresh.OnRefreshLoadMoreListener;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module_article.activity.SearchNoticeActivity;
import com.example.module_article.contract.NoticeListContract;
import com.example.module_article.presenter.NoticeListPresenter;

import java.util.List;

/**
 * 通知
 */
public class NoticeFragment extends BaseFragment implements OnRefreshLoadMoreListener, NoticeListContract.View {

    private View mView;
    private NoticeListPresenter mPresenter;
    private ImageView searchIV;
    private RefreshLoadLayout refreshLayout;
    private RecyclerView recyclerView;
    private NoticeListAdapter mAdapter;
    /**
     * One-based page number sent with each request. It is reset to 1 on refresh, raised by one on
     * load more and stepped back when a load more fails.
     */
    private int page = 1;
    /**
     * Rows per page, sent as a string with every request.
     */
    private int ROWS = 10;
    /**
     * Sent unchanged with every request together with noticeType; nothing in this class changes
     * either value.
     */
    private String KeyWord = "";
    private String noticeType = "";
    /**
     * True until the first loadDatas call, so the layout's initial load runs only once.
     */
    private boolean isInit = true;

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_notice, container, false);
        // Creating the presenter together with the view means it already exists before initViews
        // or loadDatas can lead to loadData.
        initPresenter();
        return mView;
    }

    private void initPresenter() {
        mPresenter = new NoticeListPresenter(this);
    }

    @Override
    public void initViews() {
        // Relies on mView having been inflated in onCreateView first.
        searchIV = mView.findViewById(R.id.searchIV);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        recyclerView = mView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new NoticeListAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        // Registering this fragment routes the layout's pull-down and pull-up gestures to
        // onRefresh and onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        initListener();
    }

    private void initListener() {
        //搜索按钮
        searchIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),SearchNoticeActivity.class);
                startActivity(intent);
            }
        });

        //adapter的Item点击事件
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<NoticeInfo>() {
            @Override
            public void onItemClick(int position, NoticeInfo noticeInfo) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                // The notice's message field is handed to the web page as its address, with a
                // fixed title meaning "Details".
                intent.putExtra("URL",noticeInfo.getMessage());
                intent.putExtra("Title","详情");
                getContext().startActivity(intent);
            }
        });
    }


    @Override
    public void loadDatas() {
        // The first call uses the layout's initial load; every later call runs an automatic
        // refresh of the same list instead.
        if (isInit) {
            refreshLayout.initialLoad();
            isInit = false;
        } else {
            refreshLayout.getSmartRefreshLayout().autoRefresh();
        }
    }

    private void loadData(){
        // Page and row count go out as decimal strings, for example "2" and "10" for the second
        // page.
        mPresenter.getNoticeList(KeyWord,noticeType,""+page,""+ROWS);
    }


    @Override
    public void loadNoticeListSuccess(List<NoticeInfo> noticeInfoLists) {
        // Page 1 clears the adapter before adding rows. The second argument passed to
        // finishRefresh is true when the page came back empty.
        if (page == 1){
            mAdapter.addAllAfterClear(noticeInfoLists);
            refreshLayout.finishRefresh(true,noticeInfoLists.isEmpty());
        } else {
            // Later pages are appended. Here the second argument is true when rows did arrive.
            mAdapter.addAll(noticeInfoLists);
            refreshLayout.finishLoadMore(true,!noticeInfoLists.isEmpty());
        }
    }

    @Override
    public void loadNoticeListError(int Type, String message) {
        // A 401 status shows the login dialog, but the steps below still run, so the loading
        // indicator is finished and the message is toasted as well.
        if (Type == 401){//登录过期

            DialogShowUtils.showLoginOutDialog(getContext());
        }
        if (page == 1){
            refreshLayout.finishRefresh(false);
        } else {
            // Rolls the page back so the next load more asks for the same page again. For example,
            // if loading page 3 fails, page returns to 2 and the next pull requests 3 again.
            page--;
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.showLongToast(message);
    }

    @Override
    public void setPresenter(NoticeListContract.Presenter presenter) {

    }

    @Override
    public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
        // Advances to the next page before requesting it; loadNoticeListError undoes this if the
        // request fails.
        ++page;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
        page = 1;
        loadData();
    }

}
