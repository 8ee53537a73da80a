/*
 * Lists the tests of one training class, with the class id read from the TRAIN_ID intent extra.
 * onCreate builds the views and asks a TrainExamPresenter for the list. onResume repeats the
 * request, so results are current whenever the screen comes back. The presenter calls refresh to
 * replace the rows, load to append a page, or showFail and showError on failure. Tapping any item
 * opens TrainExamInfoActivity for it, whatever its status.
 */
package com.example.module.exam;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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
import com.example.module.exam.activity.TrainExamInfoActivity;
import com.example.module.exam.adapter.TrainExamListAdapter;
import com.example.module.exam.bean.ExamInfoBean;
import com.example.module.exam.data.TrainExamContract;
import com.example.module.exam.data.TrainExamPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训班测试列表
 */
@Route(path = "/exam/TrainExamListActivity")
public class TrainExamListActivity extends BaseActivity
        implements
        TrainExamContract.View,
         SwipeRefreshLayout.OnRefreshListener,
        TrainExamListAdapter.MyClickListener{
    private TextView title;
    private TrainExamContract.Presenter mExamFragmentPresenter;
    private EasyRecyclerView mExamRecyclerView;
    private TrainExamListAdapter mExamListAdapter;
    private boolean mActive;
    /**
     * Kept in step with the adapter: cleared and refilled by refresh, extended by load.
     */
    private ArrayList<ExamInfoBean> mData;
    private RelativeLayout examBackRl;
    /**
     * Handed to show401Dialog and dismissed in onDestroy if set.
     */
    private AlertDialog alertDialog;
    /**
     * If the activity was started without TRAIN_ID, getStringExtra overwrites this default with
     * null.
     */
    private String trainId="";//培训班id
    /**
     * Empty-state image shown instead of the list when no tests come back.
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
        title = findViewById(R.id.title);
        title.setText("培训测试");
        examBackRl= findViewById(R.id.examBackRl);
        mExamRecyclerView = findViewById(R.id.exam_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mExamRecyclerView.setLayoutManager(linearLayoutManager);
        mExamListAdapter = new TrainExamListAdapter(this,this);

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
        // Created lazily on the first load; onResume and onRefresh then reuse it.
        if (mExamFragmentPresenter == null) {
            mExamFragmentPresenter = new TrainExamPresenter(this);
        }
        mExamFragmentPresenter.getExamListRequest(trainId,true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("sx","刷新考试");
        loadData();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void refresh(List<ExamInfoBean> examInfoBeanList) {
        // Clearing both lists before adding keeps repeated refreshes, such as the one from
        // onResume, from duplicating rows.
        mData.clear();
        mExamListAdapter.clear();
        // For a null or empty list, the recycler view is hidden behind the empty-state image;
        // otherwise the image is hidden and the rows are kept in mData.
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
        // A page with no items only triggers a "no more data" toast, and nothing is added.
        if (examInfoBeanList.size() == 0) {
            ToastUtils.showShortToast("没有更多数据了");
        } else {
            mData.addAll(examInfoBeanList);
            mExamListAdapter.addAll(examInfoBeanList,false);
        }
    }

    @Override
    public void showFail(String errorCode, String message) {
        // The spinner is stopped before the message, so a failed pull-to-refresh ends visibly.
        mExamRecyclerView.setRefreshing(false);
        // Code "401" gets the dialog from AlertDialogUtils; other codes show the message text.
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

    @Override
    public void clickListener(ExamInfoBean examInfoBean) {
        Log.e("sx","新加跳转");
        // The clicked bean and the class id travel as extras on an explicit intent, under the same
        // TRAIN_ID key this screen reads.
        Intent intent =new Intent(this,TrainExamInfoActivity.class);
        intent.putExtra("EXAM_INFO",examInfoBean);
        intent.putExtra("TRAIN_ID",trainId);
        startActivity(intent);
    }
}
