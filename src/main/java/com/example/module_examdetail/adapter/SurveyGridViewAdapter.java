/*
 * Backs the question-number grid: each string in the list becomes the number text of one inflated
 * grid cell, and the grid's size follows the list.
 */
package com.example.module_examdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.module_examdetail.R;

import java.util.List;

/** The question-number grid: one cell per question, labelled from 1. */
public class SurveyGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> labels;

    public SurveyGridViewAdapter(Context context, List<String> labels) {
        mContext = context;
        // The caller's list is stored by reference, so later changes show once
        // notifyDataSetChanged runs; a null list fails at the first getCount.
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public String getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell skips inflation, but its label is still reset below on every call, since
        // it holds the text of its previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exam_gridview, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_exam_number)).setText(labels.get(position));
        return convertView;
    }
}
