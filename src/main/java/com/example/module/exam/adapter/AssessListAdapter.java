/*
 * Reuses the training exam list adapter unchanged for assessment lists; its own listener type only
 * narrows the parent's for callers.
 */
package com.example.module.exam.adapter;

import android.content.Context;

/**
 * 培训班评估列表：行与培训班考试列表相同，点击交给页面
 */
public class AssessListAdapter extends TrainExamListAdapter {

    public AssessListAdapter(Context context, MyClickListener listener) {
        super(context, listener);
    }

    public interface MyClickListener extends TrainExamListAdapter.MyClickListener {
    }
}
