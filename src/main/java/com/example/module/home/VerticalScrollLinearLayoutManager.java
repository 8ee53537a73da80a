/*
 * Vertical LinearLayoutManager that refuses vertical scrolling, so the RecyclerView leaves
 * vertical drags to the enclosing scrolling view.
 */
package com.example.module.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 竖排列表，自身不滚动，随外层页面一起滚动
 */
public class VerticalScrollLinearLayoutManager extends LinearLayoutManager {

    public VerticalScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
