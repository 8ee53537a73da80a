/*
 * Lists exams in an ExamListView, with a left sliding menu that holds a category tree of up to
 * three levels and a drop-down filter panel for pass status. onCreate sets up the views and
 * listeners, then loadDatas binds the list presenter to exam_Lv and starts the category request,
 * whose result arrives in onExamTypeSuccess. Clicking a tree node stores its id in typeId and
 * reloads the list. Picking a filter stores its value in examFinishType and reloads with both
 * typeId and that value, so the two choices combine. isShow, panelHeight and
 * examSelectFilterEntity carry the panel's state between opening and closing it.
 */
package com.example.module.exam.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.slidingmenu.SlidingMenu;
import com.example.module.common.treeview.MyNodeViewFactory;
import com.example.module.common.treeview.TreeNode;
import com.example.module.common.treeview.TreeView;
import com.example.module.common.treeview.TreeViewAdapter;
import com.example.module.common.treeview.TreeViewCallBack;
import com.example.module.common.utils.ToastUtils;
import com.example.module.exam.R;
import com.example.module.exam.adapter.ScreenAdapter;
import com.example.module.exam.bean.ExamTypeBean;
import com.example.module.exam.bean.FilterEntity;
import com.example.module.exam.data.ExamFragmentPresenter;
import com.example.module.exam.data.ExamTypeContract;
import com.example.module.exam.data.ExamTypePresenter;
import com.example.module.exam.widget.ExamListView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/exam/OnLineExamActivity")
public class OnLineExamActivity extends BaseActivity implements ExamTypeContract.View, TreeViewCallBack {

    private RelativeLayout articleBackRl;//返回按钮
    private TextView examListTitleTv;//标题
    private SlidingMenu examSlidingMenu;
    private RelativeLayout examMulu;//目录
    private LinearLayout examFilter;//过滤器
    private ImageView examArrow;//箭头
    private View maskBg;//蒙板
    private ExamListView exam_Lv;
    private RecyclerView examLeftrcyView;
    private SwipeRefreshLayout examLeftSrlt;
    /**
     * Set from the clicked tree node; stays "" (ExamListView's default, all types) until one is
     * clicked, and the filter passes it to exam_Lv as is.
     */
    private String typeId = "";
    /**
     * Null until a filter item is picked; after that it holds one of "All", "Finish", "UnFinish"
     * or "UnJoin".
     */
    private String examFinishType;
    private RelativeLayout examSearch;
    private ExamFragmentPresenter mPresenter;
    private TreeView treeView;
    private ExamTypeContract.Presenter examTypePresenter;
    private TreeNode firstLevelNode;//初始化第1级节点
    private TreeNode secondLevelNode;//初始化第2级节点
    private TreeNode thirdLevelNode;//初始化第3级节点
    ///////////////////////////////////////////////////////////////////////////
    // 过滤
    ///////////////////////////////////////////////////////////////////////////
    private LinearLayout ll_content_list_view;
    private ListView lv_screen;
    /**
     * Measured each time the panel opens. Until the first open it is 0, so hideFilter slides the
     * panel by nothing.
     */
    private int panelHeight;
    /**
     * Chooses whether a tap on examFilter opens or closes the panel.
     */
    private boolean isShow;//是否显示筛选列表
    private ScreenAdapter screenAdapter;
    /**
     * Keeps the chosen filter, because setFilterAdapter builds a new adapter on every open and
     * would otherwise select "默认" again.
     */
    private FilterEntity examSelectFilterEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlineexam);
        ImmersionBar.with(this).statusBarDarkFont(true)// 状态栏字体颜色为深色
                .fitsSystemWindows(false)
                .statusBarColor(R.color.white)
                .init();

        // initViews must run before loadDatas, because loadDatas passes exam_Lv to the presenter.
        initViews();
        loadDatas();
    }

    public void initViews() {
        exam_Lv = findViewById(R.id.exam_Lv);
        examListTitleTv = findViewById(R.id.examListTitleTv);
        examSlidingMenu = findViewById(R.id.exam_silding_menu);
        examMulu = findViewById(R.id.exam_mulu);
        examFilter = findViewById(R.id.exam_filter);
        examArrow = findViewById(R.id.exam_arrow);
        examSearch = findViewById(R.id.exam_search);

        maskBg = findViewById(R.id.view_mask_bg);
        articleBackRl = findViewById(R.id.articleBackRl);

        maskBg.setVisibility(View.GONE);

        ll_content_list_view = findViewById(R.id.ll_content_list_view);
        ll_content_list_view.setVisibility(View.GONE);
        lv_screen = findViewById(R.id.lv_screen);
        // examLeftSrlt is looked up inside initSlidingMenu, so this call must come before
        // initListener, which sets its refresh listener.
        initSlidingMenu();

        initListener();

    }

    private void initSlidingMenu() {
        // 设置触摸屏幕的模式
        examSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        examSlidingMenu.setMode(SlidingMenu.LEFT);
        examSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        examSlidingMenu.setShadowDrawable(R.drawable.shadow);

        // The menu layout is set first so that the two lookups below can find the tree list and
        // its refresh layout.
        examSlidingMenu.setMenu(R.layout.layout_exam_left_menu);
        examLeftrcyView = findViewById(R.id.exam_leftrcyView);
        examLeftSrlt = findViewById(R.id.exam_leftSrlt);
        examLeftSrlt.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The spinner is shown until one of the category callbacks turns it off.
        examLeftSrlt.setRefreshing(true);
    }

    private void initListener() {
        articleBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        examLeftSrlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The category presenter is only created in loadDatas, which runs after the
                // listeners are set, so a pull before then is ignored.
                if (examTypePresenter != null)
                    examTypePresenter.start();
            }
        });

        examMulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                examSlidingMenu.toggle();
            }
        });

        examFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    hideFilter();
                } else {
                    showFilter();
                }
            }
        });

        examSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnLineExamActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the dark mask outside the panel closes it the same way as the filter button.
        maskBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilter();
            }
        });

    }

    //动画效果 收起筛选器
    private void hideFilter() {
        // The panel and mask are hidden at once, so the slide-up animation runs on a view that is
        // already gone.
        isShow = false;
        maskBg.setVisibility(View.GONE);//蒙板隐藏
        ll_content_list_view.setVisibility(View.GONE);//筛选视图也隐藏
        // Status 1 turns the arrow back from 180 to 0 degrees.
        rotateAnimation(examArrow, 1);
        ObjectAnimator.ofFloat(ll_content_list_view, "translationY", 0, -panelHeight).setDuration(200).start();
    }

    //动画效果 展开筛选器
    private void showFilter() {
        // Does nothing while the sliding menu is open, so the panel and menu are never shown
        // together.
        if (examSlidingMenu.isMenuShowing()) {
            return;
        }
        isShow = true;
        maskBg.setVisibility(View.VISIBLE);//蒙板显示
        ll_content_list_view.setVisibility(View.VISIBLE);
        // Status 0 turns the arrow from 0 to 180 degrees.
        rotateAnimation(examArrow, 0);

        // The panel was GONE, so its height is only known after the next layout pass. The listener
        // removes itself, so it runs once for each open and starts the slide-down from
        // -panelHeight.
        ll_content_list_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                panelHeight = ll_content_list_view.getHeight();//获取view的高度
                ObjectAnimator.ofFloat(ll_content_list_view, "translationY", -panelHeight, 0).setDuration(200).start();
                ll_content_list_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The list and adapter are rebuilt on each open; the earlier selection comes back from
        // examSelectFilterEntity.
        setFilterAdapter();
    }

    private void setFilterAdapter() {
        // List positions match item clicks, and position 0, "All", is the default selection when
        // nothing has been picked.
        List<FilterEntity> filterEntityList = new ArrayList<>();
        //注意顺序：常规、过了、没有过、没考过
        filterEntityList.add(new FilterEntity(R.mipmap.ico_normal, "默认", "All"));
        filterEntityList.add(new FilterEntity(R.mipmap.ico_green_face, "已过", "Finish"));
        filterEntityList.add(new FilterEntity(R.mipmap.ico_red_face, "未过", "UnFinish"));
        filterEntityList.add(new FilterEntity(R.mipmap.ico_gray_face, "未考", "UnJoin"));
        screenAdapter = new ScreenAdapter(this, filterEntityList);

            if (examSelectFilterEntity != null) {
                screenAdapter.setSelectedEntity(examSelectFilterEntity);
            } else {
                screenAdapter.setSelectedEntity(screenAdapter.getItem(0));
            }
        lv_screen.setAdapter(screenAdapter);

        lv_screen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the adapter and the field get the clicked entity, so the highlight survives
                // the next rebuild.
                screenAdapter.setSelectedEntity(screenAdapter.getItem(position));
                examSelectFilterEntity = screenAdapter.getItem(position);
                hideFilter();
                //根据position去过滤
                exam_Lv.setRefresh(true);
                 //重置页面
                examFinishType = screenAdapter.getItem(position).getValue();
                // The current category is passed again so the list stays filtered by both category
                // and status.
                exam_Lv.setType(typeId);
                exam_Lv.setExamType(examFinishType);
                exam_Lv.loadData();
            }
        });
    }

    private void rotateAnimation(View view, int togetherStatus) {
        if (view == null) {
            return;
        }
        RotateAnimation rotateAnimation = null;
        if (0 == togetherStatus) {
            // The pivot is the view's center, so the arrow flips in place.
            rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else if (1 == togetherStatus) {
            rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(200);
        // fillAfter keeps the arrow at its end angle once the animation finishes.
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);

    }

    public void loadDatas() {
        // The list presenter is bound to exam_Lv as its view, not to this activity, so exam_Lv
        // handles its results.
        mPresenter = new ExamFragmentPresenter(exam_Lv);
        mPresenter.start();
        // 左侧菜单的考试分类树
        examTypePresenter = new ExamTypePresenter(this);
        examTypePresenter.start();
    }

    @Override
    public void onExamTypeSuccess(List<ExamTypeBean> lists) {
        // A null list builds no tree, but the spinner is still stopped below.
        if (lists != null) {
            TreeNode root = parseData(lists);
            MyNodeViewFactory factory = new MyNodeViewFactory();
            treeView = new TreeView(root, this, factory);
            // Turning off motion-event splitting keeps touches from reaching two tree rows at the
            // same time.
            examLeftrcyView.setMotionEventSplittingEnabled(false);
            examLeftrcyView.setLayoutManager(new LinearLayoutManager(OnLineExamActivity.this));
            // This activity is passed as the TreeViewCallBack, so row clicks arrive in
            // onChannelClick.
            TreeViewAdapter treeViewAdapter = new TreeViewAdapter(OnLineExamActivity.this, root, factory, this);
            treeViewAdapter.setTreeView(treeView);
            examLeftrcyView.setAdapter(treeViewAdapter);
        }

        examLeftSrlt.setRefreshing(false);
    }

    /**
     * 解析数据，构建三级分类节点树
     */
    private TreeNode parseData(List<ExamTypeBean> examTypeBeans) {
        // Nodes are found by scanning the whole list once per level. Only entries whose chain
        // reaches a parentId of 0 within three steps get into the tree, and deeper levels are
        // dropped. For example, types 1 (parent 0), 2 (parent 1) and 3 (parent 2) give root, then
        // 1, then 2, then 3. Siblings keep the order of the list.
        TreeNode treeNode = TreeNode.root();
        for (int i = 0; i < examTypeBeans.size(); i++) {
            ExamTypeBean examTypeBean = examTypeBeans.get(i);
            if (examTypeBean.getParentId() == 0) {
                // The level fields only hold the most recently built node; the tree itself is kept
                // through addChild.
                firstLevelNode = new TreeNode(new String(examTypeBean.getTypeName()));
                firstLevelNode.setChannelId(examTypeBean.getTypeId());
                firstLevelNode.setLevel(0);
                // 第二级
                for (int k = 0; k < examTypeBeans.size(); k++) {
                    ExamTypeBean secondLevelBean = examTypeBeans.get(k);
                    if (secondLevelBean.getParentId() == examTypeBean.getTypeId()) {
                        secondLevelNode = new TreeNode(new String(secondLevelBean.getTypeName()));
                        secondLevelNode.setChannelId(secondLevelBean.getTypeId());
                        secondLevelNode.setLevel(1);
                        for (int j = 0; j <examTypeBeans.size(); j++) {
                            ExamTypeBean thirdLevelBean = examTypeBeans.get(j);
                            if (thirdLevelBean.getParentId() == secondLevelBean.getTypeId()) {
                                thirdLevelNode = new TreeNode(new String(thirdLevelBean.getTypeName()));
                                thirdLevelNode.setLevel(2);
                                thirdLevelNode.setChannelId(thirdLevelBean.getTypeId());
                                secondLevelNode.addChild(thirdLevelNode);
                            }
                        }
                        firstLevelNode.addChild(secondLevelNode);
                    }
                }
                treeNode.addChild(firstLevelNode);
            }
        }
        return treeNode;
    }

    @Override
    public void onExamTypeError() {
        // On error the spinner is stopped and the tree is left as it was.
        examLeftSrlt.setRefreshing(false);
    }

    @Override
    public void onExamTypeFailure(String errorCode, String msg) {
        ToastUtils.showShortToast(msg);
        examLeftSrlt.setRefreshing(false);
    }

    @Override
    public void setPresenter(ExamTypeContract.Presenter presenter) {

    }

    @Override
    public void onChannelClick(TreeNode treeNode) {

        if (treeNode != null) {
            // The channel id is stored as text because the filter click also passes typeId to the
            // list.
            typeId = treeNode.getChannelId() + "";
            exam_Lv.setType(typeId);
            exam_Lv.loadData();
            examListTitleTv.setText(treeNode.getValue().toString());
            // Only a leaf closes the menu. A parent node still reloads the list and changes the
            // title, but the menu stays open.
            if (!treeNode.hasChild()) {
                examSlidingMenu.toggle();
                exam_Lv.setRefresh(true);//重置为true 再刷新
            }
        }
    }
}
