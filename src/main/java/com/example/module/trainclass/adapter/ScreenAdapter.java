package com.example.module.trainclass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.module.trainclass.R;
import com.example.module.trainclass.bean.FilterEntity;

import java.util.List;

/**
 * 报名状态筛选列表（默认/已报名/审核中/未报名），选中的一项标成主题色
 */
public class ScreenAdapter extends BaseAdapter {
    private Context context;
    private List<FilterEntity> list;

    public ScreenAdapter(Context context, List<FilterEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public FilterEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_exam_screen, null);
        }
        FilterEntity entity = getItem(position);
        ImageView icon = convertView.findViewById(R.id.screenIconIv);
        TextView name = convertView.findViewById(R.id.screenNameTv);
        icon.setImageResource(entity.getIconRes());
        name.setText(entity.getText());
        name.setTextColor(entity.isSelected() ? context.getResources().getColor(R.color.colorPrimary) : Color.parseColor("#333333"));
        return convertView;
    }
}
