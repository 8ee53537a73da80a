/*
 * Shows the articles of one channel, chosen from the launching intent or from a three-level
 * channel tree in a left sliding menu. Every channel choice travels as an ArticleChannelEvent on
 * the default EventBus. For that reason the activity registers before it posts the first event
 * from the intent extras, and it unregisters on destroy. Receiving an event resets paging and
 * loads page 1 from the remote data source, and scrolling to the bottom loads the next page.
 * Responses for a channel that is no longer selected are dropped. The channel tree comes through
 * the presenter, which is asked only when the intent allows the menu, and pulling the tree fetches
 * it again.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.easyrecycleview.swipe.SwipeRefreshLayout;
import com.example.module.common.slidingmenu.SlidingMenu;
import com.example.module.common.treeview.MyNodeViewFactory;
import com.example.module.common.treeview.TreeNode;
import com.example.module.common.treeview.TreeView;
import com.example.module.common.treeview.TreeViewAdapter;
import com.example.module.common.treeview.TreeViewCallBack;
import com.example.module.common.utils.ActivityManager;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module_article.R;
import com.example.module_article.adapter.ArticleListAdapter;
import com.example.module_article.bean.ArticleChannelBean;
import com.example.module_article.bean.ArticleChannelEvent;
import com.example.module_article.bean.ArticleInfo;
import com.example.module_article.data.ArticleDataSource;
import com.example.module_article.data.ChannelArticleContract;
import com.example.module_article.data.ChannelArticlePresenter;
import com.example.module_article.data.RemoteArticleDataSource;
import com.example.module_article.view.SearchHisActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 资讯频道
 */

@Route(path = "/article/ChannelArticleActivity")
public class ChannelArticleActivity extends BaseActivity implements TreeViewCallBack, ChannelArticleContract.View, RecyclerArrayAdapter.OnLoadMoreListener {
	
	private RecyclerView article_leftErv;//左边侧滑栏树形列表
	private SwipeRefreshLayout articleChannelSp;//左边侧滑栏刷新
	private ChannelArticleContract.Presenter channelPresenter;//presenter
	private RelativeLayout articleBackRl;//返回键
	private ImageView articleSearchIV;//搜索
	private ImageView openMenuIv;//打开左侧滑框
	private SlidingMenu article_slide_menu;//侧滑栏
	private TextView articleTitleTv;//标题
	/**
	 * A missing extra becomes an empty string, so channelId holds "" rather than the "0" default
	 * when the intent lacks CategoryId; a tree click later overwrites it.
	 */
	private String channelId = "0";//频道ID
	/**
	 * Sent with every channel event, including events from tree clicks, so the category from the
	 * intent stays fixed while the channel changes.
	 */
	private String CategoryCode="";
	private String titleString = "";
	private boolean isShowChannel = true;//是否显示频道侧滑栏
	private RecyclerView articleListRv;//当前频道的文章
	private final ArticleDataSource articleSource = new RemoteArticleDataSource();
	/**
	 * The event whose articles are currently shown. Its identity tells loadArticles callbacks
	 * whether their response is still wanted.
	 */
	private ArticleChannelEvent articleChannel;//所选频道
	private ArticleListAdapter articleAdapter;
	/**
	 * Advanced by onLoadMore before the request and moved back by one when a later page fails for
	 * the current channel.
	 */
	private int page = 1;//已加载到的页
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getActivityManager().pushActivity(this);
		setContentView(R.layout.activity_channel_article);
		ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(com.example.module.common.R.color.colorPrimary).init();
		articleListRv = findViewById(R.id.articleListRv);
		articleListRv.setLayoutManager(new LinearLayoutManager(this));
		// 先订阅频道事件，loadData 发出的第一个频道也能收到
		EventBus.getDefault().register(this);
		initViews();
		loadData();
	}
	
	private void initViews() {
		articleBackRl = findViewById(R.id.articleBackRl);
		articleSearchIV = findViewById(R.id.articleSearchIV);
		openMenuIv = findViewById(R.id.openMenuIv);
		articleTitleTv = findViewById(R.id.articleTitleTv);

		//左边侧滑栏
		article_slide_menu = findViewById(R.id.article_slide_menu);
		article_slide_menu.setMode(SlidingMenu.LEFT);
		article_slide_menu.setShadowWidthRes(R.dimen.size_15dp);
		article_slide_menu.setShadowDrawable(R.drawable.shadow);
		article_slide_menu.setMenu(R.layout.layout_article_fragment_left_menu);
		articleChannelSp = findViewById(R.id.articleChannelSp);
		article_leftErv = findViewById(R.id.article_leftErv);
		
		
		initOnListener();
	}
	
	//初始化监听
	public void initOnListener() {
		//返回键
		articleBackRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//搜索
		articleSearchIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_search = new Intent(ChannelArticleActivity.this, SearchHisActivity.class);
				startActivity(intent_search);
			}
		});
		//打开左侧滑框
		openMenuIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				article_slide_menu.toggle();
			}
		});
		//频道刷新
		articleChannelSp.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull on the tree only fetches the channels again. getArticleChannelSuc
				// rebuilds the tree, and each of the three channel callbacks stops the spinner.
				channelPresenter.getArticleChannel();
			}
		});
	}
	
	//加载数据
	private void loadData() {
		if (getIntent() != null) {
			channelId = getIntent().getStringExtra("CategoryId");
			CategoryCode = getIntent().getStringExtra("CategoryCode");
			titleString = getIntent().getStringExtra("Title");
			if (CategoryCode==null){
				CategoryCode="";
			}
			if (channelId==null){
				channelId="";
			}
			// The default is true, so a caller must pass false to lock the menu.
			isShowChannel=getIntent().getBooleanExtra("isShowChannel",true);
			// Posting here runs onArticleChannel straight away, so page 1 of the intent's channel
			// starts loading before the presenter is created.
			EventBus.getDefault().post(new ArticleChannelEvent(channelId,CategoryCode));
			if (!TextUtils.isEmpty(titleString)) {
				articleTitleTv.setText(titleString);
			}
		}
		channelPresenter = new ChannelArticlePresenter(this);
		// With the menu disabled, the channel tree is never fetched and swiping cannot open the
		// menu, so the list stays on the intent's channel.
		if (!isShowChannel){
			openMenuIv.setVisibility(View.GONE);//打开左侧滑框
			articleSearchIV.setVisibility(View.GONE);//搜索
			article_slide_menu.setTouchModeAbove(SlidingMenu.TOUCH_MODE_NONE);
		}else{
			channelPresenter.getArticleChannel();
		}
		
	}
	
	private void parseData(List<ArticleChannelBean> list) {
		// Builds at most three levels, in list order, by scanning the whole list again for the
		// children of each node. Example: ids 1 (parent 0), 2 (parent 1), 3 (parent 2) and 4
		// (parent 3) give 1→2→3. Item 4 is left out because no fourth level is scanned. An item
		// whose parent id matches no placed node is left out too.
		TreeNode root = TreeNode.root();
		for (int i = 0; i < list.size(); i++) {
			ArticleChannelBean channelBean = list.get(i);
			if (channelBean.getParentId() == 0) {
				TreeNode treeNode = new TreeNode(channelBean.getName());
				treeNode.setChannelId(channelBean.getId());
				treeNode.setLevel(0);
				for (int j = 0; j < list.size(); j++) {
					int channel_id = channelBean.getId();
					ArticleChannelBean articleChannelBean = list.get(j);
					if (articleChannelBean.getParentId() == channel_id) {
						TreeNode treeNode1 = new TreeNode(articleChannelBean.getName());
						treeNode1.setChannelId(articleChannelBean.getId());
						treeNode1.setLevel(1);
						for (int k = 0; k < list.size(); k++) {
							int channel_id2 = articleChannelBean.getId();
							ArticleChannelBean channelBean1 = list.get(k);
							if (channelBean1.getParentId() == channel_id2) {
								TreeNode treeNode2 = new TreeNode(new String(channelBean1.getName()));
								treeNode2.setLevel(2);
								treeNode2.setChannelId(channelBean1.getId());
								treeNode1.addChild(treeNode2);
							}
						}
						treeNode.addChild(treeNode1);
					}
				}
				root.addChild(treeNode);
			}
		}
		MyNodeViewFactory nodeViewFactory = new MyNodeViewFactory();
		TreeView treeView = new TreeView(root, this, nodeViewFactory);
		// Turning off motion-event splitting sends a multi-touch gesture to one row only, so two
		// channels cannot be tapped together.
		article_leftErv.setMotionEventSplittingEnabled(false);
		article_leftErv.setLayoutManager(new LinearLayoutManager(ChannelArticleActivity.this));
		// The activity is passed as TreeViewCallBack, so taps on nodes come back through
		// onChannelClick.
		TreeViewAdapter treeViewAdapter = new TreeViewAdapter(this, root, nodeViewFactory, this);
		treeViewAdapter.setTreeView(treeView);
		article_leftErv.setAdapter(treeViewAdapter);
	}
	
	/** 列出所选频道的文章，从第一页起 */
	@Subscribe
	public void onArticleChannel(final ArticleChannelEvent event) {
		// Storing the event first makes any response still pending for the previous channel stale.
		articleChannel = event;
		page = 1;
		loadArticles();
	}

	/** 滑到列表底部：加载当前频道的下一页 */
	@Override
	public void onLoadMore() {
		// Advanced before the request so that loadArticles captures the new page; onArticleError
		// steps it back if that page fails.
		page++;
		loadArticles();
	}

	private void loadArticles() {
		// Channel and page are captured so the callbacks judge a response by what was requested,
		// not by what the fields hold when it arrives.
		final ArticleChannelEvent event = articleChannel;
		final int articlePage = page;
		articleSource.getArticleList(event.getmCurrentChannelID(), event.getCategoryCode(), articlePage, new ArticleDataSource.ArticleCallBack() {
			@Override
			public void onGetArticleSuccess(List<ArticleInfo> articleInfos) {
				// The comparison is by reference, so even a new event for the same channel id
				// counts as a different request.
				if (event != articleChannel) {
					return;//已换了频道
				}
				// 一页 10 条，不满一页的是最后一页
				if (articlePage == 1) {
					// Page 1 always gets a fresh adapter, which drops the previous channel's list.
					// The adapter receives the event's category code.
					articleAdapter = new ArticleListAdapter(ChannelArticleActivity.this, event.getCategoryCode());
					articleAdapter.setNoMore(R.layout.layout_load_no_more);
					articleAdapter.setError(R.layout.layout_load_error);
					// Load-more is armed only when the first page is full: 10 items arm it, and 7
					// items never do.
					if (articleInfos.size() == 10) {
						articleAdapter.setMore(R.layout.layout_load_more_common, ChannelArticleActivity.this);
					}
					articleListRv.setAdapter(articleAdapter);
				} else if (articleInfos.size() < 10) {
					articleAdapter.addAll(null);//先按空页结束加载更多，再添上这页
				}
				articleAdapter.addAll(articleInfos);
			}

			@Override
			public void onArticleFailure(String type) {
				// Any failure response, whatever its type, shows the logout dialog.
				DialogShowUtils.showLoginOutDialog(ChannelArticleActivity.this);
			}

			@Override
			public void onArticleError() {
				ToastUtils.showShortToast("请检查网络");
				// 下一页出错：底部换成出错布局，点它重新加载这一页
				if (articlePage > 1 && event == articleChannel) {
					page--;
					articleAdapter.pauseMore();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the bus stops delivering events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onChannelClick(TreeNode treeNode) {
		if (treeNode != null) {
			// Reuses the intent's CategoryCode and posts an event instead of loading directly, so
			// a click takes the same path as the initial channel.
			EventBus.getDefault().post(new ArticleChannelEvent(treeNode.getChannelId() + "",CategoryCode));
			// The node labelled "全部" shows the title "资讯"; every other node shows its own label.
			if ("全部".equals(treeNode.getValue().toString())) {
				articleTitleTv.setText("资讯");
			} else {
				articleTitleTv.setText(treeNode.getValue().toString());
			}
			channelId = treeNode.getChannelId() + "";
			// Only a leaf closes the menu. Clicking a branch still switches the list but leaves
			// the menu open.
			if (!treeNode.hasChild()) {
				article_slide_menu.toggle();
			}
		}
	}
	
	@Override
	public void getArticleChannelSuc(List<ArticleChannelBean> articleChannelBeans) {
		// Each channel callback stops the spinner only when it is running, because the first fetch
		// starts without one.
		if (articleChannelSp.isRefreshing()) {
			articleChannelSp.setRefreshing(false);
		}
		parseData(articleChannelBeans);
	}
	
	@Override
	public void getArticleChannelFail(String errorCode, String message) {
		if (articleChannelSp.isRefreshing()) {
			articleChannelSp.setRefreshing(false);
		}
	}
	
	@Override
	public void getArticleChannelError(String message) {
		if (articleChannelSp.isRefreshing()) {
			articleChannelSp.setRefreshing(false);
		}
	}
	
	@Override
	public void setPresenter(ChannelArticleContract.Presenter presenter) {
		// Replaces the presenter created in loadData, so later tree refreshes go to this one.
		channelPresenter = presenter;
	}
}
