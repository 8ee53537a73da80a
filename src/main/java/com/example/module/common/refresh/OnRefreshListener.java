/*
 * Pull-to-refresh callback; it receives the RefreshLoadLayout so it can call finishRefresh.
 */
package com.example.module.common.refresh;

/**
 * 只下拉刷新（没有加载更多）的监听
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLoadLayout refreshLayout);
}
