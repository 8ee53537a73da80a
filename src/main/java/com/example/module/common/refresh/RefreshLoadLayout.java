/*
 * Rebuilds its own inflated content into a stack. After inflation, the first child moves into a
 * LoadingLayout, which becomes the content of a SmartRefreshLayout added as the only child. The
 * listener setters and finish methods forward to that inner refresh layout and wrap its callbacks
 * so listeners receive this view. finishRefresh with the empty flag also switches between the
 * empty page and the content. The inner views exist only after onFinishInflate, so every other
 * method needs the layout to have been inflated first.
 */
package com.example.module.common.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import ezy.ui.layout.LoadingLayout;

/**
 * 下拉刷新、上拉加载的列表外壳：布局里写在它里面的列表放进空数据页里，空数据页放进刷新控件里
 */
public class RefreshLoadLayout extends FrameLayout {
    private SmartRefreshLayout smartRefreshLayout;
    private LoadingLayout loadingLayout;

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first declared child is kept, and removeAllViews drops any others. The kept
        // child must be detached before it can be added to the LoadingLayout.
        View content = getChildAt(0);
        removeAllViews();
        loadingLayout = new LoadingLayout(getContext(), null);
        loadingLayout.addView(content);
        smartRefreshLayout = new SmartRefreshLayout(getContext());
        smartRefreshLayout.setRefreshContent(loadingLayout);
        addView(smartRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRefreshLoadMoreListener(final OnRefreshLoadMoreListener listener) {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                listener.onRefresh(RefreshLoadLayout.this);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                listener.onLoadMore(RefreshLoadLayout.this);
            }
        });
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        smartRefreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                listener.onRefresh(RefreshLoadLayout.this);
            }
        });
    }

    /** 首次加载：显示刷新并请求第一页 */
    public void initialLoad() {
        smartRefreshLayout.autoRefresh();
    }

    public void finishRefresh(boolean success) {
        smartRefreshLayout.finishRefresh(success);
    }

    /** 结束刷新，没有数据时显示空数据页 */
    public void finishRefresh(boolean success, boolean isEmpty) {
        finishRefresh(success);
        // Resetting no-more after a refresh lets load more fire again for the new first page.
        smartRefreshLayout.setNoMoreData(false);
        if (isEmpty) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }
    }

    public void finishLoadMore(boolean success) {
        smartRefreshLayout.finishLoadMore(success);
    }

    /** 结束加载，没有更多时底部显示“没有更多数据” */
    public void finishLoadMore(boolean success, boolean hasMore) {
        // When hasMore is false the success flag is not used; the footer stays in the no-more
        // state until finishRefresh with the empty flag resets it.
        if (hasMore) {
            finishLoadMore(success);
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }
}
