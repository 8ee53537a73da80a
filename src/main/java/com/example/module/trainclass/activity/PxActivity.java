/*
 * Shows training classes grouped by type. Tabs come from a type list fetched in onCreate, and a
 * four-entry join-status filter sits in a panel that screenTV toggles. The list itself lives in
 * PxFragment, which this activity reaches only through EventBus. A Pxevent with the current typeId
 * and joinStatus is posted whenever either value changes, and a Screenevent is posted when the
 * panel opens or closes. Pull-to-refresh goes to whatever listener was registered through
 * setPxRefresh.
 */
package com.example.module.trainclass.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.trainclass.Constants;
import com.example.module.trainclass.R;
import com.example.module.trainclass.adapter.ScreenAdapter;
import com.example.module.trainclass.bean.FilterEntity;
import com.example.module.trainclass.bean.TrainClass;
import com.example.module.trainclass.event.Pxevent;
import com.example.module.trainclass.event.Screenevent;
import com.example.module.trainclass.fragment.PxFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 培训班列表（旧版）：类型标签和报名状态筛选，列表在 PxFragment 里
 */
public class PxActivity extends BaseActivity {
    private XTabLayout tabLat;
    private TextView screenTV;
    private ListView lv_screen;
    private LinearLayout llContentListView;
    private View viewMaskBg;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts empty and is replaced by the parsed response. Tab positions index into this list.
     */
    private List<TrainClass> trainClasslist = new ArrayList<>();
    private List<FilterEntity> filterEntityList;
    private ScreenAdapter screenAdapter;
    private PxRefreshListener pxRefreshListener;
    /**
     * Index of the selected tab, which is handed to the refresh listener.
     */
    private int position;
    /**
     * Numeric type id of the selected tab. It is 0 until a tab is selected.
     */
    private int typeId;
    /**
     * Starts as the empty string, which is the value of the default filter entry.
     */
    private String joinStatus = "";

    /** 下拉刷新时交给列表页，刷新完由它停止 swipeRefreshLayout */
    public interface PxRefreshListener {
        void onPxRefresh(int position, SwipeRefreshLayout swipeRefreshLayout);
    }

    public void setPxRefresh(PxRefreshListener pxRefreshListener) {
        this.pxRefreshListener = pxRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_px);
        tabLat = findViewById(R.id.flg_tabs);
        screenTV = findViewById(R.id.screenTV);
        lv_screen = findViewById(R.id.lv_screen);
        llContentListView = findViewById(R.id.ll_content_list_view);
        viewMaskBg = findViewById(R.id.view_mask_bg);
        swipeRefreshLayout = findViewById(R.id.pxSrl);
        getSupportFragmentManager().beginTransaction().add(R.id.pxContainer, new PxFragment()).commit();
        initListener();
        setScreenAdapter();
        getTrainClassList();
    }

    private void initListener() {
        findViewById(R.id.backRat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        screenTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel: a visible panel is hidden, and any other state shows it.
                showScreen(llContentListView.getVisibility() != View.VISIBLE);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener the spinner is stopped at once so it does not keep spinning.
                if (pxRefreshListener != null) {
                    pxRefreshListener.onPxRefresh(position, swipeRefreshLayout);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void setScreenAdapter() {
        filterEntityList = new ArrayList<>();
        // Only this default entry starts selected, and its empty value equals the initial
        // joinStatus.
        filterEntityList.add(new FilterEntity(R.mipmap.normal, "默认", "", true));
        filterEntityList.add(new FilterEntity(R.mipmap.green_face, "已报名", "Join", false));
        filterEntityList.add(new FilterEntity(R.mipmap.shenhezhong, "审核中", "UnAudit", false));
        filterEntityList.add(new FilterEntity(R.mipmap.red_face, "未报名", "UnJoin", false));
        screenAdapter = new ScreenAdapter(this, filterEntityList);
        lv_screen.setAdapter(screenAdapter);
        lv_screen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Clearing every entry before marking the tapped one keeps exactly one entry
                // selected.
                for (FilterEntity entity : filterEntityList) {
                    entity.setSelected(false);
                }
                filterEntityList.get(i).setSelected(true);
                screenAdapter.notifyDataSetChanged();
                joinStatus = filterEntityList.get(i).getValue();
                showScreen(false);
                // typeId keeps the current tab, so a filter change reloads the same type. Example:
                // with tab type 5 and 已报名 tapped, this posts Pxevent(5, "Join").
                EventBus.getDefault().post(new Pxevent(typeId, joinStatus));
            }
        });
    }

    //筛选面板打开时列表不响应点击
    private void showScreen(boolean show) {
        llContentListView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The mask appears and disappears with the panel.
        viewMaskBg.setVisibility(show ? View.VISIBLE : View.GONE);
        // The arrow points up while the panel is open and down while it is closed.
        screenTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? R.mipmap.pull_up : R.mipmap.pull_down, 0);
        // The tag PxActivity identifies the sender of the open or closed state.
        EventBus.getDefault().post(new Screenevent("PxActivity", show));
    }

    private void getTrainClassList() {
        Map<String, String> headMap = new HashMap<>();
        // String concatenation turns a null sign into the text "null".
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");
        HttpInfo info = HttpInfo.Builder().addHeads(headMap).setUrl(Constants.TRAIN_TYPE_LIST).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws Exception {
                JSONObject jsonObject = new JSONObject(httpInfo.getRetDetail());
                int type = jsonObject.optInt("Type");
                if (type == 1) {
                    // getJSONObject and getJSONArray throw JSONException when Data or
                    // TrainClassList is missing, and the exception leaves onSuccess.
                    String list = jsonObject.getJSONObject("Data").getJSONArray("TrainClassList").toString();
                    trainClasslist = JsonUitl.stringToList(list, TrainClass.class);
                    // 第一个标签加入时即选中，发出第一个 Pxevent，列表页此时已注册
                    tabLat.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(XTabLayout.Tab tab) {
                            position = tab.getPosition();
                            // parseInt throws NumberFormatException when TypeId is not a decimal
                            // integer.
                            typeId = Integer.parseInt(trainClasslist.get(position).getTypeId());
                            EventBus.getDefault().post(new Pxevent(typeId, joinStatus));
                        }

                        @Override
                        public void onTabUnselected(XTabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(XTabLayout.Tab tab) {
                        }
                    });
                    // Tabs are added in list order, so a tab's position equals its index in
                    // trainClasslist.
                    for (TrainClass trainClass : trainClasslist) {
                        tabLat.addTab(tabLat.newTab().setText(trainClass.getTypeName()));
                    }
                } else if (type == 401) {
                    // No dialog instance is passed, so the helper receives null.
                    AlertDialogUtils.show401Dialog(null, PxActivity.this, true);
                } else {
                    ToastUtils.showShortToast(jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                ToastUtils.showShortToast("频道数据请求失败");
            }
        });
    }
}
