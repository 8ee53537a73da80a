/*
 * Shows a user's training archive for one chosen year: totals, a pie chart of counts per category,
 * and a training list that can be collapsed to three rows. A pull to refresh, a year pick or a tap
 * on the empty view all call loadData, which reads the year back out of the year label and asks
 * TrainArchivesPresenter for the archive. The presenter answers through loadTrainArchivesSuccess
 * or loadTrainArchivesError, and the success path hands the result to loadViews to fill the views.
 * defaultList and showList keep the full and shortened lists so the expand and collapse buttons
 * can swap the adapter contents without another request.
 */
package com.example.module.trainclass.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.pickerview.TimePickerView;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.PickerUtil;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.utils.Utils;
import com.example.module.trainclass.R;
import com.example.module.trainclass.adapter.TrainArchivesAdapter;
import com.example.module.trainclass.bean.TrainArchivesDetailInfo;
import com.example.module.trainclass.bean.TrainArchivesInfo;
import com.example.module.trainclass.bean.TrainingCountInfo;
import com.example.module.trainclass.contract.TrainArchivesContract;
import com.example.module.trainclass.presenter.TrainArchivesPresenter;
import com.example.module.trainclass.widght.PieChartManager;
import com.example.module.trainclass.widght.TrainTipPopWindow;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import ezy.ui.layout.LoadingLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = "/trainclass/TrainArchivesActivity")
public class TrainArchivesActivity extends BaseActivity implements TrainArchivesContract.View, OnRefreshListener {

    private RelativeLayout backRat;
    private LinearLayout llSelectYears;
    private TextView tvSelectYears;
    private TextView tvTrainJoinNumber;
    private TextView tvTrainCompleteNumber;
    private TextView tvTrainCredit;
    private LinearLayout llTrainScreen;
    private LinearLayout llTrainOpen;
    private LinearLayout llTrainPut;
    private SmartRefreshLayout refreshLayout;
    private LoadingLayout emptyView;
    private RecyclerView recyclerView;
    private RelativeLayout rlPieChart;
    private PieChart pieChart;

    /**
     * Read once at start-up and only used to seed the year label; after that the label text, not
     * this field, decides which year is requested.
     */
    private int YEAR;

    /**
     * Holds every item from the last non-empty load, while showList holds at most its first three;
     * the expand and collapse buttons switch the adapter between the two.
     */
    private List<TrainArchivesDetailInfo> defaultList;
    private List<TrainArchivesDetailInfo> showList;

    private TrainArchivesPresenter presenter;
    private TrainArchivesAdapter mAdapter;
    private PieChartManager pieChartManager;
    private TrainTipPopWindow trainTipPopWindow;
    /**
     * Reused on every load: it is cleared and refilled before each PieChartManager is built.
     */
    private ArrayList<PieEntry> yValues;
    private ArrayList<Integer> colors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_archives);
        initPresenter();
        getNowYear();
        initPopWindow();
        initViews();
        initPieChart();
        // Must run after initViews, because the handlers it registers use the view fields that
        // initViews looks up and would otherwise be null.
        initListener();
    }

    //初始化p层
    private void initPresenter() {
        presenter = new TrainArchivesPresenter(this);
    }

    private void getNowYear() {
        YEAR = Calendar.getInstance().get(Calendar.YEAR);
    }

    private void initPopWindow() {
        trainTipPopWindow = new TrainTipPopWindow(this);
    }

    private void initViews() {
        backRat = findViewById(R.id.backRat);
        llSelectYears = findViewById(R.id.select_years_LL);
        tvSelectYears = findViewById(R.id.select_years_TV);
        tvTrainJoinNumber = findViewById(R.id.train_join_number_TV);
        tvTrainCompleteNumber = findViewById(R.id.train_complete_number_TV);
        tvTrainCredit = findViewById(R.id.train_credit_TV);
        llTrainScreen = findViewById(R.id.train_screen_LL);
        llTrainOpen = findViewById(R.id.train_open_LL);
        llTrainPut = findViewById(R.id.train_put_LL);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        emptyView = findViewById(R.id.emptyView);
        recyclerView = findViewById(R.id.recyclerView);
        rlPieChart = findViewById(R.id.pieChart_rl);
        pieChart = findViewById(R.id.pieChart);
        emptyView.showContent();
        // The label reads as the year digits, a space and 年; loadData strips that suffix to get
        // the year it sends.
        tvSelectYears.setText(YEAR + " 年");
        // Starts the first load through the refresh layout, whose refresh callback is onRefresh,
        // which calls loadData.
        refreshLayout.autoRefresh();

        // The chart stays hidden until loadViews finds at least one non-zero count.
        rlPieChart.setVisibility(View.GONE);

        defaultList = new ArrayList<>();
        showList = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
        mAdapter = new TrainArchivesAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    private void initPieChart() {
        yValues = new ArrayList<>();
        colors = new ArrayList<>();
        //设置图表颜色
        colors.add(Color.parseColor("#5470C6"));
        colors.add(Color.parseColor("#91CC75"));
        colors.add(Color.parseColor("#FAC858"));
        colors.add(Color.parseColor("#EE6666"));
        colors.add(Color.parseColor("#73C0DE"));
    }

    private void initListener() {
        //返回点击事件
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //选择年份
        llSelectYears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker runs in year mode with a "yyyy" format; the callback only rewrites
                // the label and refreshes, so the label stays the single source of the requested
                // year.
                PickerUtil.alertTimerPicker(TrainArchivesActivity.this, TimePickerView.Type.YEAR,"yyyy", "", new PickerUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        tvSelectYears.setText(date+" 年");
                        refreshLayout.autoRefresh();
                    }
                });
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(this);

        // When the empty layout is inflated, a tap on it starts a new refresh, which gives the
        // user a retry.
        emptyView.setOnEmptyInflateListener(new LoadingLayout.OnInflateListener() {
            @Override
            public void onInflate(View inflated) {
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLayout.autoRefresh();
                    }
                });
            }
        });

        //全部
        llTrainOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llTrainOpen.setVisibility(View.GONE);
                llTrainPut.setVisibility(View.VISIBLE);
                // Expanding puts the full defaultList in the adapter; collapsing below puts back
                // the three-item showList.
                mAdapter.addAllAfterClear(defaultList);
            }
        });

        //收起
        llTrainPut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llTrainOpen.setVisibility(View.VISIBLE);
                llTrainPut.setVisibility(View.GONE);
                mAdapter.addAllAfterClear(showList);
            }
        });

    }

    private void loadData() {
        // A label holding the year digits followed by " 年" loses the 年 through replace, and trim
        // then drops the leftover space, so only the digits are sent.
        presenter.requestTrainArchives(tvSelectYears.getText().toString().replace("年","").trim());
    }


    private void loadViews(TrainArchivesInfo archivesInfo) {
        tvTrainJoinNumber.setText(archivesInfo.getTotalCount());
        tvTrainCompleteNumber.setText(archivesInfo.getDoneCount());
        tvTrainCredit.setText(archivesInfo.getTotalScore());
        List<TrainingCountInfo> list = archivesInfo.getTrainingCount();
        // Counts entries whose count is 0. If it equals the list size, every slice would be empty:
        // counts 0,0,0 give 3 == 3 and the chart is hidden, while 0,2 give 1 != 2 and the chart is
        // shown.
        int zeroCount = 0;
        // A null or empty count list hides the chart, so no data from an earlier year stays
        // visible.
        if (list != null && list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCount()==0){
                    zeroCount = zeroCount + 1;
                }
            }
            if (zeroCount==list.size()){
                rlPieChart.setVisibility(View.GONE);
            }else {
                rlPieChart.setVisibility(View.VISIBLE);
                // Cleared first so slices from an earlier year don't pile up with this year's
                // entries.
                yValues.clear();
                for (TrainingCountInfo info : list) {
                    yValues.add(new PieEntry(info.getCount(), info.getName()));
                }
                // A new manager is built on every load with the current entries, colours and
                // popup.
                pieChartManager = new PieChartManager(pieChart, yValues, colors,trainTipPopWindow);
            }
        }else {
            rlPieChart.setVisibility(View.GONE);
        }

        List<TrainArchivesDetailInfo> detailInfoList = archivesInfo.getTrainList();
        if (detailInfoList!=null && detailInfoList.size()>0) {
            emptyView.showContent();
            // Both lists are emptied before refilling so the toggle buttons only ever show this
            // load's items.
            defaultList.clear();
            showList.clear();
            defaultList.addAll(detailInfoList);
            // With 5 items the adapter shows the first 3 and the expand button appears, and
            // expanding shows all 5. With 3 or fewer items the toggle row is hidden and every item
            // is shown.
            if (detailInfoList.size() > 3) {
                llTrainScreen.setVisibility(View.VISIBLE);
                llTrainOpen.setVisibility(View.VISIBLE);
                llTrainPut.setVisibility(View.GONE);
                for (int i = 0; i < 3; i++) {
                    showList.add(detailInfoList.get(i));
                }
                mAdapter.addAllAfterClear(showList);
            } else {
                llTrainScreen.setVisibility(View.GONE);
                mAdapter.addAllAfterClear(defaultList);
            }
        }else {
            // No items shows the empty view, and hiding the toggle row stops expand or collapse
            // from being used.
            emptyView.showEmpty();
            llTrainScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(TrainArchivesContract.Presenter presenter) {

    }

    @Override
    public void loadTrainArchivesSuccess(TrainArchivesInfo archivesInfo) {
        // The refresh is finished before the null check so the spinner stops even when no data
        // arrives.
        refreshLayout.finishRefresh();
        emptyView.showContent();
        // A null result leaves the previously shown values in place.
        if (archivesInfo == null) {
            return;
        }
        loadViews(archivesInfo);
    }

    @Override
    public void loadTrainArchivesError(int type, String message) {
        refreshLayout.finishRefresh();
        llTrainScreen.setVisibility(View.GONE);
        // Both lists are cleared and the toggle row is hidden, so nothing from the earlier load
        // can be expanded after a failure.
        defaultList.clear();
        showList.clear();
        emptyView.showEmpty();
        // A 401 type also shows the logged-out dialog; the toast with the message appears for
        // every error type.
        if (type == 401) {
            DialogShowUtils.showLoginOutDialog(Utils.getContext());
        }
        ToastUtils.showLongToast(message);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Every refresh, whether pulled or started by autoRefresh, reloads the year currently
        // shown in the label.
        loadData();
    }
}
