/*
 * Searches books by a typed keyword and pages the results into a list with pull-to-refresh and
 * load-more. Typing only records the keyword. The search button or a pull starts a refresh, which
 * resets to page 1 and asks the presenter for that page; load-more asks for the next page. Both
 * paths refuse an empty keyword with a toast and close their indicator. The presenter reports back
 * through the success and error callbacks, which hand the current page and the list views to a
 * shared helper that updates them and finishes the indicators.
 */
package com.example.module_article.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.R;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.RefreshAndLoadMoreFinish;
import com.example.module.common.utils.ToastUtils;
import com.example.module_article.adapter.BookListAdapter;
import com.example.module_article.bean.BookChannelInfo;
import com.example.module_article.bean.BookInfoList;
import com.example.module_article.contract.BookListContract;
import com.example.module_article.presenter.BookListPresenter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ezy.ui.layout.LoadingLayout;

import java.util.List;

@Route(path = "/article/BookSearchActivity")
public class BookSearchActivity extends BaseActivity implements OnRefreshLoadMoreListener,BookListContract.View,TextWatcher {
	
	private RelativeLayout bookBackRl;//返回键
	private EditText searchET;//搜索关键字
	private Button btSearch;//搜索按钮
	private SmartRefreshLayout refreshLayout;//刷新布局
	private LoadingLayout emptyView;//数据为空的view
	private RecyclerView recyclerView;
	private BookListPresenter presenter;
	private BookListAdapter adapter;
	/**
	 * A 1-based page number sent with each request. Refresh resets it to 1 and load-more advances
	 * it. After a failure it takes whatever page the shared error helper returns.
	 */
	private int page = 1;
	private int ROWS = 10;
	/**
	 * KeyWord mirrors the search box text and is kept current by onTextChanged. BookTypeId stays
	 * "0" here and is sent unchanged with every request.
	 */
	private String KeyWord = "",BookTypeId="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).init();
		setContentView(com.example.module_article.R.layout.activity_booksearch);
		initPresenter();
		initViews();
		initListener();
	}
	
	private void initPresenter() {
		presenter = new BookListPresenter(this);
	}
	
	private void initViews() {
		bookBackRl = findViewById(com.example.module_article.R.id.mySearchBackRl);
		refreshLayout = findViewById(com.example.module_article.R.id.refreshLayout);
		
		emptyView = findViewById(com.example.module_article.R.id.emptyView);
		// The list starts in its empty state because nothing is fetched until a keyword is
		// searched.
		emptyView.showEmpty();
		
		recyclerView = findViewById(com.example.module_article.R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new BookListAdapter(this);
		recyclerView.setAdapter(adapter);
		
		refreshLayout.setOnRefreshLoadMoreListener(this);
		searchET = findViewById(com.example.module_article.R.id.searchET);
		searchET.addTextChangedListener(this);
		btSearch=findViewById(com.example.module_article.R.id.bt_search);
	}
	
	private void initListener() {
		//返回键
		bookBackRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(KeyWord)){
					ToastUtils.showShortToast("请输入搜索内容");
					return;
				}else{
					// autoRefresh plays the refresh animation and calls onRefresh, so every search
					// starts again from page 1.
					refreshLayout.autoRefresh();
				}
			}
		});
	}
	
	private void loadData() {
		// Page and row count reach the presenter as strings, so page 3 with ROWS 10 is sent as "3"
		// and "10".
		presenter.getBookList(KeyWord,BookTypeId,"" + page, "" + ROWS);
	}
	
	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		page++;
		if (TextUtils.isEmpty(KeyWord)){
			ToastUtils.showShortToast("请输入搜索内容");
			// With no keyword nothing is requested, so the indicator has to be closed here or it
			// would keep spinning.
			refreshLayout.finishLoadMore();
			return;
		}
		loadData();
	}
	
	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		page = 1;
		if (TextUtils.isEmpty(KeyWord)){
			ToastUtils.showShortToast("请输入搜索内容");
			refreshLayout.finishRefresh();
			return;
		}
		loadData();
	}
	
	@Override
	public void loadBookListSuccess(List<BookInfoList> bookInfoLists) {
		// Passes the current page together with every view the result touches, so the shared
		// helper decides how this batch lands in the list and which indicator to finish.
		RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page,refreshLayout,bookInfoLists,adapter,emptyView);
	}
	@Override
	public void loadBookListError(int Type, String message) {
		// The helper returns the page to keep after the failure. It is stored back so the next
		// load-more asks for that page.
		page = RefreshAndLoadMoreFinish.finishRefreshAndLoadMoreError(page,refreshLayout,emptyView,Type,message,this);
	}
	
	@Override
	public void loadBookChannelSuccess(List<BookChannelInfo> bookChannelInfos) {
	
	}
	
	@Override
	public void loadBookChannelError(int Type, String message) {
		// A 401 status opens the shared 401 dialog; any other failure only shows its message.
		if (Type == 401) {
			AlertDialogUtils.show401Dialog(null, this, true);
		} else {
			ToastUtils.showShortToast(message);
		}
	}
	
	@Override
	public void setPresenter(BookListContract.Presenter presenter) {
	
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Records every edit, so the next refresh or load-more uses whatever the box holds at that
		// moment, whether or not the search button was pressed.
		KeyWord = s.toString();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	
	}
}
