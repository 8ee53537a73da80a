/*
 * Shows the sign-up status filter list with the exam filter list's look, and marks as selected
 * whichever entry has its own selected flag set.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;

import com.example.module.trainclass.bean.FilterEntity;

import java.util.List;

/**
 * 报名状态筛选列表（默认/已报名/审核中/未报名）：考试筛选列表的样子，选中的是标了 selected 的一项
 */
public class ScreenAdapter extends com.example.module.exam.adapter.ScreenAdapter {

    public ScreenAdapter(Context context, List<FilterEntity> list) {
        super(context, list);
    }

    /**
     * Casts each entry to this package's FilterEntity, so every entry handed to the superclass
     * must be of that type.
     */
    @Override
    protected boolean isSelected(com.example.module.exam.bean.FilterEntity entity) {
        return ((FilterEntity) entity).isSelected();
    }
}
