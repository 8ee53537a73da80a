/*
 * Loads the rating questions for one training, identified by the intent's "ID" extra, and submits
 * the user's answers. initData creates the presenter and requests the questions. The success
 * callback stores them and builds a parallel list with one empty AssessResultBean per question, at
 * the same index. The submit button checks that every "Single" question has an answer at its
 * index, then asks for confirmation. Confirming sends the results list with TrainId and CourseId.
 * A successful submit shows a toast and closes the screen; a 401 failure opens a login dialog.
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
import com.example.module.trainclass.adapter.ServiceAssessmentAdapter;
import com.example.module.trainclass.bean.AssessBean;
import com.example.module.trainclass.bean.AssessResultBean;
import com.example.module.trainclass.bean.QuestionsItemsBean;
import com.example.module.trainclass.data.CommentSubmitContract;
import com.example.module.trainclass.data.CommentSubmitPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务评价界面
 */

public class ServiceAssessmentActivity extends BaseActivity implements CommentSubmitContract.View {

    private EasyRecyclerView commentSubmitStarErv;
    private RelativeLayout commentSubmitBackRat;
    private TextView commentTitleTv;
    private Button commentSubmitBtn;

    private ServiceAssessmentAdapter serviceAssessmentAdapter;
    /**
     * Read from the intent's "ID" extra, and used both to fetch the questions and in the
     * submission.
     */
    private String TrainId;
    private String CourseId;

    private AssessBean mAssessBean;
    /**
     * Replaced by the question list on success. Its index i matches index i of assessResultBeans.
     */
    private List<QuestionsItemsBean> questionsItemsBeans = new ArrayList<>();
    /**
     * One result per question, in the same order. It is public, so code outside this class can
     * reach it, and the submit check and request read it as it stands.
     */
    public List<AssessResultBean> assessResultBeans = new ArrayList<>();
    private AlertDialog alertDialog;
    private CommentSubmitContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_submit);
        // Views and the adapter are built before initData sends the request, so the success
        // callback has a list and button to fill.
        initViews();
        initData();
    }

    String id;
    public void initViews() {
        commentSubmitBackRat = findViewById(R.id.commentSubmitBackRat);
        commentTitleTv = findViewById(R.id.commentTitleTv);
        commentSubmitStarErv = findViewById(R.id.commentSubmitStarErv);
        commentSubmitBtn = findViewById(R.id.commentSubmitBtn);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentSubmitStarErv.setLayoutManager(linearLayoutManager);
        serviceAssessmentAdapter = new ServiceAssessmentAdapter(this);
        commentSubmitStarErv.setAdapterWithProgress(serviceAssessmentAdapter);
        // 返回
        commentSubmitBackRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 提交 评价
        commentSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("abc", "星级长度==" + questionsItemsBeans.size());
                // Only "Single" questions need an answer. For example, with types [Single, Text,
                // Single] and an answer only at index 0, index 1 is skipped and index 2 triggers a
                // toast naming its title.
                for (int i = 0; i < questionsItemsBeans.size(); i++) {
                    if (questionsItemsBeans.get(i).getType().equals("Single")) {
                        Log.e("abc", "getAnswer==" + assessResultBeans.get(i).getAnswer());
                        if (TextUtils.isEmpty(assessResultBeans.get(i).getAnswer())) {
                            ToastUtils.showShortToast("请选择" + questionsItemsBeans.get(i).getTitle() + "星级");
                            // The first unanswered question stops the submit before the
                            // confirmation dialog opens.
                            return;
                        }
                    }
                }
                showDialog(ServiceAssessmentActivity.this);
            }
        });
    }

    // 初始化数据
    public void initData() {
        // Without the "ID" extra, TrainId stays null and is sent as null.
        if (getIntent()!=null)
        {
            TrainId = getIntent().getStringExtra("ID");
        }
        mPresenter = new CommentSubmitPresenter(this);
        // 获取 评论选项
        mPresenter.GetServiceQuestionRequest(TrainId,"");
    }
    @Override
    public void showCommentStandardSuccess(List<QuestionsItemsBean> commentStandardList) {
    }

    @Override
    public void showCommentStandardFail(String errorCode, String msg) {
    }

    @Override
    public void showCommentStandardError() {
    }

    @Override
    public void showGetServiceQuestionSuccess(List<QuestionsItemsBean> commentQuestionList) {
        // The submit button is made visible once the questions arrive.
        commentSubmitBtn.setVisibility(View.VISIBLE);
        // A new list, sized exactly to the new questions, replaces any earlier results so the
        // indexes stay aligned.
        assessResultBeans = new ArrayList<>();
        this.questionsItemsBeans =commentQuestionList;
        for (int i = 0; i < commentQuestionList.size(); i++) {
            assessResultBeans.add(new AssessResultBean());
        }
        serviceAssessmentAdapter.clear();
        serviceAssessmentAdapter.addAll(commentQuestionList);
    }

    @Override
    public void showGetServiceQuestionFail(String errorCode, String msg) {
        // Error codes arrive as strings, so the check compares against "401".
        if (errorCode.equals("401")) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void showGetServiceQuestionError() {
        ToastUtils.showShortToast("获取评价选项失败");
    }

    @Override
    public void CommentSubmitSuccess() {

    }

    @Override
    public void CommentSubmitFail(String errorCode, String msg) {

    }

    @Override
    public void CommentSubmitError() {

    }

    @Override
    public void UpdateUserServiceAppraiseSuccess() {
        ToastUtils.showShortToast("提交成功");
        finish();
    }

    @Override
    public void UpdateUserServiceAppraiseFail(String errorCode, String msg) {
        if (errorCode.equals("401")) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void UpdateUserServiceAppraiseError() {
        ToastUtils.showShortToast("提交失败");
    }

    @Override
    public void setPresenter(CommentSubmitContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // alertDialog is set in showDialog, so it stays null if the user never tried to submit.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }


    public void showDialog(Context context) {
        // Each submit attempt builds a new dialog and overwrites the field, so onDestroy dismisses
        // only the latest one.
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The custom layout is set on the window after show(), and its buttons are then looked up
        // in that window.
        window.setContentView(R.layout.dialog_title_can_con);

        TextView mTitleTv = window.findViewById(R.id.dialog_title_tv);
        Button btn_cancel = window.findViewById(R.id.dialog_cancel_btn);
        Button btn_confirm = window.findViewById(R.id.dialog_confirm_btn);

        mTitleTv.setText("确认提交？");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The dialog is dismissed before the request is sent. The first argument is always
                // an empty string, and the results go out in question order.
                mPresenter.UpdateUserServiceAppraiseRequest("",TrainId, CourseId,assessResultBeans);
            }
        });
    }
}
