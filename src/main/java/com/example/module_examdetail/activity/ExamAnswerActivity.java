/*
 * Review screen for a graded exam. It reads the result from the EXAM_RESULT extra and pages
 * through its questions in a ViewPager, keeping an "n/total" counter in step. The previous and
 * next buttons move one page at a time and show a toast at either end. The page-change listener
 * updates the counter whether the page was changed by a button or by a swipe.
 */
package com.example.module_examdetail.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.ToastUtils;
import com.example.module_examdetail.R;
import com.example.module_examdetail.adapter.ExamAnswerAdapter;
import com.example.module_examdetail.bean.examresult.ExamResultBean;
import com.example.module_examdetail.bean.examresult.TypeQuestions;

import java.util.ArrayList;
import java.util.List;

/** Reviews a graded exam (EXAM_RESULT): one question a page, the user's answer beside the correct one. */
public class ExamAnswerActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView tv_exam_total;
    /**
     * Starts empty, so a missing result or a missing question list leaves an empty pager and a 0/0
     * counter instead of a null list.
     */
    private List<TypeQuestions> typeQuestions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_answer);
        viewPager = findViewById(R.id.vp_exam_answer);
        tv_exam_total = findViewById(R.id.tv_exam_totalcount);

        ExamResultBean result = (ExamResultBean) getIntent().getSerializableExtra("EXAM_RESULT");
        if (result != null && result.getTypeQuestions() != null) {
            typeQuestions = result.getTypeQuestions();
        }
        viewPager.setAdapter(new ExamAnswerAdapter(this, typeQuestions));
        // Keeps every page built once it has been made. Math.max keeps the limit at 1 or more,
        // since an empty list would give 0.
        viewPager.setOffscreenPageLimit(Math.max(1, typeQuestions.size()));
        // Set by hand because onPageSelected does not fire for the first page; the listener is
        // also added only after this.
        showCount(0);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount(position);
            }
        });
        findViewById(R.id.examAnswerBackRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_exam_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page the pager is not moved back; only a toast is shown.
                if (viewPager.getCurrentItem() == 0) {
                    ToastUtils.showShortToast("已经是第一题");
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        findViewById(R.id.btn_exam_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test current + 1 >= size also covers an empty list, where 0 + 1 >= 0 shows
                // the last-question toast.
                if (viewPager.getCurrentItem() + 1 >= typeQuestions.size()) {
                    ToastUtils.showShortToast("已经是最后一题");
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });
    }

    private void showCount(int position) {
        // Position 2 of 10 shows 3/10. An empty list shows 0/0 rather than 1/0.
        tv_exam_total.setText("试题 (" + (typeQuestions.isEmpty() ? 0 : position + 1) + "/" + typeQuestions.size() + ")");
    }
}
