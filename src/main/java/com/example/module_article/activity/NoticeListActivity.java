/*
 * Lists notices of one type with pull-to-refresh and load-more, titled from the launching intent,
 * and opens a tapped notice's message in WebActivity. onCreate runs its steps in the order the
 * later ones need: extras are read before the title is set, and the presenter and adapter exist
 * before the first load. Refresh and load-more only set the page and ask the presenter. Its
 * success and error callbacks fill the adapter and finish whichever indicator the current page
 * points to.
 */
package com.example.module_article.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.module.common.activity.WebActivity;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.notice.adapter.NoticeListAdapter;
import com.example.module.common.notice.bean.NoticeInfo;
import com.example.module.common.refresh.OnRefreshLoadMoreListener;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.utils.Utils;
import com.example.module_article.R;
import com.example.module_article.contract.NoticeListContract;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module_article.presenter.NoticeListPresenter;

import java.util.List;

@Route(path = "/article/NoticeListActivity")
public class NoticeListActivity extends BaseActivity implements OnRefreshLoadMoreListener, NoticeListContract.View {
	
	private RelativeLayout backRat;
	private ImageView searchIV;
	private TextView titleTV;
	private RefreshLoadLayout refreshLayout;
	private RecyclerView recyclerView;
	private NoticeListAdapter mAdapter;
	private NoticeListPresenter mPresenter;
	// 默认加载第一页
	private int page = 1;
	// 每页加载10条数据；
	private int ROWS = 10;
	// 搜索关键字
	private String KeyWord = "";
	private String noticeType = "";
	private String noticeName = "";
	// 初始化标志
	private boolean isInit = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_notice);
		initData();
		initPresenter();
		initViews();
		initListener();
		initRefreshLayout();
	}
	
	// 初始化数据
	private void initData() {
		// Extras are read before initViews, which puts noticeName in the title bar.
		Intent intent = getIntent();
		noticeType = intent.getStringExtra("NOTICE_TYPE");
		noticeName = intent.getStringExtra("NOTICE_NAME");
		// Missing and empty extras are treated alike: the type falls back to "" and the title to
		// "消息中心".
		if (TextUtils.isEmpty(noticeType)) {
			noticeType = "";
		}
		if (TextUtils.isEmpty(noticeName)) {
			noticeName = "消息中心";
		}
	}
	
	private void initPresenter() {
		mPresenter = new NoticeListPresenter(this);
	}
	
	//初始化控件
	private void initViews() {
		backRat = findViewById(R.id.backRat);
		searchIV = findViewById(R.id.searchIV);
		titleTV = findViewById(R.id.titleTV);
		refreshLayout = findViewById(R.id.refreshLayout);
		recyclerView = findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Utils.getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		mAdapter = new NoticeListAdapter(Utils.getContext());
		recyclerView.setAdapter(mAdapter);
		refreshLayout.setOnRefreshLoadMoreListener(this);
		
		backRat.setVisibility(View.VISIBLE);
		searchIV.setVisibility(View.GONE);
		titleTV.setText(noticeName);
	}
	
	//初始化头部刷新控件
	private void initRefreshLayout() {
		// 首次进入时初始加载，之后自动刷新
		if (isInit) {
			// The first call uses the layout's initial load and clears isInit, so any later call
			// goes through autoRefresh instead.
			refreshLayout.initialLoad();
			isInit = false;
		} else {
			refreshLayout.getSmartRefreshLayout().autoRefresh();
		}
	}
	
	// 初始化网络请求
	private void loadNoticeList() {
		// Page and size are sent as strings, so page 2 with ROWS 10 is sent as "2" and "10".
		mPresenter.getNoticeList(KeyWord, noticeType, page + "", ROWS + "");
	}
	
	// 初始化监听
	private void initListener() {
		//返回键
		backRat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// rv列表点击事件
		mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<NoticeInfo>() {
			@Override
			public void onItemClick(int position, NoticeInfo noticeInfo) {
				Intent intent = new Intent(Utils.getContext(), WebActivity.class);
				// The notice's message field is passed as the URL for the web page to load.
				intent.putExtra("URL", noticeInfo.getMessage());
				intent.putExtra("Title", "详情");
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onLoadMore(RefreshLoadLayout refreshLayout) {
		// Advanced before the request so the callbacks can tell a load-more from a refresh; a
		// failure steps it back.
		page++;
		loadNoticeList();
	}
	
	@Override
	public void onRefresh(RefreshLoadLayout refreshLayout) {
		page = 1;
		loadNoticeList();
	}
	
	@Override
	public void setPresenter(NoticeListContract.Presenter presenter) {
	}
	
	//网络请求成功回调
	@Override
	public void loadNoticeListSuccess(List<NoticeInfo> noticeInfoLists) {
		if (page == 1) {
			// A first page replaces the list and ends the refresh, also passing whether it came
			// back empty. A later page is appended and ends load-more, passing whether it had any
			// items, so an empty page 4 passes false.
			mAdapter.addAllAfterClear(noticeInfoLists);
			refreshLayout.finishRefresh(true, noticeInfoLists.isEmpty());
		} else {
			mAdapter.addAll(noticeInfoLists);
			refreshLayout.finishLoadMore(true, !noticeInfoLists.isEmpty());
		}
	}
	
	//网络请求失败回调
	@Override
	public void loadNoticeListError(int Type, String message) {
		if (Type == 401) {
			// A 401 also opens the logout dialog, but execution continues so the pending indicator
			// is still closed and the message shown.
			DialogShowUtils.showLoginOutDialog(Utils.getContext());
		}
		// page tells which indicator is pending: refresh for page 1, load-more otherwise. A failed
		// load-more goes back a page, so the next one asks for the same page again.
		if (page == 1) {
			refreshLayout.finishRefresh(false);
		} else {
			page--;
			refreshLayout.finishLoadMore(false);
		}
		ToastUtils.showLongToast(message);
	}
}
