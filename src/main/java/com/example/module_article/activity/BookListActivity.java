/*
 * Browses books by category. A left sliding menu holds a three-level category tree built from the
 * channel list the presenter returns. Picking a node sets the category id and title and refreshes
 * the paged book list. onCreate first creates the presenter, then binds the list and the menu,
 * then attaches the listeners, and finally requests the channels. The presenter reports back
 * through four View callbacks. The page and BookTypeId fields are shared between the list requests
 * and those callbacks, and a shared helper turns the list results into refresh and load-more
 * completion.
 */
package com.example.module_article.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.base.BaseActivity;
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
import com.example.module_article.R;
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

/**
 * 书籍列表
 */
@Route(path = "/article/BookListActivity")
public class BookListActivity extends BaseActivity implements OnRefreshLoadMoreListener, BookListContract.View, TreeViewCallBack {

    private TextView titleTv;
    private ImageView bookSearchIV;
    private RelativeLayout bookBackRl;
    private SlidingMenu articleSlideMenu;
    private ImageView openMenuIv;
    private SmartRefreshLayout refreshLayout;
    private LoadingLayout emptyView;
    private RecyclerView recyclerView;
    private BookListAdapter adapter;
    private BookListPresenter presenter;
    private SwipeRefreshLayout articleChannelSp;
    private RecyclerView article_leftErv;
    private int page = 1;
    private int ROWS = 10;
    /**
     * Sent unchanged with every list request; nothing here changes it.
     */
    private String KeyWord = "";
    /**
     * Category id used until a tree node is picked. onChannelClick replaces it with the picked
     * node's id, converted to a string.
     */
    private String BookTypeId = "34";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)//初始化，给状态栏染色
                .statusBarDarkFont(true)//状态栏字体深色
                .fitsSystemWindows(false)
                .statusBarColor(com.example.module.common.R.color.colorPrimary)//状态栏颜色
                .init();
        setContentView(R.layout.activity_booklist);
        // The presenter has to exist first, because the views and the menu start loads that end in
        // presenter calls.
        initPresenter();
        initViews();
        // Must come before initListener, because initMenu looks up articleChannelSp and
        // initListener attaches a listener to it.
        initMenu();
        initListener();
        loadChannel();
    }

    private void initPresenter() {
        presenter = new BookListPresenter(this);
    }

    private void initViews() {
        titleTv = findViewById(R.id.titleTv);
        bookSearchIV = findViewById(R.id.bookSearchIV);
        bookBackRl = findViewById(R.id.bookBackRl);
        articleSlideMenu = findViewById(R.id.article_slide_menu);
        openMenuIv = findViewById(R.id.openMenuIv);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Starts a refresh of the book list, which reaches onRefresh through the listener
        // registered at the end of this method.
        refreshLayout.autoRefresh();
        emptyView = findViewById(R.id.emptyView);
        // The list starts in its empty state until data arrives.
        emptyView.showEmpty(); //无数据时显示的布局
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BookListAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

    }

    private void initMenu() {
        articleSlideMenu.setMode(SlidingMenu.LEFT);
        articleSlideMenu.setShadowWidthRes(R.dimen.size_15dp);
        articleSlideMenu.setShadowDrawable(R.drawable.shadow);
        articleSlideMenu.setMenu(R.layout.layout_article_fragment_left_menu);

        // These menu views are looked up only after setMenu has been given the menu layout.
        articleChannelSp = findViewById(R.id.articleChannelSp);
        article_leftErv = findViewById(R.id.article_leftErv);
        // Shows the channel spinner while the load started in onCreate runs. Both channel
        // callbacks clear it.
        articleChannelSp.setRefreshing(true);
        // Toggles the menu once during setup, so the screen opens with the menu in its toggled
        // state.
        articleSlideMenu.toggle();
    }

    private void initListener() {
        bookBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //打开左边菜单
        openMenuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleSlideMenu.toggle();
            }
        });
        //下拉刷新-菜单列表
        articleChannelSp.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down in the menu requests the channels again; the reply rebuilds the
                // whole tree.
                loadChannel();
            }
        });
        bookSearchIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到搜索页面
                ARouter.getInstance().build("/article/BookSearchActivity").navigation();
            }
        });
    }

    private void loadData() {
        // Sends the current keyword, category id, page and row count, for example "34", "1" and
        // "10" before any node is picked.
        presenter.getBookList(KeyWord,BookTypeId,""+page,""+ROWS);
    }

    private void loadChannel() {
        presenter.getBookChannel();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page before requesting it; the error callback can roll it back through the
        // helper's return value.
        ++page;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadData();
    }



    @Override
    public void loadBookListSuccess(List<BookInfoList> bookInfoLists) {
        // The helper receives the current page, so it can tell a first page from a later one.
        RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page,refreshLayout,bookInfoLists,adapter,emptyView);
    }

    @Override
    public void loadBookListError(int Type, String message) {
        // The helper's return value becomes the new page, which lets it adjust the page after a
        // failed request.
        page = RefreshAndLoadMoreFinish.finishRefreshAndLoadMoreError(page,refreshLayout,emptyView,Type,message,this);
    }

    @Override
    public void loadBookChannelSuccess(List<BookChannelInfo> bookChannelInfos) {
        // Stops the spinner only if it is running, then builds the tree from the returned list.
        if (articleChannelSp.isRefreshing()){
            articleChannelSp.setRefreshing(false);
        }

        parseData(bookChannelInfos);
    }

    @Override
    public void loadBookChannelError(int Type, String message) {
        if (articleChannelSp.isRefreshing()){
            articleChannelSp.setRefreshing(false);
        }
        // A 401 status shows the session dialog instead of a toast, so only one of the two
        // appears.
        if (Type == 401){
            AlertDialogUtils.show401Dialog(null,this,true);
        }else {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void setPresenter(BookListContract.Presenter presenter) {

    }

    /**
     * Builds the category tree by rescanning the whole list for each level. Items whose parent id
     * is -1 become level-0 nodes. Items whose parent id equals a level-0 id become level-1
     * children, and items whose parent equals a level-1 id become level-2 children. For example,
     * with ids 1, 2, 3, 4 and parents -1, 1, 2, 3, the tree holds 1 > 2 > 3, and item 4 is left
     * out because its parent is at level 2. Items whose parent is missing from the list are also
     * left out. Child order follows list order.
     */
    private void parseData(List<BookChannelInfo> list) {
        TreeNode root = TreeNode.root();
        //三层循环实现树状结构
        for (int i = 0; i < list.size(); i++) {
            BookChannelInfo channelBean = list.get(i);
            //设置根节点
            if (-1 == channelBean.getParentId()) {//根节点的标志
                TreeNode node = new TreeNode(channelBean.getBookTypeName());
                node.setChannelId(channelBean.getBookTypeId());
                node.setLevel(0);
                for (int j = 0; j < list.size(); j++) {
                    int channel_id = channelBean.getBookTypeId();
                    BookChannelInfo bean = list.get(j);
                    if (bean.getParentId() == channel_id) {
                        TreeNode node1 = new TreeNode(bean.getBookTypeName());
                        node1.setChannelId(bean.getBookTypeId());
                        node1.setLevel(1);

                        for (int k = 0; k < list.size(); k++) {
                            int channel_id2 = bean.getBookTypeId();
                            BookChannelInfo _bean = list.get(k);
                            if (_bean.getParentId() == channel_id2) {
                                TreeNode _node = new TreeNode(new String(_bean.getBookTypeName()));
                                _node.setLevel(2);
                                _node.setChannelId(_bean.getBookTypeId());
                                node1.addChild(_node);
                            }
                        }

                        node.addChild(node1);
                    }

                }
                root.addChild(node);
            }

        }

        // A new tree view and adapter are built on every call, so each channel reload replaces the
        // previous tree completely.
        MyNodeViewFactory factory = new MyNodeViewFactory();
        TreeView treeView = new TreeView(root, this, factory);
        // Turning off motion-event splitting keeps a multi-touch gesture from pressing two tree
        // rows at the same time.
        article_leftErv.setMotionEventSplittingEnabled(false);

        article_leftErv.setLayoutManager(new LinearLayoutManager(this));
        // Passing this activity as the callback routes taps on tree nodes to onChannelClick.
        final TreeViewAdapter treeViewAdapter = new TreeViewAdapter(this, root, factory,this);
        treeViewAdapter.setTreeView(treeView);
        article_leftErv.setAdapter(treeViewAdapter);

    }

    @Override
    public void onChannelClick(TreeNode node) {
        // A null node is ignored. Otherwise the page is reset, the node's id becomes the category
        // and its value becomes the title, and an automatic refresh reloads the list. A node with
        // children still loads its own books, but the menu stays open so its branch can be
        // expanded. Only a leaf closes the menu.
        if (node != null){
            page = 1;
            BookTypeId = ""+node.getChannelId();
            titleTv.setText(node.getValue().toString());
            refreshLayout.autoRefresh();
            if (!node.hasChild()){
                articleSlideMenu.toggle();
            }
        }
    }
}
