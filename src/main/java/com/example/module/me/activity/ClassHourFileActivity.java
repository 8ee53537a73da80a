/*
 * Shows a personal study record in three tabs (课程, 考试, 培训), each backed by a StudyPersonal request
 * whose type is study, exam or training. Tab selection, pull-to-refresh, load-more and onStart all
 * lead to getStudyPersonal with the type that matches xTabPosition, after setting the three
 * caption labels through study(), exam() or training(). Each response carries summary figures for
 * every type plus three lists. The figures for the current tab go into the three count views, and
 * the list for the requested type goes to RefreshAndLoadMoreFinish together with page. The
 * listeners and the async callback share page, xTabPosition and TabPosition, so the callback reads
 * them as they stand when the response arrives.
 */
package com.example.module.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.RefreshAndLoadMoreFinish;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.me.R;
import com.example.module.me.adapter.ClassHourFileAdapter;
import com.example.module.me.bean.StudyPersonalBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ezy.ui.layout.LoadingLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 学时档案
 */
@Route(path = "/me/ClassHourFileActivity")
public class ClassHourFileActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private XTabLayout tabLayout;
    private SmartRefreshLayout refreshLayout;
    private LoadingLayout emptyView;
    private RecyclerView recyclerView;
    private ClassHourFileAdapter adapter;
    private RelativeLayout examDetailBackRl;
    private TextView oneCountTv;
    private TextView oneNameTv;
    private TextView twoCountTv;
    private TextView twoNameTv;
    private TextView threeNameTv;
    private TextView threeCountTv;
    /**
     * Position of the last tab the user picked. onTabSelected writes it together with
     * xTabPosition, and it is still 0 when initviews builds the adapter.
     */
    private int TabPosition;
    /**
     * Decides which type the refresh, load-more and onStart requests ask for, and which summary
     * figures the response callback shows. The values 0, 1 and 2 mean study, exam and training.
     */
    private int xTabPosition = 0;
    /**
     * Starts at 1. Refresh and tab changes reset it to 1, and load-more raises it before sending
     * (a failed load-more lowers it again).
     */
    private int page = 1; //页数
    /**
     * Page size, sent as the ROWS parameter on every request.
     */
    private int ROWS = 10; //该页条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classhourfile);
        // initviews must run first, because initTab and initListener use the views it looks up.
        // initTab runs before initListener, so the tab listener is not yet attached when tab 0 is
        // selected.
        initviews();
        initTab();
        initListener();
    }

    private void initviews() {
        examDetailBackRl = findViewById(R.id.examDetailBackRl);
        oneCountTv = findViewById(R.id.oneCountTv);
        oneNameTv = findViewById(R.id.oneNameTv);
        twoCountTv = findViewById(R.id.twoCountTv);
        twoNameTv = findViewById(R.id.twoNameTv);
        threeNameTv = findViewById(R.id.threeNameTv);
        threeCountTv = findViewById(R.id.threeCountTv);
        tabLayout = findViewById(R.id.chasshourfileTL);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.autoRefresh();
        emptyView = findViewById(R.id.emptyView);
        // The list starts in the empty state. RefreshAndLoadMoreFinish gets emptyView with every
        // response and every failure.
        emptyView.showEmpty();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // TabPosition is still 0 here, so the adapter starts with position 0. onTabSelected later
        // passes each new position through setTabPosition.
        adapter = new ClassHourFileAdapter(this, TabPosition);
        recyclerView.setAdapter(adapter);
        // The activity itself handles both pull-to-refresh and load-more.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Runs on first show and on every return to the screen. It reloads the labels and data for the
     * selected tab (kept in TabPosition), from page 1.
     */
    @Override
    protected void onStart() {
        super.onStart();
        page = 1;
        // Only positions 0 to 2 send a request. The captions are reset to match the tab before
        // each call.
        if (xTabPosition == 0) {
            study();
            getStudyPersonal("study", page, ROWS);
        } else if (xTabPosition == 1) {
            // onTabSelected only ever writes TabPosition and xTabPosition together with the same
            // value, so this copy keeps them equal.
            xTabPosition = TabPosition;
            exam();
            getStudyPersonal("exam", page, ROWS);
        } else if (xTabPosition == 2) {
            xTabPosition = TabPosition;
            training();
            getStudyPersonal("training", page, ROWS);
        }
    }

    private void initTab() {
        List<String> titleList = new ArrayList<>();
        titleList.add("课程");
        titleList.add("考试");
        titleList.add("培训");

        for (int i = 0; i < titleList.size(); i++) {
            // Each tab is added unselected (false), so the explicit select below decides the start
            // tab. The index of each title is the position that the listeners switch on.
            tabLayout.addTab(tabLayout.newTab().setText(titleList.get(i)), false);
        }
        tabLayout.getTabAt(0).select();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        examDetailBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //顶部tab滑动
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Shows the refresh indicator while the new tab's first page loads.
                refreshLayout.autoRefresh();
                // Both positions are updated before the request, so the callback shows the summary
                // for this tab.
                xTabPosition = tab.getPosition();
                TabPosition = tab.getPosition();
                switch (tab.getPosition()) {

                    case 0:
                        // Each tab starts again from page 1. The adapter is told which tab its
                        // rows belong to before the new list arrives.
                        page = 1;
                        adapter.setTabPosition(0);
                        study();
                        getStudyPersonal("study", page, ROWS);
                        break;
                    case 1:
                        page = 1;
                        adapter.setTabPosition(1);
                        exam();
                        getStudyPersonal("exam", page, ROWS);
                        break;
                    case 2:
                        page = 1;
                        adapter.setTabPosition(2);
                        training();
                        getStudyPersonal("training", page, ROWS);
                        break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Captions for the three count views on the study tab. The third caption is the same on all
     * three tabs.
     */
    private void study() {
        oneNameTv.setText("选择课程数");
        twoNameTv.setText("完成课程数");
        threeNameTv.setText("获得总学分");
    }

    private void exam() {
        oneNameTv.setText("总成绩分");
        twoNameTv.setText("平均成绩分");
        threeNameTv.setText("获得总学分");
    }

    private void training() {
        oneNameTv.setText("培训项目数");
        twoNameTv.setText("完成培训数");
        threeNameTv.setText("获得总学分");
    }

    /**
     * @param selectType study exam training
     */
    public void getStudyPersonal(final String selectType, final int pageNum, int rowNum) {
        final String url = "https://www.training.example/api/apptraining/StudyPersonal";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("type", selectType);
        // All parameters travel as strings. For example, page 2 and ROWS 10 become "2" and "10".
        params.put("page", "" + pageNum);
        params.put("ROWS", "" + rowNum);

        // The request is asynchronous, so page and xTabPosition can change between sending and the
        // callback.
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(params).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        String result = info.getRetDetail();
                        Log.e("sx", "StudyPersonal" + result);
                        // getJSONObject, getInt, getDouble and getJSONArray throw JSONException
                        // when a key is missing or has the wrong type. That ends onSuccess before
                        // any view is updated, because all of these reads come before the first
                        // setText.
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.optString("Type");
                        jsonObject.optString("Message");
                        // The figures for all three types are read from Data whatever type was
                        // requested, so every one of these keys must be present.
                        JSONObject data = jsonObject.getJSONObject("Data");
                        int studyCount = data.getInt("studyCount");
                        int StudyFinishCount = data.getInt("StudyFinishCount");
                        double StudyCreditSum = data.getDouble("StudyCreditSum");
                        double examScoreSum = data.getDouble("examScoreSum");
                        double ExamScoreAvg = data.getDouble("ExamScoreAvg");
                        double examCreditSum = data.getDouble("examCreditSum");
                        int TrainingCount = data.getInt("TrainingCount");
                        int trainingFinishCount = data.getInt("trainingFinishCount");
                        double TrainingCreditSum = data.getDouble("TrainingCreditSum");
                        data.getJSONArray("StudyCoursePModel");
                        data.getJSONArray("ExamCreditPModel");
                        data.getJSONArray("TrainCreditPModel");
                        //上面数据显示
                        if (xTabPosition == 0) {
                            // The summary follows the tab that is current when the response
                            // arrives, not selectType.
                            oneCountTv.setText(studyCount + "");
                            twoCountTv.setText(StudyFinishCount + "");
                            // StudyCreditSum is a double, so a sum of 12 shows as "12.0". The
                            // other double fields show the same way.
                            threeCountTv.setText(StudyCreditSum + "");
                        } else if (xTabPosition == 1) {
                            oneCountTv.setText(examScoreSum + "");
                            twoCountTv.setText(ExamScoreAvg + "");
                            threeCountTv.setText(examCreditSum + "");
                        } else if (xTabPosition == 2) {
                            oneCountTv.setText(TrainingCount + "");
                            twoCountTv.setText(trainingFinishCount + "");
                            threeCountTv.setText(TrainingCreditSum + "");
                        }
                        Log.e("sx", "studyCount =" + studyCount + "examScoreSum =" + examScoreSum);
                        // The whole Data object is mapped again into StudyPersonalBean to get the
                        // three lists as typed objects.
                        StudyPersonalBean studyPersonalBean = JsonUitl.stringToObject(data.toString(), StudyPersonalBean.class);
                        // The list is chosen by selectType, the type this request asked for. It is
                        // handed over with the page field as it stands when the response arrives,
                        // not with pageNum.
                        if ("study".equals(selectType)) {
                            RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page, refreshLayout, studyPersonalBean.getStudyCoursePModel(), adapter, emptyView);
                        } else if ("exam".equals(selectType)) {
                            RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page, refreshLayout, studyPersonalBean.getExamCreditPModel(), adapter, emptyView);
                        } else if ("training".equals(selectType)) {
                            RefreshAndLoadMoreFinish.finishRefreshAndLoadMore(page, refreshLayout, studyPersonalBean.getTrainCreditPModel(), adapter, emptyView);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The helper returns the page value to keep after the error.
                        page = RefreshAndLoadMoreFinish.finishRefreshAndLoadMoreError(page, refreshLayout, emptyView, 0, "", ClassHourFileActivity.this);
                    }
                }
        );
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page before sending, for example from 1 to 2 with ROWS 10, and keeps
        // the current tab's type.
        page = page + 1;
        if (xTabPosition == 0) {
            study();
            getStudyPersonal("study", page, ROWS);
        } else if (xTabPosition == 1) {
            exam();
            getStudyPersonal("exam", page, ROWS);
        } else if (xTabPosition == 2) {
            training();
            getStudyPersonal("training", page, ROWS);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Restarts from page 1 for the current tab.
        page = 1;
        if (xTabPosition == 0) {
            study();
            getStudyPersonal("study", page, ROWS);
        } else if (xTabPosition == 1) {
            exam();
            getStudyPersonal("exam", page, ROWS);
        } else if (xTabPosition == 2) {
            training();
            getStudyPersonal("training", page, ROWS);
        }
    }
}
