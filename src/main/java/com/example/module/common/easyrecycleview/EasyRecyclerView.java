/*
 * Switches one frame between three states: the pull-to-refresh list, a loading view and an error
 * view. showRecycler returns to the list and stops the spinner. It runs on every change the
 * observer sees on the current adapter, on setAdapter and on a tap on the error view.
 * setAdapterWithProgress and showError switch to the other two states, and load-more is handed to
 * RecyclerArrayAdapter.
 */
package com.example.module.common.easyrecycleview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.example.module.common.R;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.easyrecycleview.swipe.SwipeRefreshLayout;

/**
 * 带下拉刷新的列表：SwipeRefreshLayout 里放 RecyclerView，另有加载中和加载出错两个视图。
 * 适配器数据一变就显示列表并收起刷新圈。
 */
public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final View progressView;
    private final View errorView;
    /**
     * Kept so that a tap on the error view can start a refresh as if the user had pulled.
     */
    private android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Any change counts, even one that leaves the adapter empty, so clearing the data shows an
     * empty list rather than the loading or error view.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showRecycler();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            showRecycler();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showRecycler();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            showRecycler();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            showRecycler();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_easy_recycler_view, this, true);
        swipeRefreshLayout = findViewById(R.id.easy_swipe);
        recyclerView = findViewById(R.id.easy_recycler);
        progressView = findViewById(R.id.easy_progress);
        errorView = findViewById(R.id.easy_error);
        // 设置刷新监听之前不能下拉
        swipeRefreshLayout.setEnabled(false);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecycler();
                if (refreshListener != null) {
                    // setRefreshing(true) only shows the spinner and does not call the listener,
                    // so the listener is called directly. With no listener set, the tap just
                    // reveals the list.
                    swipeRefreshLayout.setRefreshing(true);
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer moves from the old adapter to the new one, so only the adapter on screen
        // can switch the states.
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // Always shows the list, even for an empty adapter; setAdapterWithProgress is the way to
        // get the loading view.
        showRecycler();
    }

    /** 设置适配器，适配器没有数据时先显示加载中，直到数据变化 */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
        // The loading view stays until the adapter reports a change or showError runs. A non-empty
        // adapter goes straight to the list.
        if (adapter != null && adapter.getItemCount() == 0) {
            swipeRefreshLayout.setVisibility(GONE);
            progressView.setVisibility(VISIBLE);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /** 下拉刷新的监听，设置后才能下拉 */
    public void setRefreshListener(android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        swipeRefreshLayout.setOnRefreshListener(listener);
        // Passing a null listener turns pulling off again.
        swipeRefreshLayout.setEnabled(listener != null);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setRefreshingColor(int... colors) {
        swipeRefreshLayout.setColorSchemeColors(colors);
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeRefreshLayout;
    }

    /** 加载更多：有数据时列表底部显示 loadMoreLayout，滑到底调用 listener */
    public void setOnLoadMoreListener(@LayoutRes int loadMoreLayout, RecyclerArrayAdapter<?> adapter, RecyclerArrayAdapter.OnLoadMoreListener listener) {
        adapter.setMore(loadMoreLayout, listener);
    }

    /**
     * 加载出错：列表已有数据时只把底部换成出错布局（点它重试），
     * 没有数据时显示出错视图，点它重新刷新
     */
    public void showError() {
        swipeRefreshLayout.setRefreshing(false);
        // The spinner stops in either case. With items present, only a RecyclerArrayAdapter
        // changes its footer, and any other adapter just stops spinning. An empty or missing
        // adapter hides the list and the loading view in favour of the error view.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            if (adapter instanceof RecyclerArrayAdapter) {
                ((RecyclerArrayAdapter<?>) adapter).pauseMore();
            }
            return;
        }
        swipeRefreshLayout.setVisibility(GONE);
        progressView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    private void showRecycler() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }
}
