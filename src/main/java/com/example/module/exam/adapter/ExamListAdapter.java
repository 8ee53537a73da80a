/*
 * Exam list adapter with a fixed row click action: it opens the exam detail route with the clicked
 * ExamInfoBean passed as the Serializable extra EXAM_INFO.
 */
package com.example.module.exam.adapter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.exam.bean.ExamInfoBean;

/**
 * 在线考试列表：行与培训班考试列表相同，点一行打开考试详情
 */
public class ExamListAdapter extends TrainExamListAdapter {

    public ExamListAdapter(Context context) {
        super(context, new MyClickListener() {
            @Override
            public void clickListener(ExamInfoBean examInfoBean) {
                ARouter.getInstance().build("/exam/ExamInfoActivity")
                        .withSerializable("EXAM_INFO", examInfoBean)
                        .navigation();
            }
        });
    }
}
