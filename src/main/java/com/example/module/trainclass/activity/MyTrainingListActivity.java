/*
 * Lists the current user's trainings page by page, filtered by a type tab, with pull-to-refresh
 * and load-more. Requests go through TrainingListPresenter, which reports back through the
 * loadMyTrainingList callbacks. The page field decides whether a result replaces or extends the
 * adapter and is rolled back when a later page fails. onCreate fetches page 1 at once.
 */
package com.example.module.trainclass.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.refresh.OnRefreshLoadMoreListener;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.training.adapter.MyTrainingListAdapter;
import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.common.training.bean.TrainingTypeInfo;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.utils.Utils;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.trainclass.R;
import com.example.module.trainclass.contract.TrainingListContract;
import com.example.module.trainclass.presenter.TrainingListPresenter;

import java.util.List;

/**
 * 我的培训列表页
 */
@Route(path = "/trainclass/MyTrainingListActivity")
public class MyTrainingListActivity extends BaseActivity implements TrainingListContract.View, OnRefreshLoadMoreListener {

    private RelativeLayout backRat;
    private ImageView searchIV;
    private XTabLayout tabLat;
    private RecyclerView recyclerView;
    private MyTrainingListAdapter mAdapter;
    private TrainingListPresenter presenter;
    private List<TrainingTypeInfo> trainingTypeInfos;

    private RefreshLoadLayout refreshLayout;
    private boolean isInit = true;
    private int page = 1;
    /**
     * Page size sent with every request; page counts from 1.
     */
    private int ROWS = 10;
    //搜索关键字
    private String KeyWord = "";
    //培训班类型Id
    private String trainingTypeId = "0";
    //加入状态
    private String JoinStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytraining_list);

        // The presenter is created before any load so loadData has one to call, and initViews runs
        // before initListener, which attaches listeners to the views it finds.
        initPresenter();
        initViews();
        initListener();
        loadData();
    }

    private void initPresenter() {
        presenter = new TrainingListPresenter(this);
    }

    private void initViews() {
        searchIV = findViewById(R.id.searchIV);
        backRat = findViewById(R.id.backRat);
        tabLat = findViewById(R.id.flg_tabs);
        // Tab order matters because the position becomes trainingTypeId: 0 for the first tab
        // through 3 for the last.
        tabLat.addTab(tabLat.newTab().setText("全部班级"));
        tabLat.addTab(tabLat.newTab().setText("组织办班"));
        tabLat.addTab(tabLat.newTab().setText("自主办班"));
        tabLat.addTab(tabLat.newTab().setText("线上办班"));

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Utils.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MyTrainingListAdapter(Utils.getContext());
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void loadData() {
        Log.e("loadData","loadData");
        // All filters go as strings: page 2 with the defaults sends "2", "10", "", "0", "".
        presenter.getMyTrainingList(""+page,""+ROWS,KeyWord,trainingTypeId,JoinStatus);
    }

    private void initListener() {
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tabLat.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Choosing the third tab sets trainingTypeId to "2" and restarts from page 1
                // through the refresh layout's initial load.
                int position = tab.getPosition();
                page = 1;
                isInit = true;
                trainingTypeId = ""+position;

                if (isInit) {
                    refreshLayout.initialLoad();
                    isInit = false;
                } else {
                    refreshLayout.getSmartRefreshLayout().autoRefresh();
                }

            }
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {}
            @Override
            public void onTabReselected(XTabLayout.Tab tab) {}
        });
    }

    @Override
    public void loadTrainingTypeSuccess(List<TrainingTypeInfo> trainingTypeInfos) {

    }

    @Override
    public void loadTrainingTypeError(int type, String message) {

    }

    @Override
    public void loadTrainingListSuccess(List<TrainingInfo> trainingInfos) {

    }

    @Override
    public void loadTrainingListError(int type, String message) {

    }

    @Override
    public void loadMyTrainingListSuccess(List<TrainingInfo> trainingInfos) {
        // Page 1 replaces the adapter contents and later pages append. finishLoadMore gets true
        // while a page has rows and false when it comes back empty.
        if (page == 1) {
            mAdapter.addAllAfterClear(trainingInfos);
            refreshLayout.finishRefresh(true, trainingInfos.isEmpty());
        } else {
            mAdapter.addAll(trainingInfos);
            refreshLayout.finishLoadMore(true, !trainingInfos.isEmpty());
        }
    }

    @Override
    public void loadMyTrainingListError(int type, String message) {
        // A 401 also shows the logged-out dialog; the refresh state and toast below still run.
        if (type == 401) {
            DialogShowUtils.showLoginOutDialog(Utils.getContext());
        }
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            // Undoes the increment made in onLoadMore, so the next load-more asks for the same
            // page again: if page 3 fails, page goes back to 2 and the retry requests 3.
            page--;
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.showLongToast(message);

    }

    @Override
    public void setPresenter(TrainingListContract.Presenter presenter) {

    }

    @Override
    public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
        // Advances before loading so loadData requests the next page; the error callback rolls it
        // back.
        page+=1;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
        page = 1;
        loadData();
    }
}
