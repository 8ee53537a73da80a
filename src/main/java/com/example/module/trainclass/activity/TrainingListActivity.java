/*
 * Lists training classes page by page, with one tab per training type. The activity first asks
 * TrainingListPresenter for the types, builds a tab for each, and selecting a tab sets the type
 * filter and starts loading the list. Refresh and load-more callbacks from RefreshLoadLayout set
 * the shared page counter and call loadData. The list callbacks use that counter to decide whether
 * to replace or append the adapter contents, and step it back when a load-more fails. Tapping an
 * item opens its detail screen for logged-in users and the login screen for everyone else.
 */
package com.example.module.trainclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.bean.User;
import com.example.module.common.refresh.OnRefreshLoadMoreListener;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.training.adapter.TrainingListAdapter;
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

@Route(path = "/trainclass/TrainingListActivity")
public class TrainingListActivity extends BaseActivity implements TrainingListContract.View, OnRefreshLoadMoreListener {

    private RelativeLayout backRat;
    private ImageView searchIV;
    private XTabLayout tabLat;
    private RefreshLoadLayout refreshLayout;
    private RecyclerView recyclerView;

    private TrainingListPresenter presenter;
    private List<TrainingTypeInfo> trainingTypeInfos;
    private boolean isInit = true;
    /**
     * The page number starts at 1. It goes up on load-more and goes back to 1 on refresh or a tab
     * change, and the result callbacks read it to choose between replacing and appending.
     */
    private int page = 1;
    private int ROWS = 10;
    /**
     * KeyWord and JoinStatus are never reassigned in this class, so every request sends them as
     * empty strings; only trainingTypeId changes, when a tab is selected.
     */
    private String KeyWord = "";
    private String trainingTypeId = "";
    private String JoinStatus = "";

    private TrainingListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_list);
        initPresenter();
        initViews();
        initData();
        initListener();
    }

    //加载p层
    private void initPresenter() {
        presenter = new TrainingListPresenter(this);
    }

    private void initViews() {
        searchIV = findViewById(R.id.searchIV);
        backRat = findViewById(R.id.backRat);
        tabLat = findViewById(R.id.flg_tabs);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Utils.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new TrainingListAdapter(Utils.getContext());
        recyclerView.setAdapter(mAdapter);

        //上拉下拉
        refreshLayout.setOnRefreshLoadMoreListener(this);

        //点击事件
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<TrainingInfo>() {
            @Override
            public void onItemClick(int position, TrainingInfo trainingInfo) {
                // Logged-in users open the detail screen with the item id under "PXB_ID"; other
                // users are sent to the login screen.
                if (User.getInstance().isLogin()) {
                    ARouter.getInstance()
                            .build("/trainclass/PxDetailActivity")
                            .withInt("PXB_ID", trainingInfo.getId())
                            .navigation();
                } else {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }
            }
        });
    }

    private void initData() {
        // Only the types are requested here; the list itself loads once a tab is selected.
        presenter.getTrainingType();
    }

    //加载数据
    private void loadData(){
        // Paging values are sent as strings: page 2 with ROWS 10 sends "2" and "10".
        presenter.getTrainingList(""+page,""+ROWS,KeyWord,trainingTypeId,JoinStatus);
    }

    private void initListener() {
        //返回点击监听
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //tab点击监听
        tabLat.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The tab position is used as an index into trainingTypeInfos, so it only matches
                // if tabs were added in list order, as loadTrainingTypeSuccess does.
                int i = tab.getPosition();
                // Going back to page 1 makes the next result replace the current list instead of
                // adding to it.
                page = 1;
                isInit = true;
                if (trainingTypeInfos!=null&& trainingTypeInfos.size()>0){
                    trainingTypeId = ""+trainingTypeInfos.get(i).getTypeId();
                }
                if (isInit) {
                    refreshLayout.initialLoad();
                    isInit = false;
                }else {
                    refreshLayout.getSmartRefreshLayout().autoRefresh();
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });


        searchIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Utils.getContext(), SearchTrainingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setPresenter(TrainingListContract.Presenter presenter) {

    }

    @Override
    public void loadTrainingTypeSuccess(List<TrainingTypeInfo> trainingTypeInfos) {
        // A null list creates no tabs, so no list load is triggered from here.
        if (trainingTypeInfos==null)return;
        this.trainingTypeInfos = trainingTypeInfos;
        if (trainingTypeInfos==null|| trainingTypeInfos.size()<1){
            // An empty list gets a single placeholder tab with an empty type id, so a tab still
            // exists to select.
            trainingTypeInfos.add(new TrainingTypeInfo("","全部培训班",0));
        }
        // Tabs are added in list order, which keeps tab positions and list indexes aligned for
        // onTabSelected.
        for (int i = 0; i < trainingTypeInfos.size(); i++) {
            tabLat.addTab(tabLat.newTab().setText(trainingTypeInfos.get(i).getTypeName()));
        }
    }

    @Override
    public void loadTrainingTypeError(int type, String message) {

    }

    @Override
    public void loadTrainingListSuccess(List<TrainingInfo> trainingInfos) {
        // The first page replaces the adapter contents and later pages add to them; the second
        // argument passed to the refresh layout is whether the returned page was empty or
        // non-empty.
        if (page == 1){
            mAdapter.addAllAfterClear(trainingInfos);
            refreshLayout.finishRefresh(true,trainingInfos.isEmpty());
        }else {
            mAdapter.addAll(trainingInfos);
            refreshLayout.finishLoadMore(true,!trainingInfos.isEmpty());
        }
    }

    @Override
    public void loadTrainingListError(int type, String message) {
        if (type == 401) {
            DialogShowUtils.showLoginOutDialog(Utils.getContext());
        }
        if (page == 1){
            refreshLayout.finishRefresh(false);
        }else {
            // The failed page is taken back: if page 2 fails, page returns to 1, and the next
            // load-more asks for page 2 again.
            page--;
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.showLongToast(message);
    }

    @Override
    public void loadMyTrainingListSuccess(List<TrainingInfo> trainingInfos) {

    }

    @Override
    public void loadMyTrainingListError(int type, String message) {

    }

    @Override
    public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
        // The page is increased before the request; loadTrainingListError decreases it again if
        // the request fails.
        page = page + 1;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
        page = 1;
        loadData();
    }
}
