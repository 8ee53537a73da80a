/*
 * Shows a full-width popup holding a four-column grid of course play types, one TextView cell per
 * type. The adapter's getView writes each type's name and marks the cell selected from isSelect,
 * so a selector in the item layout can highlight it. Clicks go straight to the listener passed in,
 * and refreash makes the grid run getView again for its cells.
 */
package com.example.module.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.module.common.R;
import com.example.module.common.bean.CoursePlayType;

import java.util.List;

/**
 * 课程类型筛选弹窗：列出类型，选中的高亮，点一项交给 OnItemClickListener
 */
public class ScreenPopWindow extends PopupWindow {
    private final ArrayAdapter<CoursePlayType> adapter;

    public ScreenPopWindow(Context context, List<CoursePlayType> types, AdapterView.OnItemClickListener onItemClickListener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adapter = new ArrayAdapter<CoursePlayType>(context, R.layout.item_screen_type, types) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter inflates R.layout.item_screen_type and returns that layout's root,
                // so the root must be a TextView or this cast fails.
                TextView view = (TextView) super.getView(position, convertView, parent);
                CoursePlayType type = getItem(position);
                view.setText(type.getName());
                view.setSelected(type.isSelect());
                return view;
            }
        };
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(onItemClickListener);
        setContentView(grid);
        // Focusable plus outside-touchable lets a tap outside the grid, or the back key, dismiss
        // the popup; PopupWindow relies on a background drawable for those touches, hence the
        // transparent one.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** 类型或选中项变了，重画 */
    public void refreash(List<CoursePlayType> types) {
        adapter.notifyDataSetChanged();
    }
}
