/*
 * Shows a course browser: a sliding left menu holds a channel tree, and the main area holds a
 * paged, pull-to-refresh course list. loadDatas creates both presenters and asks for the channels
 * under id "0". The channel callback turns the flat list into a tree, and clicking a tree node
 * stores its channelId, resets to page 1 and requests that channel's courses. The list callbacks
 * clear the adapter for page 1 and append for later pages, while refresh and load-more move
 * currentPage and repeat the same request with the stored channelId. initViews must have filled
 * the view fields, and loadDatas must have created the presenters, before onActivityCreated and
 * onResume use them.
 */
package com.example.module.courses;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.module.common.adapter.CourseListAdapter;
import com.example.module.common.base.BaseFragment;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.slidingmenu.SlidingMenu;
import com.example.module.common.treeview.MyNodeViewFactory;
import com.example.module.common.treeview.TreeNode;
import com.example.module.common.treeview.TreeView;
import com.example.module.common.treeview.TreeViewAdapter;
import com.example.module.common.treeview.TreeViewCallBack;
import com.example.module.common.utils.ToastUtils;
import com.example.module.courses.activity.SearchActivity;
import com.example.module.courses.contract.GetCourseChannalContract;
import com.example.module.courses.contract.GetCourseInfoListContract;
import com.example.module.courses.data.bean.CourseChannelBean;
import com.example.module.courses.presenter.GetCourseChannalPresenter;
import com.example.module.courses.presenter.GetCourseInfoListPresenter;

import java.util.List;

public class StudyFragment extends BaseFragment implements GetCourseChannalContract.View, TreeViewCallBack, GetCourseInfoListContract.View
        , SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private TreeView treeView;
    private TreeViewAdapter adapter;
    /**
     * These are scratch references that parseData overwrites as it builds each level. After a
     * build they only point at the last nodes created.
     */
    private TreeNode treeNode, treeNode1, treeNode2;

    private SlidingMenu study_slidingmenulayout;
    private RecyclerView study_leftrcyView;
    private SwipeRefreshLayout study_leftSrlt;

    private ImageView noDataIv;
    private EasyRecyclerView course_recycler;
    private CourseListAdapter courseListAdapter;
    private ImageView iv_search;

    private View mView;
    private RelativeLayout rl_mulu;
    private TextView tv_title;


    private GetCourseChannalPresenter courseChannalPresenter;//处理获取课程分类的逻辑
    private GetCourseInfoListPresenter courseInfoListPresenter;//课程列表的逻辑处理

    /**
     * Pages are 1-based, and each request asks for ROWS (10) courses.
     */
    private int currentPage = 1;
    private int ROWS = 10;

    /**
     * Holds the channel that the list requests use. It stays "0" until a node is clicked, and
     * clicking a node replaces it with the node's id as text.
     */
    private String channelId = "0";


    public static StudyFragment newInstance() {
        return new StudyFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 回到页面时从第一页重新加载，不把当前页再追加一遍
        currentPage = 1;
        // This throws a NullPointerException if loadDatas has not yet created
        // courseInfoListPresenter.
        courseInfoListPresenter.getCourseInfoList("", "", currentPage, ROWS, channelId, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_course, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSlidingMenu();//初始化侧滑
        initCourseList();//课程列表定义
        initListeners();
    }

    private void initCourseList() {
        //定义课程列表
        course_recycler.setRefreshListener(this);
        course_recycler.getSwipeToRefresh().setColorSchemeColors(Color.RED);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //设置垂直滑动的listview
        course_recycler.setLayoutManager(linearLayoutManager);
        courseListAdapter = new CourseListAdapter(getActivity());
        // The load-more footer is registered with the adapter here, but the adapter is only
        // attached to the recycler on the first successful list load.
        course_recycler.setOnLoadMoreListener(R.layout.layout_load_more_common, courseListAdapter, this);

    }

    private void initSlidingMenu() {
        //定义侧滑控件：
        study_slidingmenulayout.setMode(SlidingMenu.LEFT);
        study_slidingmenulayout.setShadowWidthRes(R.dimen.size_15dp);
        study_slidingmenulayout.setShadowDrawable(R.drawable.shadow);
        study_slidingmenulayout.setMenu(R.layout.item_study_leftmenu);

        study_leftSrlt = getView().findViewById(R.id.study_leftSrlt);
        study_leftSrlt.setColorSchemeColors(Color.BLUE);
        study_leftrcyView = getView().findViewById(R.id.study_leftrcyView);
        noDataIv = getView().findViewById(R.id.noDataIv);
        //刷新加载左侧列表
        study_leftSrlt.setRefreshing(true);
    }

    @Override
    public void initViews() {
        rl_mulu = getView().findViewById(R.id.study_mulu);
        tv_title = getView().findViewById(R.id.study_title);
        iv_search = getView().findViewById(R.id.study_search);
        study_slidingmenulayout = getView().findViewById(R.id.study_slidingmenulayout);
        course_recycler = getView().findViewById(R.id.course_recycler);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Recreates both presenters each time it runs. The channel request goes out at once, while
     * course loading waits for onResume or a click.
     */
    @Override
    public void loadDatas() {
        //获取课程分类的逻辑处理
        courseChannalPresenter = new GetCourseChannalPresenter(this);
        channelId = "0";
        courseChannalPresenter.getCourseChannal(channelId);
        //课程列表的逻辑处理
        courseInfoListPresenter = new GetCourseInfoListPresenter(this);

    }


    public void initListeners() {
        //课程分类刷新：
        study_leftSrlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                channelId = "0";
                courseChannalPresenter.getCourseChannal(channelId);
            }
        });

        rl_mulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                study_slidingmenulayout.toggle();
            }
        });
        //点击搜索
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_search = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent_search);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getChannalDataSuccess(List<CourseChannelBean> courseChannelBeans) {
        if (study_leftSrlt.isRefreshing())
            study_leftSrlt.setRefreshing(false);

        // A null list leaves the current tree in place, but the spinner is still cleared.
        if (courseChannelBeans != null) {
            parseData(courseChannelBeans);
        }


    }

    @Override
    public void getChannalDataError(String message) {
        if (study_leftSrlt.isRefreshing())
            study_leftSrlt.setRefreshing(false);
        ToastUtils.showShortToast(message);
    }

    @Override
    public void setPresenter(GetCourseInfoListContract.Presenter presenter) {
    }

    /**
     * Rebuilds the menu as a tree of at most three levels by scanning the flat list once per
     * level. Only entries with parentId 0 become roots, and children keep list order. For example,
     * with A(id 1, parent 0), B(2, 1), C(3, 2) and D(4, 3), the result is root, then A, then B,
     * then C. D is dropped because it sits deeper than level 2, and entries whose chain never
     * reaches 0 are dropped as well. Each call makes a new TreeView and adapter and replaces the
     * old one.
     */
    private void parseData(List<CourseChannelBean> list) {

        TreeNode root = TreeNode.root();
        //分类树最多三级
        for (int i = 0; i < list.size(); i++) {
            CourseChannelBean courseChannelInfo1 = list.get(i);
            if (courseChannelInfo1.getParentId() == 0) {
                // The channel name is copied into a new String object that becomes the node's
                // value and, later, the title text.
                treeNode = new TreeNode(new String(courseChannelInfo1.getChannelName()));
                treeNode.setChannelId(courseChannelInfo1.getChannelId());
                treeNode.setLevel(0);

                for (int j = 0; j < list.size(); j++) {
                    CourseChannelBean courseChannelInfo2 = list.get(j);
                    if (courseChannelInfo2.getParentId() == courseChannelInfo1.getChannelId()) {
                        treeNode1 = new TreeNode(new String(courseChannelInfo2.getChannelName()));
                        treeNode1.setChannelId(courseChannelInfo2.getChannelId());
                        treeNode1.setLevel(1);

                        for (int k = 0; k < list.size(); k++) {
                            CourseChannelBean courseChannelInfo3 = list.get(k);
                            if (courseChannelInfo3.getParentId() == courseChannelInfo2.getChannelId()) {
                                treeNode2 = new TreeNode(new String(courseChannelInfo3.getChannelName()));
                                treeNode2.setLevel(2);
                                treeNode2.setChannelId(courseChannelInfo3.getChannelId());

                                treeNode1.addChild(treeNode2);
                            }
                        }
                        treeNode.addChild(treeNode1);
                    }
                }
                root.addChild(treeNode);
                // Logs each top-level channel name at error level under the tag "root".
                Log.e("root", treeNode.getValue().toString());
            }

        }

        MyNodeViewFactory myNodeViewFactory = new MyNodeViewFactory();
        treeView = new TreeView(root, getActivity(), myNodeViewFactory);
        // Turning off motion event splitting keeps simultaneous touches on different rows from
        // being sent to separate rows.
        study_leftrcyView.setMotionEventSplittingEnabled(false);
        study_leftrcyView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TreeViewAdapter(getActivity(), root, myNodeViewFactory, this);
        adapter.setTreeView(treeView);
        study_leftrcyView.setAdapter(adapter);
    }

    /**
     * Any non-null node reloads page 1 of its channel and sets the title. Only a leaf, meaning a
     * node with no children, also closes the menu and shows the list spinner, so clicking a parent
     * node keeps the menu open for drilling down.
     */
    @Override
    public void onChannelClick(TreeNode clickedNode) {
        //加载所点分类的课程列表，点击最底层节点时关闭侧滑页面
        if (clickedNode != null) {
            channelId = clickedNode.getChannelId() + "";
            currentPage = 1;
            courseInfoListPresenter.getCourseInfoList("", "", currentPage, ROWS, channelId, "");
            tv_title.setText(clickedNode.getValue().toString());
            if (!clickedNode.hasChild()) {
                study_slidingmenulayout.toggle();
                course_recycler.getSwipeToRefresh().setRefreshing(true);
            }
        }
    }

    @Override
    public void getCourseInfoDataSuccess(List<CourseInfoBean> courseInfoList) {

        if (course_recycler.getSwipeToRefresh().isRefreshing()) {
            course_recycler.getSwipeToRefresh().setRefreshing(false);
        }

        // Page 1 replaces the list and later pages append to it. A refresh or a channel click
        // therefore starts a fresh list.
        if (currentPage == 1) {
            courseListAdapter.clear();
        }

        courseListAdapter.addAll(courseInfoList);
        // The adapter is attached only on the first success, and later calls reuse it.
        if (course_recycler.getAdapter() == null) {
            course_recycler.setAdapter(courseListAdapter);
        }
        // One is subtracted from the adapter count, so only a count of 0 gives a negative size and
        // shows the empty image. A count of 1 gives 0 and keeps the list visible.
        setEmptyNoData(course_recycler, noDataIv, (courseListAdapter.getItemCount() - 1));
    }

    @Override
    public void getCourseInfoDataError(String message) {

        if (course_recycler.getSwipeToRefresh().isRefreshing()) {
            course_recycler.getSwipeToRefresh().setRefreshing(false);
        }
        // For example, if loading page 3 fails, currentPage goes back to 2, so the next load-more
        // asks for page 3 again.
        if (currentPage > 1) currentPage--;//加载更多失败：退回这一页
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        setEmptyNoData(course_recycler, noDataIv, (courseListAdapter.getItemCount() - 1));
    }

    /**
     * A negative size swaps the list for the no-data image, and any other value shows the list and
     * hides the image.
     */
    public void setEmptyNoData(EasyRecyclerView easyRecyclerview, ImageView imgNoData, int size) {
        if (size < 0) {
            easyRecyclerview.setVisibility(View.GONE);
            imgNoData.setVisibility(View.VISIBLE);
        } else {
            easyRecyclerview.setVisibility(View.VISIBLE);
            imgNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The current channelId is kept, so a refresh reloads whichever channel was last chosen.
        currentPage = 1;
        courseInfoListPresenter.getCourseInfoList("", "", currentPage, ROWS, channelId, "");
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. getCourseInfoDataError undoes this step when
        // the request fails.
        currentPage++;
        courseInfoListPresenter.getCourseInfoList("", "", currentPage, ROWS, channelId, "");
    }
}
