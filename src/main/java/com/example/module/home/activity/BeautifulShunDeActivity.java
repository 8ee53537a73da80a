/*
 * Activity that shows a channel tree in a left sliding menu and a paged list of articles or
 * courses for the selected channel. onCreate reads ChannelType from the intent, builds the
 * presenter, views and menu, then requests the channel list. When that arrives, the first channel
 * becomes current, the tree is rebuilt and a refresh is triggered. Refresh and load-more both call
 * loadData, which asks the presenter for articles when type is 1 and courses when type is 2, and
 * otherwise only ends the animation. The page, type and channelId fields are shared state: channel
 * selection resets them and the result callbacks read them.
 */
package com.example.module.home.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.R;
import com.example.module.common.adapter.CourseListAdapter;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.easyrecycleview.swipe.SwipeRefreshLayout;
import com.example.module.common.slidingmenu.SlidingMenu;
import com.example.module.common.treeview.MyNodeViewFactory;
import com.example.module.common.treeview.TreeNode;
import com.example.module.common.treeview.TreeView;
import com.example.module.common.treeview.TreeViewAdapter;
import com.example.module.common.treeview.TreeViewCallBack;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.RefreshAndLoadMoreFinish;
import com.example.module.common.utils.ToastUtils;
import com.example.module.home.adapter.ArticleListAdapter;
import com.example.module.home.contract.BeautifulContract;
import com.example.module.home.data.bean.ArticleInfo;
import com.example.module.home.data.bean.BeautifulChannelInfo;
import com.example.module.home.presenter.BeautifulPresenter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ezy.ui.layout.LoadingLayout;

import java.util.List;

/**
 * Registered under this route path so it can be opened by route. Callers are expected to pass the
 * ChannelType extra.
 */
@Route(path = "/home/BeautifulShunDeActivity")
public class BeautifulShunDeActivity extends BaseActivity implements OnRefreshLoadMoreListener, TreeViewCallBack, BeautifulContract.View {
    private TextView titleTv;
    private RelativeLayout bookBackRl;
    private SlidingMenu homeSlideMenu;
    private ImageView openMenuIv;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    private SwipeRefreshLayout homeChannelSp;
    private RecyclerView home_leftErv;
    private BeautifulPresenter presenter;
    /**
     * Read from the intent. It chooses the title and is sent unchanged with every channel-list
     * request.
     */
    private String ChannelType;
    private LoadingLayout emptyView;
    /**
     * One-based page counter. Refresh and channel selection reset it, load-more advances it, and
     * the error callbacks replace it with the value returned by the helper.
     */
    private int page = 1;
    private int ROWS = 10;
    /**
     * Content kind of the current channel: 1 requests articles, 2 requests courses, and any other
     * value requests nothing.
     */
    private int type;
    private int channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(false)
                    .statusBarColor(R.color.colorPrimary)
                    .init();
        setContentView(com.example.module.home.R.layout.activity_beautifulshunde);
        // The order matters. initViews reads ChannelType set by initDatas, initListener uses
        // homeChannelSp found in initMenu, and loadChannel needs the presenter.
        initDatas();
        initPresenter();
        initViews();
        initMenu();
        initListener();
        loadChannel();
    }

    private void initDatas() {
        ChannelType = getIntent().getStringExtra("ChannelType");
    }

    private void initPresenter() {
        presenter = new BeautifulPresenter(this);
    }

    private void initViews() {
        titleTv = findViewById(com.example.module.home.R.id.titleTv);
        bookBackRl = findViewById(com.example.module.home.R.id.bookBackRl);
        homeSlideMenu = findViewById(com.example.module.home.R.id.home_slide_menu);
        openMenuIv = findViewById(com.example.module.home.R.id.openMenuIv);
        refreshLayout = findViewById(com.example.module.home.R.id.refreshLayout);
        // If this refresh fires before the channels arrive, type is still 0, so loadData only ends
        // the refresh animation.
        refreshLayout.autoRefresh();
        emptyView = findViewById(com.example.module.home.R.id.emptyView);
        // Starts in the empty state until a course or article result updates it.
        emptyView.showEmpty();
        recyclerView = findViewById(com.example.module.home.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // "1" selects the first title; any other value selects the second.
        if (ChannelType.equals("1")) {
            titleTv.setText("美丽顺德");
        } else {
            titleTv.setText("实景课程");
        }
    }

    private void initMenu() {
        homeSlideMenu.setMode(SlidingMenu.LEFT);
        homeSlideMenu.setShadowWidthRes(com.example.module.home.R.dimen.size_15dp);
        homeSlideMenu.setShadowDrawable(com.example.module.home.R.drawable.shadow);
        homeSlideMenu.setMenu(com.example.module.home.R.layout.layout_home_beautiflu_left_menu);
        // Looked up after setMenu, which supplies the menu layout that holds these views.
        homeChannelSp = findViewById(com.example.module.home.R.id.homeChannelSp);
        home_leftErv = findViewById(com.example.module.home.R.id.home_leftErv);
        // Shows the menu spinner while the first channel request runs. Both channel callbacks
        // clear it.
        homeChannelSp.setRefreshing(true);
        homeSlideMenu.toggle();
    }

    private void initListener() {
        bookBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openMenuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeSlideMenu.toggle();
            }
        });

        // Pulling down inside the menu reloads only the channel list, not the content list.
        homeChannelSp.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChannel();
            }
        });
    }

    private void loadData() {
        if (type == 1) {
            // Numbers are sent as strings. For example, page 2, ROWS 10 and channelId 5 become
            // "2", "10" and "5".
            presenter.getBeautifulArticle(page + "", ROWS + "", channelId + "");
        } else if (type == 2) {
            presenter.getBeautifulCourse(page + "", ROWS + "", channelId + "");
        } else {
            // With no content kind to load, it ends whichever animation is running; page 1 means a
            // refresh, and any higher page means a load-more.
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    private void loadChannel() {
        presenter.getBeautifulChannel(ChannelType);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before loadData so the request uses the next page.
        page++;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadData();
    }

    /**
     * Called by the tree adapter when a node is picked. It resets paging, adopts the node's type
     * and channel id, retitles the screen and triggers a refresh, which reaches loadData through
     * onRefresh.
     */
    @Override
    public void onChannelClick(TreeNode treeNode) {
        if (treeNode != null) {
            page = 1;
            type = treeNode.getType();
            channelId = treeNode.getChannelId();
            titleTv.setText(treeNode.getValue().toString());
            refreshLayout.autoRefresh();
            // Only a leaf closes the menu, so tapping a parent leaves the menu open and its
            // children visible.
            if (!treeNode.hasChild()) {
                homeSlideMenu.toggle();
            }
        }
    }

    @Override
    public void loadBeautifulChannelSuccess(List<BeautifulChannelInfo> channelInfos) {
        if (homeChannelSp.isRefreshing()) {
            homeChannelSp.setRefreshing(false);
        }
        // A non-empty list makes its first element the current channel and refreshes. An empty
        // list just ends the running animation.
        if (channelInfos != null && channelInfos.size() > 0) {
            type = channelInfos.get(0).getType();
            channelId = channelInfos.get(0).getId();
            titleTv.setText(channelInfos.get(0).getName());
            refreshLayout.autoRefresh();
        } else {
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // Any non-null list rebuilds the tree, including an empty one, which leaves an empty tree.
        if (channelInfos != null) {
            parseData(channelInfos);
        }

    }

    @Override
    public void loadBeautifulChannelError(int code, String message) {
        if (homeChannelSp.isRefreshing()) {
            homeChannelSp.setRefreshing(false);
        }
        // Ends the content animation as well, since it may have been started while channels were
        // loading.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Code 401 opens the dialog; any other code shows the message as a toast.
        if (code == 401) {
            AlertDialogUtils.show401Dialog(null, this, true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void loadBeautifulCourseSuccess(List<CourseInfoBean> courseInfoBeans) {
        // A new course adapter replaces the article adapter when the content kind switches, so
        // rows of the two kinds are never mixed.
        if (adapter == null || adapter instanceof ArticleListAdapter) {
            adapter = new CourseListAdapter(this);
            recyclerView.setAdapter(adapter);
        }
        // The shared helper receives the page, the results, the adapter and both status views to
        // finish the list update.
        RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page, refreshLayout, courseInfoBeans, adapter, emptyView);
    }

    @Override
    public void loadBeautifulCourseError(int code, String message) {
        // The helper returns the page number to keep, and that value replaces page.
        page = RefreshAndLoadMoreFinish.finishRefreshAndLoadMoreError(page, refreshLayout, emptyView, code, message, this);
    }

    @Override
    public void loadBeautifulArticleSuccess(List<ArticleInfo> articleInfos) {
        // Mirror of the course case: a new article adapter replaces a course adapter.
        if (adapter == null || adapter instanceof CourseListAdapter) {
            adapter = new ArticleListAdapter(this);
            recyclerView.setAdapter(adapter);
        }
        RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page, refreshLayout, articleInfos, adapter, emptyView);
    }

    @Override
    public void loadBeautifulArticleError(int code, String message) {
        page = RefreshAndLoadMoreFinish.finishRefreshAndLoadMoreError(page, refreshLayout, emptyView, code, message, this);
    }

    @Override
    public void setPresenter(BeautifulContract.Presenter presenter) {

    }

    /**
     * Builds a tree up to three levels deep by scanning the whole list once per candidate child.
     * Entries with parentId 0 are roots. A deeper entry appears only if its parent is a root or a
     * root's child. For example, with A(id 1, parent 0), B(2, 1), C(3, 2) and D(4, 3), the tree is
     * A>B>C and D is left out.
     */
    private void parseData(List<BeautifulChannelInfo> list) {
        TreeNode root = TreeNode.root();
        for (int i = 0; i < list.size(); i++) {
            final BeautifulChannelInfo channelBean = list.get(i);
            if (channelBean.getParentId() == 0) { //第一级根节点
                TreeNode first = new TreeNode(channelBean.getName());
                first.setChannelId(channelBean.getId());
                first.setType(channelBean.getType());
                first.setLevel(0);
                for (int j = 0; j < list.size(); j++) { //依次获取后续节点
                    int channel_id = channelBean.getId();
                    final BeautifulChannelInfo secondBean = list.get(j);
                    if (secondBean.getParentId() == channel_id) { //父子节点匹配
                        TreeNode second = new TreeNode(secondBean.getName());
                        second.setChannelId(secondBean.getId());
                        second.setType(secondBean.getType());
                        second.setLevel(1);
                        for (int k = 0; k < list.size(); k++) { //依次获取后续节点
                            int channel_id2 = secondBean.getId();
                            final BeautifulChannelInfo thirdBean = list.get(k);
                            if (thirdBean.getParentId() == channel_id2) { //父子节点匹配
                                TreeNode third = new TreeNode(new String(thirdBean.getName()));
                                third.setLevel(2);
                                third.setChannelId(thirdBean.getId());
                                third.setType(thirdBean.getType());
                                second.addChild(third); //添加到第二数根节点
                            }
                        }

                        first.addChild(second); //添加到第一级根节点
                    }
                }
                //将第一级根节点及其子节点挂载到整个树节点
                root.addChild(first);
            }
        }
        //定义树节点的信息显示界面
        MyNodeViewFactory viewFactory = new MyNodeViewFactory();
        TreeView treeView = new TreeView(root, this, viewFactory);

        // Disabling split touches keeps a multi-finger touch from reaching two rows at once.
        home_leftErv.setMotionEventSplittingEnabled(false);
        home_leftErv.setLayoutManager(new LinearLayoutManager(this));
        // This activity is passed as the callback, so a node selection in the tree comes back
        // through onChannelClick.
        TreeViewAdapter viewAdapter = new TreeViewAdapter(this, root, viewFactory, this);
        viewAdapter.setTreeView(treeView);
        home_leftErv.setAdapter(viewAdapter);
    }

}
