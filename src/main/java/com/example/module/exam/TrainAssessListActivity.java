/*
 * Lists the assessments of one training class, whose id comes from the TRAIN_ID intent extra.
 * onCreate wires up the views, then asks a TrainAssessPresenter for the list. onResume asks again,
 * so statuses update after returning from the detail screen. The presenter answers through
 * refresh, which replaces the list, load, which appends, or showFail and showError.
 */
package com.example.module.exam;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.exam.adapter.AssessListAdapter;
import com.example.module.exam.bean.ExamInfoBean;
import com.example.module.exam.data.TrainAssessPresenter;
import com.example.module.exam.data.TrainExamContract;
import com.example.module.exam.data.TrainExamPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训班评仑列表
 */
@Route(path = "/exam/TrainAssessListActivity")
public class TrainAssessListActivity extends BaseActivity
        implements
        TrainExamContract.View,
        SwipeRefreshLayout.OnRefreshListener,
        AssessListAdapter.MyClickListener{
    private TextView title;
    private TrainExamContract.Presenter mExamFragmentPresenter;
    private EasyRecyclerView mExamRecyclerView;
    private AssessListAdapter mExamListAdapter;
    private boolean mActive;
    /**
     * Mirrors what the adapter holds: cleared and refilled in refresh, appended in load.
     */
    private ArrayList<ExamInfoBean> mData;
    private RelativeLayout examBackRl;
    /**
     * Passed to show401Dialog and dismissed in onDestroy when not null.
     */
    private AlertDialog alertDialog;
    /**
     * Keeps this empty default only until initViews; getStringExtra returns null if TRAIN_ID is
     * absent.
     */
    private String trainId="";//培训班id
    /**
     * Shown in place of the list when a refresh brings no items.
     */
    private ImageView noDataIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_exam_list);
        ARouter.getInstance().inject(this);
        initViews();
        loadData();
    }



    public void initViews() {
        if(getIntent()!=null){
            trainId=getIntent().getStringExtra("TRAIN_ID");
        }
        noDataIv=findViewById(R.id.noDataIv);
        examBackRl= findViewById(R.id.examBackRl);
        title = findViewById(R.id.title);
        title.setText("培训班评论");
        mExamRecyclerView = findViewById(R.id.exam_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mExamRecyclerView.setLayoutManager(linearLayoutManager);
        mExamListAdapter = new AssessListAdapter(this,this);

        mExamRecyclerView.setAdapterWithProgress(mExamListAdapter);
        mExamRecyclerView.setRefreshingColor(ContextCompat.getColor(this,R.color.colorPrimary),
                ContextCompat.getColor(this,android.R.color.holo_blue_light),
                ContextCompat.getColor(this,android.R.color.holo_green_light));
        mExamRecyclerView.setRefreshListener(this);
        mExamListAdapter.setError(R.layout.layout_load_error);

        mData = new ArrayList<>();
        examBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void loadData() {
        // Created only on the first call; later calls from onResume reuse it unless setPresenter
        // has replaced it.
        if (mExamFragmentPresenter == null) {
            mExamFragmentPresenter = new TrainAssessPresenter(this);
        }
        mExamFragmentPresenter.getExamListRequest(trainId,true);
    }
    @Override
    public void onResume() {
        super.onResume();
        /**
         * 刷新评论状态
         */
        loadData();
    }
    @Override
    public void clickListener(ExamInfoBean examInfoBean) {
        // Only a status of exactly UnJoin opens the detail screen; any other status just shows a
        // toast saying it is already rated.
        if(examInfoBean.getStatus().equals("UnJoin")){
            ARouter.getInstance().build("/examdetail/TrainAssessDetailActivity")
                    .withSerializable("EXAM_INFO", examInfoBean)
                    .withSerializable("TRAINING_ID", trainId)
                    .navigation();
        }else {
            ToastUtils.showShortToast("已评价");
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void refresh(List<ExamInfoBean> examInfoBeanList) {

        // Both the backing list and the adapter are emptied first, so a refresh replaces old rows
        // instead of stacking onto them.
        mData.clear();
        mExamListAdapter.clear();
        // A null or empty result hides the recycler view and shows the empty-state image; a
        // non-empty one does the reverse and copies the rows into mData.
        if (examInfoBeanList==null||examInfoBeanList.size()==0){
            mExamRecyclerView.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        }else {
            mExamRecyclerView.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
            mData.addAll(examInfoBeanList);
        }
        mExamListAdapter.addAll(examInfoBeanList,false);
    }

    @Override
    public void load(List<ExamInfoBean> examInfoBeanList) {
        // An empty page means the end was reached: a toast says so and the list is left as it is.
        if (examInfoBeanList.size() == 0) {
            ToastUtils.showShortToast("没有更多数据了");
        } else {
            mData.addAll(examInfoBeanList);
            mExamListAdapter.addAll(examInfoBeanList,false);
        }
    }

    @Override
    public void showFail(String errorCode, String message) {
        // Stops the refresh indicator first so it does not keep spinning after a failure.
        mExamRecyclerView.setRefreshing(false);
        // The error code arrives as a string; "401" opens the dialog from AlertDialogUtils, and
        // any other code shows the server message as a toast.
        if (errorCode.equals("401")){
            AlertDialogUtils.show401Dialog(alertDialog, this,true);
        }else {
            ToastUtils.showShortToast(message);
        }

    }

    @Override
    public void showError() {
        mExamRecyclerView.setRefreshing(false);
        ToastUtils.showShortToast("网络请求出错");
    }

    @Override
    public void onRefresh() {
        if (mExamFragmentPresenter == null) {
            mExamFragmentPresenter = new TrainExamPresenter(this);
        }
        mExamFragmentPresenter.getExamListRequest(trainId,true);
    }

    @Override
    public void setPresenter(TrainExamContract.Presenter presenter) {
        mExamFragmentPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog!=null) {
            alertDialog.dismiss();
        }
    }
}
