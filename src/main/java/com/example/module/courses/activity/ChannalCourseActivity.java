/*
 * Lists courses for one channel and one course type, with a left sliding menu that holds the
 * channel tree and a pop-up for picking the type. onCreate runs initViews, initPresenter and
 * loadData in that order, because loadData reads the intent extras and then uses views and
 * presenters that the first two create. Three presenters answer through anonymous views: the
 * channel one rebuilds the tree via parseData, the type one fills typeList for the pop-up, and the
 * course one fills the list adapter. Every list request reads the shared page, channalId and
 * courseType fields, which refresh, load-more, tree clicks and type picks set before requesting.
 */
package com.example.module.courses.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.adapter.CourseListAdapter;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.CoursePlayType;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.slidingmenu.SlidingMenu;
import com.example.module.common.treeview.MyNodeViewFactory;
import com.example.module.common.treeview.TreeNode;
import com.example.module.common.treeview.TreeView;
import com.example.module.common.treeview.TreeViewAdapter;
import com.example.module.common.treeview.TreeViewCallBack;
import com.example.module.common.utils.ActivityManager;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.widget.ScreenPopWindow;
import com.example.module.courses.R;
import com.example.module.courses.contract.GetCourseChannalContract;
import com.example.module.courses.contract.GetCourseInfoListContract;
import com.example.module.courses.contract.GetCourseTypeContract;
import com.example.module.courses.data.bean.CourseChannelBean;
import com.example.module.courses.presenter.GetCourseChannalPresenter;
import com.example.module.courses.presenter.GetCourseInfoListPresenter;
import com.example.module.courses.presenter.GetCourseTypePresenter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/courses/ChannalCourseActivity")
public class ChannalCourseActivity extends BaseActivity implements TreeViewCallBack, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private ImageView noDataIv;
    private ImageView courseSearchIV;
    private ImageView openMenuIv;
    private SlidingMenu course_slide_menu;
    private RecyclerView course_leftErv;
    private EasyRecyclerView noticeErv;
    private GetCourseChannalPresenter channalPresenter;
    private GetCourseInfoListPresenter coursePresenter;
    private GetCourseTypePresenter courseTypePresenter;
    private SwipeRefreshLayout course_leftSrlt;
    /**
     * 1-based page of the course list; set to 1 on refresh and on channel or type changes, raised
     * by one for load-more.
     */
    private int page = 1;
    private int ROWS = 10;
    /**
     * Channel sent with list requests, and the parent that parseData uses for the tree's top
     * level; tree clicks change it.
     */
    private String channalId = "0";
    /**
     * Starting channel from the CHANNELID extra; the left-menu refresh copies it back into
     * channalId so the tree is rebuilt from the start channel rather than from the last clicked
     * one.
     */
    private String CHANNALID = "0";
    /**
     * Type code sent with list requests; it comes from the COURSETYPE extra first, then from the
     * pop-up, where the default entry has an empty code.
     */
    private String courseType = "";
    /**
     * Screen mode from the STATE extra, -1 when the extra is missing; loadData treats any value
     * other than 1 or 2 as no menu button and no type filter.
     */
    private int STATE = -1;
    private ScreenPopWindow popWindow;
    private TextView screenTV;
    private TextView courseTitleTv;
    private RelativeLayout courseLL;
    private List<CoursePlayType> typeList;
    private String title = "";
    private RelativeLayout courseBackRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the shared ActivityManager stack.
        ActivityManager.getActivityManager().pushActivity(this);
        setContentView(R.layout.activity_channalcourse);
        // Dark status-bar icons on the primary colour, with content not padded for system windows.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .statusBarColor(com.example.module.common.R.color.colorPrimary)
                .init();
        mContext = this;

        initViews();
        initPresenter();
        loadData();
    }

    private void initViews() {
        courseBackRl = findViewById(R.id.courseBackRl);
        courseSearchIV = findViewById(R.id.courseSearchIV);
        openMenuIv = findViewById(R.id.openMenuIv);

        courseTitleTv = findViewById(R.id.courseTitleTv);
        screenTV = findViewById(R.id.screenTV);
        courseLL = findViewById(R.id.courseLL);
        course_slide_menu = findViewById(R.id.course_slide_menu);
        course_slide_menu.setMode(SlidingMenu.LEFT);
        course_slide_menu.setShadowWidthRes(R.dimen.size_15dp);
        course_slide_menu.setShadowDrawable(R.drawable.shadow);
        course_slide_menu.setMenu(R.layout.layout_course_fragment_left_menu);

        course_leftErv = findViewById(R.id.course_leftErv);
        course_leftSrlt = findViewById(R.id.course_leftSrlt);
        course_leftSrlt.setColorSchemeColors(Color.BLUE);
        // The spinner stays on until a channel callback turns it off.
        course_leftSrlt.setRefreshing(true);

        // loadData toggles the menu once more when STATE is neither 1 nor 2.
        course_slide_menu.toggle();

        // Created empty before the pop-up, which is handed this same list; the type presenter
        // later appends to it.
        typeList = new ArrayList<CoursePlayType>();

        noDataIv = findViewById(R.id.noDataIv);
        noticeErv = findViewById(R.id.noticeErv);
        noticeErv.setRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        noticeErv.setLayoutManager(linearLayoutManager);
        adapter = new CourseListAdapter(this);
        noticeErv.setAdapter(adapter);
        // Uses the common load-more footer; reaching it calls onLoadMore.
        noticeErv.setOnLoadMoreListener(R.layout.layout_load_more_common, adapter, this);

        // itemClickListener is a field set when the object is constructed, so it is already
        // non-null here.
        popWindow = new ScreenPopWindow(this, typeList, itemClickListener);
        // Runs last because it attaches a dismiss listener to popWindow, created just above.
        initOnListener();
    }

    public void initOnListener() {
        course_leftSrlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restores the starting channel before the request so that parseData, which reads
                // channalId, builds the tree under that channel again; for example, after a click
                // on channel 7 from start channel "5", the refresh rebuilds 5's subtree.
                channalId = CHANNALID;
                channalPresenter.getCourseChannal(channalId);
            }
        });

        courseBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        courseSearchIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_search = new Intent(mContext, SearchActivity.class);
                startActivity(intent_search);
            }
        });

        openMenuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                course_slide_menu.toggle();
            }
        });

        // Whenever the pop-up closes, the arrow beside the filter text goes back to pull_down.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.pull_down);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                screenTV.setCompoundDrawables(null, null, drawable, null);
            }
        });

        screenTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the filter text closes the pop-up if it is open; otherwise the arrow
                // flips to pull_up and the pop-up opens below courseLL.
                if (popWindow != null) {
                    if (popWindow.isShowing()) {
                        popWindow.dismiss();
                    } else {
                        Drawable drawable = getResources().getDrawable(R.mipmap.pull_up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        screenTV.setCompoundDrawables(null, null, drawable, null);
                        popWindow.showAsDropDown(courseLL);
                    }
                }
            }
        });
    }

    /**
     * Assigned in initViews, which runs before initPresenter, so the course callbacks always find
     * it set.
     */
    private CourseListAdapter adapter;

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        // Both outcomes stop the left spinner; a null list leaves the tree as it was.
        channalPresenter = new GetCourseChannalPresenter(new GetCourseChannalContract.View() {
            @Override
            public void getChannalDataSuccess(List<CourseChannelBean> courseChannelBeans) {
                if (course_leftSrlt.isRefreshing()) {
                    course_leftSrlt.setRefreshing(false);
                }
                if (null != courseChannelBeans) {
                    parseData(courseChannelBeans);
                }
            }

            @Override
            public void getChannalDataError(String errorInfo) {
                if (course_leftSrlt.isRefreshing()) {
                    course_leftSrlt.setRefreshing(false);
                }
                ToastUtils.showShortToast(errorInfo);
            }

            @Override
            public void setPresenter(GetCourseInfoListContract.Presenter presenter) {

            }
        });

        coursePresenter = new GetCourseInfoListPresenter(new GetCourseInfoListContract.View() {
            //课程数据请求成功回调
            @Override
            public void getCourseInfoDataSuccess(List<CourseInfoBean> courseInfoBeanList) {
                // A null list hides the list and shows the no-data image.
                if (null == courseInfoBeanList) {
                    noDataIv.setVisibility(View.VISIBLE);
                    noticeErv.setVisibility(View.GONE);
                } else {
                    noDataIv.setVisibility(View.GONE);
                    noticeErv.setVisibility(View.VISIBLE);
                    // Page 1 replaces the earlier rows, and an empty page 1 shows the no-data
                    // image; later pages are appended, so an empty later page adds nothing.
                    if (page == 1) {
                        adapter.clear();
                        if (courseInfoBeanList.size() == 0) {
                            noDataIv.setVisibility(View.VISIBLE);
                            noticeErv.setVisibility(View.GONE);
                        }
                    }
                    adapter.addAll(courseInfoBeanList);
                }
            }

            @Override
            public void getCourseInfoDataError(String errorInfo) {
                // Example: a load-more for page 3 fails, page drops back to 2, and the next
                // onLoadMore asks for page 3 again; a failed page 1 stays at 1.
                noticeErv.showError();
                if (page > 1) page--;//加载更多失败：退回这一页
                ToastUtils.showShortToast(errorInfo);
            }

            @Override
            public void setPresenter(GetCourseInfoListContract.Presenter presenter) {

            }
        });

        courseTypePresenter = new GetCourseTypePresenter(new GetCourseTypeContract.View() {
            @Override
            public void getDataSuccess(List<CoursePlayType> courseTypes) {
                // A "默认" entry with an empty code goes first, already selected, so that picking it
                // clears the type filter; the server's types follow it.
                typeList.add(new CoursePlayType("默认", "", true));
                typeList.addAll(courseTypes);
                // The pop-up is redrawn from the same list object it was built with.
                popWindow.refreash(typeList);
            }

            @Override
            public void getDataError(String error) {
                ToastUtils.showShortToast(error);
            }

            @Override
            public void setPresenter(GetCourseTypeContract.Presenter presenter) {

            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The list shows its refreshing state before the first request is sent.
        noticeErv.setRefreshing(true);
        Intent intent = getIntent();
        STATE = intent.getIntExtra("STATE", -1);
        CHANNALID = intent.getStringExtra("CHANNELID");
        channalId = CHANNALID;
        title = intent.getStringExtra("TITLE");
        courseType = intent.getStringExtra("COURSETYPE");
        // Only a non-empty TITLE replaces the title set by the layout.
        if (title != null && !"".equals(title)) {
            courseTitleTv.setText(title);
        }
        // Without a CHANNELID extra the request, and a left-menu refresh, fall back to channel "0".
        if (null == channalId) {
            CHANNALID = channalId = "0";
        }
        // The first page is requested in every mode, with the channel and the type taken from the
        // extras.
        coursePresenter.getCourseInfoList("", "", page, ROWS, channalId, courseType);
        // STATE 1 loads the channel tree and the type list and shows both the menu button and the
        // type filter; STATE 2 loads only the tree and hides the filter.
        if (STATE == 1) {
            channalPresenter.getCourseChannal(channalId);
            courseTypePresenter.getCoursePlayType();
            openMenuIv.setVisibility(View.VISIBLE);
            screenTV.setVisibility(View.VISIBLE);
        } else if (STATE == 2) {
            channalPresenter.getCourseChannal(channalId);
            openMenuIv.setVisibility(View.VISIBLE);
            screenTV.setVisibility(View.GONE);
        } else {
            openMenuIv.setVisibility(View.GONE);
            screenTV.setVisibility(View.GONE);
            // Swiping can no longer open the menu, and with the menu button hidden the menu stays
            // as this toggle leaves it.
            course_slide_menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            course_slide_menu.toggle();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Only the course list reloads; the channel tree has its own refresh listener in
        // initOnListener.
        coursePresenter.getCourseInfoList("", "", page, ROWS, channalId, courseType);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; the course error callback lowers it again if this page fails.
        page = page + 1;
        coursePresenter.getCourseInfoList("", "", page, ROWS, channalId, courseType);
    }


    /**
     * Builds at most three levels from the flat list: level 0 holds channels whose parentId equals
     * channalId, level 1 their children and level 2 the children of those, and anything deeper is
     * dropped. Each level scans the whole list again. channalId must parse as an integer, or
     * Integer.valueOf throws. Example: with channalId "5" and channels 7 (parent 5), 9 (parent 7)
     * and 11 (parent 9), the tree is 7 > 9 > 11.
     */
    private void parseData(List<CourseChannelBean> courseChannelBeanList) {
        TreeNode root = TreeNode.root();
        for (int i = 0; i < courseChannelBeanList.size(); i++) {
            CourseChannelBean bean = courseChannelBeanList.get(i);
            if (Integer.valueOf(channalId) == bean.getParentId()) {
                TreeNode node = new TreeNode(bean.getChannelName());
                node.setChannelId(bean.getChannelId());
                node.setLevel(0);
                for (int j = 0; j < courseChannelBeanList.size(); j++) {
                    CourseChannelBean bean2 = courseChannelBeanList.get(j);
                    if (bean2.getParentId() == bean.getChannelId()) {
                        TreeNode node2 = new TreeNode(bean2.getChannelName());
                        node2.setChannelId(bean2.getChannelId());
                        node2.setLevel(1);
                        for (int k = 0; k < courseChannelBeanList.size(); k++) {
                            CourseChannelBean bean3 = courseChannelBeanList.get(k);
                            if (bean3.getParentId() == bean2.getChannelId()) {
                                TreeNode node3 = new TreeNode(new String(bean3.getChannelName()));
                                node3.setLevel(2);
                                node3.setChannelId(bean3.getChannelId());
                                node2.addChild(node3);
                            }
                        }
                        node.addChild(node2);
                    }
                }
                root.addChild(node);
            }
        }

        // The same factory builds node views for both the TreeView and its adapter; passing this
        // as the callback sends row taps to onChannelClick.
        MyNodeViewFactory factory = new MyNodeViewFactory();
        //展示的View
        TreeView treeView = new TreeView(root, mContext, factory);

        // Turns off split touch so two tree rows cannot take touches at the same time.
        course_leftErv.setMotionEventSplittingEnabled(false);
        course_leftErv.setLayoutManager(new LinearLayoutManager(mContext));
        TreeViewAdapter treeViewAdapter = new TreeViewAdapter(mContext, root, factory, this);
        treeViewAdapter.setTreeView(treeView);
        course_leftErv.setAdapter(treeViewAdapter);
    }

    @Override
    public void onChannelClick(TreeNode node) {
        if (null != node) {
            String name = node.getValue().toString();
            // A node named "全部" shows "课程资源" as the title; any other node shows its own name.
            if ("全部".equals(name)) {
                courseTitleTv.setText("课程资源");
            } else {
                courseTitleTv.setText(node.getValue().toString());
            }
            // The list restarts at page 1 for the clicked node's channel.
            page = 1;
            channalId = "" + node.getChannelId();
            coursePresenter.getCourseInfoList("", "", page, ROWS, channalId, courseType);
            // Only a node without children closes the menu; tapping a parent leaves it open.
            if (!node.hasChild()) {
                course_slide_menu.toggle();
            }
        }
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Single selection: only the tapped entry stays selected.
            for (int i = 0; i < typeList.size(); i++) {
                if (i == position) {
                    typeList.get(i).setSelect(true);
                } else {
                    typeList.get(i).setSelect(false);
                }
            }
            // Picking the default entry sets courseType to an empty string.
            courseType = typeList.get(position).getCode();

            page = 1;
            coursePresenter.getCourseInfoList("", "", page, ROWS, channalId, courseType);
            // A type pick sets the list to refreshing, which a channel click does not do.
            noticeErv.setRefreshing(true);
            popWindow.refreash(typeList);
            // Dismissing here also fires the dismiss listener, which turns the arrow back to
            // pull_down.
            popWindow.dismiss();
        }
    };
}
