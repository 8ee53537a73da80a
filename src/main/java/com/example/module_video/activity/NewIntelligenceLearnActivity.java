/*
 * Shows one of three paged course lists, picked by tab; the tab and page fields decide what
 * request() asks the presenter for. Pull-to-refresh resets page to 1 and load-more increments it;
 * the presenter answers through refresh, load or showCourseListError, which pass the rows and page
 * on to RefreshAndLoadMoreFinish. Choosing the release tab also shows a strip of series channels,
 * filled by showSeriesChannel, whose entries open the series player. The first list loads when the
 * first tab is selected at the end of initViews, after the listener is in place.
 */
package com.example.module_video.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.adapter.CourseListAdapter;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.utils.RefreshAndLoadMoreFinish;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module_video.R;
import com.example.module_video.bean.ChannelBean;
import com.example.module_video.contract.CourseListContract;
import com.example.module_video.presenter.CourseListPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ezy.ui.layout.LoadingLayout;

import java.util.List;

/**
 * 智能导学: the recommended courses, the newest courses and the released (ymfb) courses with their series channels, one tab each,
 * paged with pull-to-refresh and load-more. A course row opens the course by its type; a series channel opens the series player.
 */
@Route(path = "/video/NewIntelligenceLearnActivity")
public class NewIntelligenceLearnActivity extends BaseActivity implements CourseListContract.View, OnRefreshLoadMoreListener {
    /** Tab positions, in the order of the titles */
    private static final int TAB_INTELL = 0;
    private static final int TAB_NEW = 1;
    private static final int TAB_RELEASE = 2;

    private RelativeLayout intellBackRl;
    private XTabLayout intellTypeTL;
    private View intellSeriesSv;
    private LinearLayout intellSeriesLl;
    private SmartRefreshLayout refreshLayout;
    private LoadingLayout emptyView;
    private RecyclerView recyclerView;
    private CourseListAdapter adapter;
    private CourseListContract.Presenter presenter;
    /**
     * Shared by request() and the presenter callbacks; changed only by the tab listener.
     */
    private int tab = TAB_INTELL;
    /**
     * The page last asked for; 1 means the shown list is a first page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_intelligence_learn);
        // The presenter registers itself through setPresenter before the first refresh needs it.
        new CourseListPresenter(this);
        initViews();
    }

    private void initViews() {
        intellBackRl = findViewById(R.id.intellBackRl);
        intellBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        intellSeriesSv = findViewById(R.id.intellSeriesSv);
        intellSeriesLl = findViewById(R.id.intellSeriesLl);
        emptyView = findViewById(R.id.emptyView);
        // The empty state shows until the first page arrives.
        emptyView.showEmpty();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseListAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        intellTypeTL = findViewById(R.id.intellTypeTL);
        // Tabs are added unselected so that the select() after the listener is set is what loads
        // the first list.
        intellTypeTL.addTab(intellTypeTL.newTab().setText("智能推荐"), false);
        intellTypeTL.addTab(intellTypeTL.newTab().setText("最新课程"), false);
        intellTypeTL.addTab(intellTypeTL.newTab().setText("央媒发布"), false);
        intellTypeTL.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab selected) {
                // Tab positions equal the TAB_ constants because the tabs were added in that
                // order.
                tab = selected.getPosition();
                // The series strip belongs only to the release tab and is hidden on the others.
                intellSeriesSv.setVisibility(tab == TAB_RELEASE ? View.VISIBLE : View.GONE);
                if (tab == TAB_RELEASE) {
                    // Channels are asked for on every switch to this tab; showSeriesChannel clears
                    // the old entries first.
                    presenter.getSeriesChannelRequest();
                }
                // The tab's first page comes in through onRefresh: autoRefresh() starts it only while the layout is idle, so when
                // the layout is busy (e.g. finishing a load-more) it is asked for here.
                if (!refreshLayout.autoRefresh()) {
                    // Calling onRefresh directly sets page to 1 and requests the tab's first page
                    // without the pull animation.
                    onRefresh(refreshLayout);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab reselected) {
            }
        });
        intellTypeTL.getTabAt(TAB_INTELL).select();
    }

    /** The page of the shown tab's list */
    private void request(boolean isRefresh) {
        // The default branch serves TAB_INTELL and any other position.
        switch (tab) {
            case TAB_NEW:
                presenter.getNewListRequest(page, isRefresh);
                break;
            case TAB_RELEASE:
                presenter.getCCtvReleaseRequest(page, isRefresh);
                break;
            default:
                presenter.getIntellListRequest(page, isRefresh);
                break;
        }
    }

    @Override
    public void setPresenter(CourseListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void load(List<CourseInfoBean> list) {
        if (page == 1) {
            // A load-more of the tab left before its answer came: its rows are not this tab's
            refreshLayout.finishLoadMore();
            return;
        }
        // page above 1 here, so the helper treats these rows as a further page of the same list.
        RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page, refreshLayout, list, adapter, emptyView);
    }

    @Override
    public void refresh(List<CourseInfoBean> list) {
        // A refresh always answers a first page, so 1 is passed whatever page holds by now.
        RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(1, refreshLayout, list, adapter, emptyView);
    }

    @Override
    public void showCourseListError(String msg) {
        // page is replaced by the helper's return value, so the next load-more counts on from what
        // the helper decides after a failure.
        page = RefreshAndLoadMoreFinish.finishRefreshAndLoadMoreError(page, refreshLayout, emptyView, 0, msg, this);
    }

    /** One entry per series channel; a tap plays the channel's series */
    @Override
    public void showSeriesChannel(List<ChannelBean> channelBeanList) {
        // Old entries are removed first so repeated channel answers do not stack up.
        intellSeriesLl.removeAllViews();
        for (final ChannelBean channel : channelBeanList) {
            TextView item = new TextView(this);
            item.setText(channel.getName());
            // setPadding takes pixels, so the spacing is not scaled by screen density.
            item.setPadding(24, 8, 24, 8);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The channel id becomes a String through concatenation because the extra is
                    // read as a string.
                    ARouter.getInstance().build("/video/PlaySeriesVideoActivity").withString("CHANNEL_ID", channel.getId() + "")
                            .withString("CHANNELBASETYPE", channel.getBaseType()).navigation();
                }
            });
            intellSeriesLl.addView(item);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The reset must come before request(), which sends the current page.
        page = 1;
        request(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before asking, so after the first page the next request is for page 2.
        page++;
        request(false);
    }
}
