/*
 * List adapter for the exam filter options, drawing each FilterEntity as an icon and a name.
 * setSelectedEntity stores the chosen entry and redraws, and getView colours a name with the
 * primary colour when isSelected matches it, otherwise dark grey.
 */
package com.example.module.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.module.exam.R;
import com.example.module.exam.bean.FilterEntity;

import java.util.List;

/**
 * 考试筛选列表（全部/已过/未过/未考），选中的一项标成主题色
 */
public class ScreenAdapter extends BaseAdapter {
    private Context context;
    private List<? extends FilterEntity> list;
    private FilterEntity selectedEntity;

    public ScreenAdapter(Context context, List<? extends FilterEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedEntity(FilterEntity selectedEntity) {
        this.selectedEntity = selectedEntity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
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
        // Recycled rows are reused as they are; every field is rewritten below, so content from
        // another position never shows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_exam_screen, null);
        }
        FilterEntity entity = getItem(position);
        ImageView icon = convertView.findViewById(R.id.screenIconIv);
        TextView name = convertView.findViewById(R.id.screenNameTv);
        icon.setImageResource(entity.getIconRes());
        name.setText(entity.getName());
        name.setTextColor(isSelected(entity) ? context.getResources().getColor(R.color.colorPrimary) : Color.parseColor("#333333"));
        return convertView;
    }

    /** 是否为选中项 */
    protected boolean isSelected(FilterEntity entity) {
        // Matches by value rather than by object, so an equal-valued entity from another list
        // still counts; e.g. selected value "2" highlights any row whose value is "2". The
        // selected entity's value must be non-null.
        return selectedEntity != null && selectedEntity.getValue().equals(entity.getValue());
    }
}
