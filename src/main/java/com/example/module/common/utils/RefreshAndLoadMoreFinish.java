package com.example.module.common.utils;

import android.content.Context;

import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import ezy.ui.layout.LoadingLayout;

import java.util.List;

public class RefreshAndLoadMoreFinish {

    /**
     * Page 1 is a refresh that replaces the list; later pages append. An empty later page ends
     * paging with the no-more-data footer.
     */
    public static void finishRefreshAndLoadMore(int page, SmartRefreshLayout refreshLayout, List listData, RecyclerArrayAdapter adapter, LoadingLayout emptyView) {
        if (refreshLayout != null && adapter != null) {
            if (page == 1) {
                refreshLayout.finishRefresh();
                adapter.clear();
                adapter.addAll(listData);
            } else {
                if (listData == null || listData.size() == 0) {
                    //结束刷新并显示底部“没有更多数据”
                    refreshLayout.finishRefreshWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                    adapter.addAll(listData);
                }
            }
            if (emptyView != null) {
                // The empty view depends on the adapter's total after this update, not on this
                // page alone.
                if (adapter.getItemCount() == 0) {
                    emptyView.showEmpty();
                } else {
                    emptyView.showContent();
                }
            }
        } else {
            // Without an adapter the empty view is shown even when listData has items.
            if (emptyView != null) {
                emptyView.showEmpty();
            }
            if (refreshLayout == null) {
                return;
            }
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                if (listData == null || listData.size() == 0) {
                    refreshLayout.finishRefreshWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }
    }

    /**
     * refreshLayout and emptyView must be non-null here, unlike in finishRefreshAndLoadMore.
     * Returns the page to ask for next: a failed later page is given back, so the next load-more
     * asks for it again.
     */
    public static int finishRefreshAndLoadMoreError(int page, SmartRefreshLayout refreshLayout,  LoadingLayout emptyView,int type,String message,Context context) {
        // A failed later page keeps the items already loaded and only stops the load-more spinner.
        if (page == 1) {
            refreshLayout.finishRefresh();
            emptyView.showEmpty();
        } else {
            refreshLayout.finishLoadMore();
        }
        // For 401, the login-expired dialog is raised with callback, so context must be an
        // Activity. Other codes show message as a toast.
        if (type == 401) {                //登录失效
            AlertDialogUtils.show401Dialog(null, context, true);
        } else {
            ToastUtils.showShortToast(message);
        }
        return page > 1 ? page - 1 : page;
    }
}
