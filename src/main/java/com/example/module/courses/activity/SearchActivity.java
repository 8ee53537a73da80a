/*
 * Runs a keyword search over courses and shows the results in a paged list with pull-to-refresh
 * and load-more. Tapping the search button reads the keyword into `type`, resets `page` to 1 and
 * asks the presenter for that page. The presenter answers through `getCourseInfoDataSuccess` or
 * `getCourseInfoDataError`. Refresh, load-more and both callbacks share `page` and `type`, so they
 * always repeat the last keyword searched. Clearing the text box hides both the list and the
 * no-data image.
 */
package com.example.module.courses.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.adapter.CourseListAdapter;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.utils.ActivityManager;
import com.example.module.common.utils.ToastUtils;
import com.example.module.courses.R;
import com.example.module.courses.contract.GetCourseInfoListContract;
import com.example.module.courses.presenter.GetCourseInfoListPresenter;

import java.util.List;

/**
 * ARouter registers the screen under this path, so other modules open it by path string rather
 * than by class.
 */
@Route(path = "/courses/SearchActivity")
public class SearchActivity extends BaseActivity implements GetCourseInfoListContract.View, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TextWatcher {
    private RelativeLayout mySearchBackRl;
    private EasyRecyclerView noticeErv;
    private EditText searchET;
    private Button btSearch;

    /**
     * Page to request next, counting from 1. A new search or a refresh resets it to 1, and
     * load-more advances it (a failed load-more takes it back).
     */
    private int page = 1;
    /**
     * Page size sent with every request, so each page asks for at most 10 rows.
     */
    private int ROWS = 10;
    /**
     * Holds the keyword from the last button tap and is empty until then; refresh and load-more
     * reuse it instead of rereading the text box.
     */
    private String type = "";
    /**
     * Neither filter is assigned anywhere in this class, so every request sends them as empty
     * strings.
     */
    private String channelId = "";
    private String courseType = "";

    private CourseListAdapter adapter;
    private GetCourseInfoListContract.Presenter presenter;
    private ImageView noDataIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getActivityManager().pushActivity(this);
        setContentView(R.layout.activity_search);
        initViews();
        initOnListener();
        // The presenter is created last, and the listeners registered in `initViews` call it, so
        // they rely on it existing by the time a user event arrives.
        presenter = new GetCourseInfoListPresenter(this);

    }


    private void initViews() {
        noDataIv = findViewById(R.id.noDataIv);
        mySearchBackRl = findViewById(R.id.mySearchBackRl);
        searchET = findViewById(R.id.searchET);
        searchET.addTextChangedListener(this);
        btSearch = findViewById(R.id.bt_search);
        btSearch.setOnClickListener(this);
        noticeErv = findViewById(R.id.noticeErv);
        noticeErv.setRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        noticeErv.setLayoutManager(linearLayoutManager);
        adapter = new CourseListAdapter(SearchActivity.this);
        // The adapter shows this footer layout once it is told there is nothing more to load.
        adapter.setNoMore(R.layout.layout_load_no_more);
        noticeErv.setAdapter(adapter);
        // This ties the load-more footer to the adapter and makes this activity the listener, so
        // reaching the end of the list calls `onLoadMore`.
        noticeErv.setOnLoadMoreListener(R.layout.layout_load_more_common, adapter, this);
        // The list starts hidden and is only shown by a successful result.
        noticeErv.setVisibility(View.GONE);
    }

    public void initOnListener() {
        mySearchBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Refresh reruns the current keyword from page 1, and the success callback then replaces
        // the old rows instead of appending to them.
        presenter.getCourseInfoList(type, "", page, ROWS, channelId, courseType);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the callbacks see the page that was asked
        // for and the error path can step it back.
        page++;
        presenter.getCourseInfoList(type, "", page, ROWS, channelId, courseType);
    }


    @Override
    public void getCourseInfoDataSuccess(List<CourseInfoBean> list) {
        // A null list counts as no results, so the no-data image is shown and the list is hidden.
        if (list == null) {
            noDataIv.setVisibility(View.VISIBLE);
            noticeErv.setVisibility(View.GONE);
        } else {
            noDataIv.setVisibility(View.GONE);
            noticeErv.setVisibility(View.VISIBLE);
            // On the first page, old rows are cleared before the new ones are added. For example,
            // a new search returning 10 items replaces what was shown, while page 2 appends its
            // items after them. An empty first page shows the no-data image, but an empty later
            // page just adds nothing.
            if (page == 1) {
                adapter.clear();
                if (list.size() == 0) {
                    noDataIv.setVisibility(View.VISIBLE);
                    noticeErv.setVisibility(View.GONE);
                }
            }
            adapter.addAll(list);
        }
    }

    @Override
    public void getCourseInfoDataError(String message) {
        noticeErv.showError();
        if (page > 1) page--;//加载更多失败：退回这一页
        ToastUtils.showShortToast(message);
    }

    @Override
    public void setPresenter(GetCourseInfoListContract.Presenter presenter) {

    }

    @Override
    public void onClick(View view) {
        page = 1;
        // The keyword is captured at tap time, and later refreshes keep using it even if the box
        // is edited.
        type = searchET.getText().toString();
        if("".equals(type)){
            ToastUtils.showLongToast("请输入搜索内容");
            return;
        }
        noticeErv.setRefreshing(true);
        presenter.getCourseInfoList(type, "", page, ROWS, channelId, courseType);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Emptying the box returns the screen to its blank state, but the adapter keeps its rows
        // and shows them again on the next successful result.
        if(editable.length() == 0){
            noticeErv.setVisibility(View.GONE);
            noDataIv.setVisibility(View.GONE);
        }
    }
}
