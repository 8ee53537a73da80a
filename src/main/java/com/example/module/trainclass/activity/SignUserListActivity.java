/*
 * Lists a training class's users in two tabs, signed in (type 1) and not signed in (type 0),
 * inside a layout with pull-to-refresh and load-more. This screen posts the list request itself
 * through OkHttpUtil, with the current user's sign as the ASPXAUTH header, and parses the JSON
 * reply by hand. The page number drives both the request and how the reply is applied. Page 1
 * replaces the rows and finishes the refresh, while later pages append rows and finish the
 * load-more. A later page that fails rolls the page counter back. Switching tabs resets paging,
 * passes the new type to the adapter and asks the layout for a fresh load.
 */
package com.example.module.trainclass.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.refresh.OnRefreshLoadMoreListener;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.utils.Utils;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.trainclass.Constants;
import com.example.module.trainclass.R;
import com.example.module.trainclass.adapter.SignUserListAdapter;
import com.example.module.trainclass.bean.SignUser;
import com.example.module.trainclass.presenter.PxbDetailPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/trainclass/SignUserListActivity")
public class SignUserListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private RefreshLoadLayout refreshLayout;
    private RecyclerView recyclerView;

    private SignUserListAdapter mAdapter;
    private RelativeLayout backRat;

    private boolean isInit = true;

    private XTabLayout tabLat;

    private int page = 1;
    private int ROWS = 10;

    /**
     * Read from the PX_ID extra, defaulting to 0, and sent as the Id parameter.
     */
    private int pxId;
    /**
     * 1 selects signed-in users and 0 selects users who have not signed in; it is sent as Type and
     * also given to the adapter.
     */
    private int signTypeId = 1;

    private PxbDetailPresenter presenter;
    private List<SignUser> signUserList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signlist);

        initViews();
        initListener();
        loadData();

    }


    private void initViews() {
        pxId = getIntent().getIntExtra("PX_ID", 0);

        backRat = findViewById(R.id.backRat);
        tabLat = findViewById(R.id.sign_tabs);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Utils.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Built with the starting type 1 so that the first tab renders correctly before any tab
        // event fires.
        mAdapter = new SignUserListAdapter(Utils.getContext(), signTypeId);

        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Tab order matters: position 0 maps to type 1 and position 1 maps to type 0 in
        // onTabSelected.
        tabLat.addTab(tabLat.newTab().setText("已签到"));
        tabLat.addTab(tabLat.newTab().setText("未签到"));
    }

    private void loadData() {
        // Reads page and signTypeId when it runs, so callers must update them before calling it.
        getSignListInfo(pxId, signTypeId, page, ROWS);

    }

    private void initListener() {
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tabLat.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                // Resets paging so the new tab's first response replaces the previous tab's rows
                // instead of appending to them.
                page = 1;
                isInit = true;
                if (position == 0) {
                    signTypeId = 1;
                } else {
                    signTypeId = 0;
                }
                // The adapter learns the new type before the reload, so the rows that arrive are
                // drawn for the right tab.
                mAdapter.setSignType(signTypeId);
                if (isInit) {
                    // 再初始化
                    refreshLayout.initialLoad();
                    isInit = false;

                } else {
                    //加载完成，刷新页面
                    refreshLayout.getSmartRefreshLayout().autoRefresh();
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

    @Override
    public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
        // Incremented before the request; the callback decrements it again if this page fails.
        page++;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
        page = 1;
        loadData();

    }


    // 获取列表信息

    public void getSignListInfo(final int pxbId, final int type, final int page, final int rows) {

        String url = Constants.GET_PX_SIGN_LIST;
        // Every value is turned into a string with "" + because the parameter map only holds
        // strings.
        Map<String, String> params = new HashMap<>();
        params.put("Id", "" + pxbId);
        params.put("Type", "" + type);
        params.put("Page", "" + page);
        params.put("Rows", "" + rows);
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());

        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {
                        Log.e("getSignListInfo", info.getRetDetail());
                        // Here page is the final parameter captured when the request was made, not
                        // the field, so later taps cannot change which branch handles this reply.
                        if (page == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            // Rolls the field back so the next load-more asks for the same page
                            // again.
                            SignUserListActivity.this.page--;
                            refreshLayout.finishLoadMore(false);
                        }
                        ToastUtils.showLongToast(info.getRetDetail());
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {
                        Log.e("getSignListInfo", info.getRetDetail());
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        // The body's Type is a status: 1 means success, 401 triggers the logout
                        // dialog, and anything else is a failure. A missing Type reads as 0 and
                        // takes the failure branch.
                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message", "");

                        if (type == 1) {
                            // getJSONObject and getJSONArray throw JSONException if Data or List
                            // is missing; onSuccess declares that exception.
                            JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");

                            List<SignUser> signUserList = JsonUitl.stringToList(jsonArray.toString(), SignUser.class);

                            if (page == 1) {
                                mAdapter.addAllAfterClear(signUserList);
                                // Also tells the layout whether the first page came back empty.
                                refreshLayout.finishRefresh(true, signUserList.isEmpty());
                            } else {
                                mAdapter.addAll(signUserList);
                                // Tells the layout whether this page returned any rows.
                                refreshLayout.finishLoadMore(true, !signUserList.isEmpty());
                            }


                        } else {
                            if (type == 401) {
                                // After the logout dialog, the code goes on to finish the refresh
                                // or load-more and show the message like any other failure.
                                DialogShowUtils.showLoginOutDialog(Utils.getContext());
                            }
                            if (page == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                SignUserListActivity.this.page--;
                                refreshLayout.finishLoadMore(false);
                            }
                            // The message is "" when the reply has no Message field.
                            ToastUtils.showLongToast(message);
                        }
                    }
                });
    }
}
