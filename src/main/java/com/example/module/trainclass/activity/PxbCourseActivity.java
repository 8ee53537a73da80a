/*
 * Shows the paged course list of one training class. onCreate reads the class id from the intent,
 * builds the presenter and the list, then shows a dialog and requests page 1. Pull-to-refresh sets
 * page back to 1 and load-more advances it; both call the presenter with the same id and page
 * size. The presenter answers through loadCourseListSuccess or onError. The shared page field
 * decides whether a result replaces the list or is appended, and onError steps it back after a
 * failed load-more.
 */
package com.example.module.trainclass.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.adapter.CourseListAdapter;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.trainclass.R;
import com.example.module.trainclass.contract.PxbCourseListContract;
import com.example.module.trainclass.presenter.PxbCoursePresenter;

import java.util.List;

/**
 * 培训班课程列表界面
 */
@Route(path = "/trainclass/PxbCourseActivity")
public class PxbCourseActivity extends BaseActivity implements PxbCourseListContract.View
        , RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView noticeErv;
    private CourseListAdapter adapter;
    /**
     * Handed to show401Dialog on a 401 error, and dismissed in onDestroy if it is showing.
     */
    AlertDialog alertDialog;

    /**
     * -1 is the fallback when the intent has no "TrainingId" extra, and it is passed to the
     * presenter unchanged.
     */
    private int TrainingId = -1;
    /**
     * 1-based page number shared by onRefresh, onLoadMore and both result callbacks; when it is 1,
     * a successful result replaces the adapter contents.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int ROWS = 10;

    private RelativeLayout backRat;

    private ImageView noDataIv;

    private Context mContext;
    private PxbCoursePresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pxbcourse);
        // initDatas must run first because initViews builds the adapter from mContext, and
        // loadDatas needs the presenter.
        initDatas();
        initViews();
        initListener();
        loadDatas();
    }

    private void initDatas(){
        mContext = PxbCourseActivity.this;
        TrainingId = getIntent().getIntExtra("TrainingId",-1);
        presenter = new PxbCoursePresenter(this);
    }

    private void initViews() {
        backRat = findViewById(R.id.backRat);
        noDataIv = findViewById(R.id.noDataIv);
        noticeErv = findViewById(R.id.noticeErv);
        noticeErv.setRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        noticeErv.setLayoutManager(linearLayoutManager);
        adapter = new CourseListAdapter(mContext);
        adapter.setNoMore(R.layout.layout_load_no_more);
        noticeErv.setAdapter(adapter);
        // Registers this activity as the load-more listener, with the footer layout shown while
        // the next page loads.
        noticeErv.setOnLoadMoreListener(R.layout.layout_load_more_common, adapter, this);
    }

    private void initListener() {
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadDatas() {
        // Only the first load shows this dialog. Refresh and load-more do not show it, so the
        // isShowing checks in the callbacks do nothing on those paths.
        dialog.show();
        presenter.getPxbCourseList(TrainingId,page,ROWS);
    }

    @Override
    public void setPresenter(PxbCourseListContract.Presenter presenter) {

    }

    @Override
    public void onRefresh() {
        // Returning to page 1 makes loadCourseListSuccess clear the adapter before adding rows.
        page = 1 ;
        presenter.getPxbCourseList(TrainingId,page,ROWS);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, for example from 1 to 2. If the request fails,
        // onError moves it back to 1.
        page ++ ;
        presenter.getPxbCourseList(TrainingId,page,ROWS);
    }

    @Override
    public void loadCourseListSuccess(List<CourseInfoBean> courseInfoBeanList) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A null list counts as no data: the placeholder image is shown and the list hidden, while
        // the adapter keeps its old rows.
        if (courseInfoBeanList == null) {
            noDataIv.setVisibility(View.VISIBLE);
            noticeErv.setVisibility(View.GONE);
        }else {
            noDataIv.setVisibility(View.GONE);
            noticeErv.setVisibility(View.VISIBLE);
            // On page 1 the rows are replaced, and an empty first page shows the placeholder. A
            // later empty page adds nothing and leaves the list visible.
            if (page == 1){
                adapter.clear();
                if(courseInfoBeanList.size() == 0){
                    noDataIv.setVisibility(View.VISIBLE);
                    noticeErv.setVisibility(View.GONE);
                }
            }
            adapter.addAll(courseInfoBeanList);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (page > 1) page--;
        // 401 means the user is not logged in or the token has expired, so a login dialog replaces
        // the usual toast.
        if (code == 401) {
            // 未登陆状态 或者 token 过期
            AlertDialogUtils.show401Dialog(alertDialog, PxbCourseActivity.this, true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the destroyed activity's window.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
