/*
 * Callbacks for refresh and load more, each given the layout so it can finish that action.
 */
package com.example.module.common.refresh;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLoadLayout refreshLoadLayout);

    void onLoadMore(RefreshLoadLayout refreshLoadLayout);
}
