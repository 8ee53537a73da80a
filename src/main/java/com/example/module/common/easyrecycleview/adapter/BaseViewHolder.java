/*
 * Base row holder for RecyclerArrayAdapter: the public constructor inflates a row layout and the
 * package one wraps a ready view. Subclasses bind one item in setData and find child views with $.
 */
package com.example.module.common.easyrecycleview.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerArrayAdapter 的行：构造时加载行布局，子类在 setData 里把一条数据填进去
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so that the layout's own size params are kept.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /** 适配器自己的脚布局行用 */
    BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** 在行布局里按 id 找控件；super() 之后就能用，子类可以在字段初始化时调用 */
    protected <V extends View> V $(@IdRes int id) {
        return itemView.findViewById(id);
    }

    /** 绑定一条数据，子类重写 */
    public void setData(M data) {
    }

    /** 本行数据在列表数据中的位置（列表没有头部，等于适配器位置） */
    protected int getDataPosition() {
        return getAdapterPosition();
    }
}
