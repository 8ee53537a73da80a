/*
 * Shows a list of evaluation questions for a training item and submits the user's answers to them.
 * onCreate wires the views, then initData reads TrainId and CourseId from the launching intent and
 * asks the presenter for the questions, which come back through the View callbacks.
 * showCommentStandardSuccess fills the adapter and builds a matching list of empty answer beans,
 * one per question. The submit button checks those answers before showDialog asks for confirmation
 * and hands them to the presenter. Failures with code "401" go to the shared 401 dialog; other
 * failures become toasts.
 */
package com.example.module.trainclass.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.trainclass.R;
import com.example.module.trainclass.adapter.CommentStandardAdapter;
import com.example.module.trainclass.bean.AssessBean;
import com.example.module.trainclass.bean.AssessResultBean;
import com.example.module.trainclass.bean.QuestionsItemsBean;
import com.example.module.trainclass.data.CommentSubmitContract;
import com.example.module.trainclass.data.CommentSubmitPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价提交界面
 */
public class CommentSubmitActivity extends BaseActivity implements CommentSubmitContract.View{

    private RelativeLayout commentSubmitBackRat;
    private TextView commentTitleTv;
    private EasyRecyclerView commentSubmitStarErv;
    private Button commentSubmitBtn;

    private AssessBean mAssessBean;
    private CommentStandardAdapter commentStandardAdapter;
    private String  TrainId;
    private String CourseId;

    /**
     * Holds the most recent confirmation dialog, or null before one is shown; onDestroy dismisses
     * it and both 401 handlers pass it to AlertDialogUtils.
     */
    private AlertDialog alertDialog;
    private CommentSubmitContract.Presenter mPresenter;

    /**
     * Questions from the last successful load; index i here must describe the same question as
     * index i in assessResultBeans, because the submit check pairs them by position.
     */
    private List<QuestionsItemsBean> questionsItemsBeans = new ArrayList<>();

    /**
     * One answer bean per question, in question order; each successful load swaps in a new list,
     * so answers from an earlier load are dropped.
     */
    public List<AssessResultBean> assessResultBeans = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_submit);

        initViews();
        initData();
    }

    public void initViews() {
        commentSubmitBackRat = findViewById(R.id.commentSubmitBackRat);
        commentTitleTv = findViewById(R.id.commentTitleTv);
        commentSubmitStarErv = findViewById(R.id.commentSubmitStarErv);
        commentSubmitBtn = findViewById(R.id.commentSubmitBtn);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentSubmitStarErv.setLayoutManager(linearLayoutManager);
        commentStandardAdapter = new CommentStandardAdapter(this);
        commentSubmitStarErv.setAdapterWithProgress(commentStandardAdapter);

        commentSubmitBackRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commentSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("abc", "星级长度==" + questionsItemsBeans.size());

                // every "Single" question must have a star rating before submitting
                for (int i=0; i<questionsItemsBeans.size(); i++) {
                    // Only "Single" questions are checked, and the first one without an answer
                    // stops the submit; with types [Single, Text, Single] and answers ["5", "",
                    // ""], the third question triggers the toast.
                    if (questionsItemsBeans.get(i).getType().equals("Single")) {
                        Log.e("abc", "getAnswer==" + assessResultBeans.get(i).getAnswer());
                        if (TextUtils.isEmpty(assessResultBeans.get(i).getAnswer())) {
                            ToastUtils.showShortToast("请选择"+ questionsItemsBeans.get(i).getTitle() +"星级");
                            return;
                        }
                    }
                }
                // Reached only when every "Single" question has a non-empty answer; an empty
                // question list passes straight through to the dialog.
                showDialog(CommentSubmitActivity.this);
            }
        });
    }

    public void  initData() {
        if (getIntent() != null) {
            TrainId = getIntent().getStringExtra("TrainId");
            CourseId = getIntent().getStringExtra("CourseId");

        }
        // Only the exact string "0" switches the title to service management; a null CourseId or
        // any other value leaves the title from the layout.
        if ("0".equals(CourseId)) {
            commentTitleTv.setText("服务管理");
        }
        mPresenter = new CommentSubmitPresenter(this);
        // The questions arrive later through showCommentStandardSuccess, Fail or Error.
        mPresenter.getCommentStandardRequest(TrainId, CourseId);
    }
    @Override
    public void setPresenter(CommentSubmitContract.Presenter presenter) {
        // Replaces the presenter created in initData; whichever was set last is the one the
        // confirm button uses.
        mPresenter = presenter;
    }

    @Override
    public void showCommentStandardSuccess(List<QuestionsItemsBean> commentStandardBeans) {
        // The submit button becomes visible here, once questions have arrived.
        commentSubmitBtn.setVisibility(View.VISIBLE);
        // Answer beans are created fresh and empty, one per question, so both lists have the same
        // length before any answer is checked.
        assessResultBeans = new ArrayList<>();
        questionsItemsBeans = commentStandardBeans;
        for (int i = 0; i < commentStandardBeans.size(); i++) {
            assessResultBeans.add(new AssessResultBean());
        }

        // Clearing first makes a reload replace the rows instead of appending them.
        commentStandardAdapter.clear();
        commentStandardAdapter.addAll(commentStandardBeans);
    }

    @Override
    public void showCommentStandardFail(String code, String msg) {
        if (code.equals("401")) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showCommentStandardError() {
        ToastUtils.showShortToast("获取评价选项失败");
    }

    @Override
    public void showGetServiceQuestionSuccess(List<QuestionsItemsBean> commentQuestionBeans) {

    }

    @Override
    public void showGetServiceQuestionFail(String code, String msg) {

    }

    @Override
    public void showGetServiceQuestionError() {

    }

    @Override
    public void CommentSubmitSuccess() {
        ToastUtils.showShortToast("提交成功");
        finish();
    }

    @Override
    public void CommentSubmitFail(String code, String msg) {
        if (code.equals("401")) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void CommentSubmitError() {
        ToastUtils.showShortToast("提交失败");
    }

    @Override
    public void UpdateUserServiceAppraiseSuccess() {

    }

    @Override
    public void UpdateUserServiceAppraiseFail(String code, String msg) {

    }

    @Override
    public void UpdateUserServiceAppraiseError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps an open confirmation dialog from outliving the activity's window.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
    public void showDialog(Context context) {

        // Each call builds a new dialog and overwrites the field, so only the latest one is
        // tracked.
        alertDialog = new AlertDialog.Builder(context).create();
        // Touches outside are ignored, so only the two buttons close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window =  alertDialog.getWindow();
        // The custom layout is put on the dialog's window after show(), replacing its default
        // content.
        window.setContentView(com.example.module.common.R.layout.dialog_title_can_con);

        TextView dialog_title_tv = window.findViewById(com.example.module.common.R.id.dialog_title_tv);
        dialog_title_tv.setText("确认提交？");
        Button btn_cancel = window.findViewById(com.example.module.common.R.id.dialog_cancel_btn);
        Button btn_confirm = window.findViewById(com.example.module.common.R.id.dialog_confirm_btn);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The outcome comes back through CommentSubmitSuccess, which finishes the screen,
                // or through CommentSubmitFail or CommentSubmitError.
                mPresenter.commentSubmitRequest("",TrainId, CourseId, assessResultBeans);

            }
        });
    }
}
