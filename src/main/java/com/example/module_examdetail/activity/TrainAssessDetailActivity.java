package com.example.module_examdetail.activity;

import android.support.v4.view.PagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module_examdetail.adapter.TrainAssessSubmitAdapter;
import com.example.module_examdetail.bean.examresult.ExamResultBean;

/**
 * Rates a training class: the assessment's questions (GetExam with the assessment's id) one a page,
 * the question-number grid and the confirm; the answers go to UpdateUserExam. The exam's screen
 * without a time limit or a score; a paper that can't be had leaves it open.
 */
@Route(path = "/examdetail/TrainAssessDetailActivity")
public class TrainAssessDetailActivity extends ExamDetailActivity {

    {
        loadingText = "正在获取评估...";
        leaveText = "是否确认退出当前评估？";
        lastPageText = "提交";
        submitTitle = "提交提醒";
        unfinishedText = "评估未做完，是否确认提交";
        submitText = "是否确认提交评估";
        submittingText = "正在提交...";
    }

    @Override
    public void initViews() {
        super.initViews();
        timeLimitTv.setText("无限制");
    }

    /** The assessment pages with the pager's own scroller */
    @Override
    void initViewPagerScroll() {
    }

    @Override
    int timeLimit() {
        return 0;
    }

    @Override
    PagerAdapter pagerAdapter() {
        return new TrainAssessSubmitAdapter(this, viewItems, anSwerInfoList);
    }

    @Override
    public void onGetExamFail(int type, String message) {
        showFail(type, message);
    }

    @Override
    public void onGetExamError(String message) {
        showError();
    }

    /** No score: 提交成功, and the screen closes */
    @Override
    public void onSubmitAnswerSuccess(ExamResultBean resultInfo) {
        super.onSubmitAnswerSuccess(null);
    }
}
