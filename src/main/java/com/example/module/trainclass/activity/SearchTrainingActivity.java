/*
 * Searches training classes by keyword and lists the results in pages. A search stores the
 * keyword, sets page back to 1 and asks the refresh layout to start its initial load. From then
 * on, the layout's refresh callback requests page 1 only when a keyword is set, and its load-more
 * callback requests the next page. Results return through loadTrainingListSuccess or
 * loadTrainingListError. These use the shared page field to choose between replacing and appending
 * rows, and to end the matching refresh or load-more animation. Tapping a result opens the detail
 * screen for a logged-in user and the login screen otherwise.
 */
package com.example.module.trainclass.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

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
import com.example.module.common.widget.SearchEditText;
import com.example.module.trainclass.R;
import com.example.module.trainclass.contract.TrainingListContract;
import com.example.module.trainclass.presenter.TrainingListPresenter;

import java.util.List;

@Route(path = "/trainclass/SearchTrainingActivity")
public class SearchTrainingActivity extends BaseActivity implements TrainingListContract.View,OnRefreshLoadMoreListener {

    private SearchEditText searchET;
    private TextView blackTV; // 返回键
    private RefreshLoadLayout refreshLayout;
    private RecyclerView recyclerView;
    private TrainingListAdapter mAdapter;

    private TrainingListPresenter mPresenter;

    /**
     * 1-based page number. It decides whether a result replaces the list (page 1) or is appended.
     */
    private int page = 1;
    private int ROWS = 10;
    /**
     * Empty until a search is made. onRefresh skips the request while it is empty.
     */
    private String KeyWord = "";
    /**
     * Never changed here, so every request sends an empty type filter and join-status filter.
     */
    private String trainingTypeId = "";
    private String JoinStatus = "";

    private InputMethodManager mInputMethodManager;
    /**
     * Chooses between the layout's initial load and an automatic refresh when a search is made.
     */
    private boolean isInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_training);
        initPresenter();
        initViews();
        initListener();
    }
    private void initPresenter(){
        mPresenter = new TrainingListPresenter(this);
    }

    @SuppressLint("WrongViewCast")
    private void initViews(){
        searchET = findViewById(R.id.searchET);
        searchET.setMiddle(false);
        searchET.setBackgroundResource(R.drawable.shape_time_gray);
        blackTV = findViewById(R.id.blackTV);

        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Utils.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new TrainingListAdapter(Utils.getContext());
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<TrainingInfo>() {
            @Override
            public void onItemClick(int position, TrainingInfo item) {
                Log.e("sx","点击item");
                // Login is checked on each tap. The detail screen gets the item id as the "PXB_ID"
                // extra.
                if(User.getInstance().isLogin()){
                    ARouter.getInstance().build("/trainclass/PxDetailActivity")
                            .withInt("PXB_ID", item.getId())
                            .navigation();
                }else {
                    ARouter.getInstance()
                            .build("/main/LoginActivity")
                            .navigation();
                }
            }
        });
    }

    private void loadTrainingList(){
        // 获取 培训列表
        mPresenter.getTrainingList(page + "", ROWS +"", KeyWord, trainingTypeId, JoinStatus);
    }

    private void initListener(){
        blackTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchET.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(String strSearch) {
                KeyWord = strSearch;
                // isInit is set to true just before the test, so every search goes through
                // initialLoad and then leaves isInit false.
                isInit = true;
                page = 1 ;
                if (isInit) {
                    refreshLayout.initialLoad();
                    isInit = false;
                } else {
                    refreshLayout.getSmartRefreshLayout().autoRefresh();
                }
            }

            @Override
            public void onClearSearchClick() {
                // Clearing the search empties the list and the keyword but sends no request.
                page = 1 ;
                KeyWord = "";
                mAdapter.clear();
            }
        });
    }

    @Override
    public void setPresenter(TrainingListContract.Presenter presenter) {

    }

    @Override
    public void loadTrainingTypeSuccess(List<TrainingTypeInfo> trainingTypeList) {

    }

    @Override
    public void loadTrainingTypeError(int code, String message) {

    }

    @Override
    public void loadTrainingListSuccess(List<TrainingInfo> mTrainingInfos) {
        // A page-1 result replaces all rows, and finishRefresh is told whether that page was
        // empty. A later page is appended, and finishLoadMore is told whether it returned any
        // rows.
        if (page == 1) {
            // 下拉刷新
            mAdapter.addAllAfterClear(mTrainingInfos);
            refreshLayout.finishRefresh(true, mTrainingInfos.isEmpty());
        } else {
            mAdapter.addAll(mTrainingInfos);
            refreshLayout.finishLoadMore(true, !mTrainingInfos.isEmpty());
        }
    }

    @Override
    public void loadTrainingListError(int code, String message) {
        // A 401 shows the logged-out dialog, but the code below still ends the animation and shows
        // the toast.
        if (code == 401){
            // 登陆过期
            DialogShowUtils.showLoginOutDialog(Utils.getContext());
        }
        if (page == 1) {
            // 下拉刷新
            refreshLayout.finishRefresh(false);
        } else {
            // A failed load-more gives its page back, so after a failure fetching page 3 the next
            // load-more asks for 3 again.
            page--;
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.showLongToast(message);

    }

    @Override
    public void loadMyTrainingListSuccess(List<TrainingInfo> mTrainingInfos) {

    }

    @Override
    public void loadMyTrainingListError(int code, String message) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 隐藏 软键盘
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
        }
    }


    @Override
    public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
        // Page advances before the request; loadTrainingListError reverts it on failure.
        page = page + 1 ;
        loadTrainingList();
    }

    @Override
    public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
        page = 1;
        // Without a keyword, refresh ends at once and the content view is shown, so pulling down
        // before searching sends no request.
        if (TextUtils.isEmpty(KeyWord)) {
            refreshLayout.getSmartRefreshLayout().finishRefresh();
            refreshLayout.getLoadingLayout().showContent();
        } else {
            loadTrainingList();
        }
    }
}
