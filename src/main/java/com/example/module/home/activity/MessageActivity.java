/*
 * Shows the user's message list in a SmartRefreshLayout with refresh and load-more, and fetches
 * pages through MessagePresenter. The activity holds only the page counter and the request values.
 * Refresh sets the page to 1 and load-more raises it, and both then call loadDatas. Replies are
 * handed to RefreshAndLoadMoreFinish together with the page, the layout, the adapter and the empty
 * view. On error, the helper's return value becomes the new page.
 */
package com.example.module.home.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.RefreshAndLoadMoreFinish;
import com.example.module.home.R;
import com.example.module.home.adapter.MessageListAdapter;
import com.example.module.home.contract.MessageContract;
import com.example.module.home.data.bean.MessageContentBean;
import com.example.module.home.presenter.MessagePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ezy.ui.layout.LoadingLayout;

import java.util.List;

@Route(path = "/home/MessageActivity")
public class MessageActivity extends BaseActivity implements MessageContract.View {
    private MessageContract.Presenter presenter;
    private RelativeLayout messageBackRat;
    private SmartRefreshLayout refreshLayout;
    private LoadingLayout emptyView;
    private RecyclerView recyclerView;
    private MessageListAdapter messageListAdapter;
    /**
     * Keyword and row count are sent with every request. The keyword stays empty, and rows goes
     * over as the string 10.
     */
    private String ketWord = "";
    private int page = 1;
    private String rows = "10";
    /**
     * The presenter is created first so it exists for loadDatas. The adapter is set before
     * initListener attaches the callbacks that lead to data loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initPresenter();
        initViews();
        loadAdapter();
        initListener();
    }

    private void initPresenter() {
        presenter = new MessagePresenter(this);
    }

    public void initViews() {
        messageBackRat = findViewById(R.id.messageBackRat);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.emptyView);
        recyclerView = findViewById(R.id.recyclerView);
        // The empty state shows until the first reply arrives. autoRefresh then asks the layout to
        // begin a refresh.
        emptyView.showEmpty();
        refreshLayout.autoRefresh();
    }

    private void loadAdapter() {
        messageListAdapter = new MessageListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(messageListAdapter);
    }

    /**
     * Every load goes through here, so whatever page holds at the moment of the call decides which
     * page is requested.
     */
    public void loadDatas() {
        presenter.getMessageList(ketWord, page, rows);
    }

    public void initListener() {
        messageBackRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request. The success and error helpers both receive
                // the page value as it is when they are called; a failed later page steps it back.
                page++;
                loadDatas();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always asks for page 1 again, so the helpers receive page 1 along with
                // the reply.
                page = 1;
                loadDatas();
            }
        });
    }

    @Override
    public void loadMessageListSuccess(List<MessageContentBean> messageContentBean) {
        RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page, refreshLayout, messageContentBean, messageListAdapter, emptyView);
    }

    @Override
    public void loadMessageListError(int code, String message) {
        // The helper's result replaces page, so any change it makes to the counter takes effect on
        // the next load.
        page = RefreshAndLoadMoreFinish.finishRefreshAndLoadMoreError(page, refreshLayout, emptyView, code, message, this);
    }

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {

    }
}
