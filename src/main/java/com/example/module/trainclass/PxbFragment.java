/*
 * Shows the training-class home screen: a row of tabs, one per class type, above a paged list of
 * classes that can be filtered by join status. loadDatas fetches the type list and adds one tab
 * per type, and selecting a tab stores that type's TypeId and requests page 1 of classes. The
 * filter panel sets JoinStatus, and pull to refresh or load more sets page, before getPxList runs;
 * getPxList reads TypeId, JoinStatus and page from fields on each call. Page 1 results replace the
 * adapter contents, later pages are appended, and a failed later page lowers page again through
 * finishFailedLoad. initViews creates the adapter and views that the request callbacks use.
 */
package com.example.module.trainclass;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.module.common.base.BaseFragment;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.trainclass.activity.SearchTrainingActivity;
import com.example.module.trainclass.adapter.PxbFragmentAdapter;
import com.example.module.trainclass.adapter.ScreenAdapter;
import com.example.module.trainclass.bean.FilterEntity;
import com.example.module.trainclass.bean.PxbInfo;
import com.example.module.trainclass.bean.TrainClass;
import com.example.module.trainclass.event.Screenevent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ezy.ui.layout.LoadingLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 培训班主页
 */
public class PxbFragment extends BaseFragment {
    private LoadingLayout emptyView;
    private SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private TextView screenTV;
    private ImageView searchRat;
    ListView lv_screen;
    LinearLayout llContentListView;
    View viewMaskBg;
    XTabLayout tabLat;
    ScreenAdapter screenAdapter;
    List<FilterEntity> filterEntityList;
    PxbFragmentAdapter pxbFragmentAdapter;
    /**
     * True while the filter panel is open; show() toggles on this flag.
     */
    boolean isShow = false;
    /**
     * Measured after the panel's first layout in each show(); hide() slides the panel up by this
     * many pixels.
     */
    private int panelHeight;
    /**
     * Holds the class types in tab order, so a tab's position indexes its entry; each type-list
     * response replaces it.
     */
    List<TrainClass> trainClasslist;
    /**
     * Null until a tab is selected; getPxList sends it through string concatenation, so a null
     * value goes out as the text "null".
     */
    private String TypeId;
    /**
     * The empty string matches the default filter entry; it is set from the chosen FilterEntity's
     * value.
     */
    private String JoinStatus = "";
    /**
     * Page numbers start at 1; Rows fixes each page at 10 items.
     */
    private int page = 1;

    public static PxbFragment newInstance() {
        return new PxbFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pxb, container, false);
    }

    @Override
    public void initViews() {
        emptyView=getView().findViewById(R.id.emptyView);
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        recyclerView = getView().findViewById(R.id.recyclerView);
        screenTV = getView().findViewById(R.id.screenTV);
        searchRat = getView().findViewById(R.id.searchRat);
        lv_screen = getView().findViewById(R.id.lv_screen);
        llContentListView = getView().findViewById(R.id.ll_content_list_view);
        // The filter panel and its mask start hidden; show() makes both visible.
        llContentListView.setVisibility(View.GONE);
        viewMaskBg = getView().findViewById(R.id.view_mask_bg);
        viewMaskBg.setVisibility(View.GONE);
        tabLat = getView().findViewById(R.id.flg_tabs);
        pxbFragmentAdapter = new PxbFragmentAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(pxbFragmentAdapter);
        initListener();
        setScreenAdapter();
    }
    @Override
    public void loadDatas() {
        // Starts as an empty list; getTrainClassList replaces it with the parsed types.
        trainClasslist = new ArrayList<>();
        getTrainClassList();
    }

    public void initListener() {
        screenTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        searchRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchTrainingActivity.class);
                startActivity(intent);
            }
        });
        tabLat.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final XTabLayout.Tab tab) {
                // Changing type restarts at page 1; the tab's position picks the type from
                // trainClasslist, which was filled in the same order the tabs were added.
                int pos = tab.getPosition();
                page = 1;
                TypeId = trainClasslist.get(pos).getTypeId() + "";
                getPxList();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request; a failed request lowers it again in
                // finishFailedLoad.
                page++;
                getPxList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads page 1 for the current TypeId and JoinStatus.
                page = 1;
                getPxList();
            }
        });
    }

    public void setScreenAdapter() {
        filterEntityList = new ArrayList<>();
        filterEntityList.add(new FilterEntity(R.mipmap.normal, "默认", "", true));
        filterEntityList.add(new FilterEntity(R.mipmap.green_face, "已报名", "Join", false));
        filterEntityList.add(new FilterEntity(R.mipmap.shenhezhong, "审核中", "UnAudit", false));
        filterEntityList.add(new FilterEntity(R.mipmap.red_face, "未报名", "UnJoin", false));
        screenAdapter = new ScreenAdapter(getActivity(), filterEntityList);
        lv_screen.setAdapter(screenAdapter);
        lv_screen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: clear every entry, mark the clicked one, then redraw the list.
                for (int i = 0; i < filterEntityList.size(); i++) {
                    filterEntityList.get(i).setSelected(false);
                }
                filterEntityList.get(position).setSelected(true);
                screenAdapter.notifyDataSetChanged();
                // The entry's value becomes the JoinStatus parameter, and the list restarts at
                // page 1 before the panel closes.
                JoinStatus = filterEntityList.get(position).getValue();
                page = 1;
                getPxList();
                hide();
            }
        });
    }

    //显示下拉
    public void show() {
        // Acts as a toggle: a second tap on screenTV closes the open panel.
        if (isShow) {
            hide();
        } else {
            llContentListView.setVisibility(View.VISIBLE);
            viewMaskBg.setVisibility(View.VISIBLE);
            // The panel has no measured height until it is laid out after becoming visible, so the
            // slide-in waits for the next layout pass; the listener removes itself first so it
            // runs once per show.
            llContentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    llContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    panelHeight = llContentListView.getHeight();
                    // Slides from fully above its slot (-panelHeight) down to 0 over 200 ms; for
                    // example, a 400 px panel starts 400 px up.
                    ObjectAnimator.ofFloat(llContentListView, "translationY", -panelHeight, 0).setDuration(200).start();
                }
            });
            rotateArrowUpAnimation();
            isShow = true;
        }
    }

    //隐藏下拉
    public void hide() {
        // Only the mask is set GONE; the panel stays VISIBLE and is moved out of view by
        // translating it up by panelHeight.
        isShow = false;
        viewMaskBg.setVisibility(View.GONE);
        // Posts a Screenevent carrying false to EventBus subscribers.
        EventBus.getDefault().post(new Screenevent("PxActivity", false));
        rotateArrowDownAnimation();
        ObjectAnimator.ofFloat(llContentListView, "translationY", 0, -panelHeight).setDuration(200).start();
    }

    //箭头图标切换为向上
    public void rotateArrowUpAnimation() {
        // setCompoundDrawables draws nothing without bounds, so the bounds are first set to the
        // drawable's minimum size.
        Drawable drawable = getResources().getDrawable(R.mipmap.pull_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        screenTV.setCompoundDrawables(null, null, drawable, null);
    }

    //箭头图标切换为向下
    public void rotateArrowDownAnimation() {
        Drawable drawable = getResources().getDrawable(R.mipmap.pull_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        screenTV.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Loads the class types with only the ASPXAUTH header. Type 1 builds the tabs, 401 shows the
     * 401 dialog, and any other Type shows the server Message as a toast.
     */
    public void getTrainClassList() {
        String url = Constants.TRAIN_TYPE_LIST;
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");

        HttpInfo info = HttpInfo.Builder()
                .addHeads(headMap)
                .setUrl(url)
                .build();

        OkHttpUtil.Builder().build(this)
                .doPostAsync(info, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws Exception {
                        String result = httpInfo.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);

                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        if (type == 1) {
                            JSONObject resultObject = jsonObject.getJSONObject("Data");
                            JSONArray jsonArray = resultObject.getJSONArray("TrainClassList");
                            trainClasslist = JsonUitl.stringToList(jsonArray.toString(), TrainClass.class);
                            // A null or empty list adds no tabs, so no tab selection requests
                            // classes, and the empty view shows instead.
                            if (trainClasslist != null && !trainClasslist.isEmpty()) {
                                // 第一个标签加入时即被选中，由 onTabSelected 请求第一页
                                for (int i = 0; i < trainClasslist.size(); i++) {
                                    tabLat.addTab(tabLat.newTab().setText(trainClasslist.get(i).getTypeName()));
                                }
                            } else {
                                emptyView.showEmpty();
                            }
                        } else if (type == 401) {
                            AlertDialogUtils.show401Dialog(null, getActivity(), true);
                        } else {
                            ToastUtils.showShortToast(message);
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        ToastUtils.showShortToast("频道数据请求失败");
                        // The refresh layout is finished according to page, as finishFailedLoad
                        // does, but page itself is left unchanged.
                        if(page==1){
                            refreshLayout.finishRefresh();
                        }else{
                            refreshLayout.finishLoadMore();
                        }
                        emptyView.showEmpty();
                    }
                });
    }

    /**
     * Requests one page of classes for the current TypeId, JoinStatus and page, with Rows fixed at
     * 10. Success fills the adapter; failure shows a toast and rolls back page.
     */
    public void getPxList() {
        String url = Constants.GET_TRAIN_CLASS;
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");

        Map<String, String> map = new HashMap<>();
        map.put("TypeId", TypeId + "");
        map.put("JoinStatus", JoinStatus);
        map.put("Page", page + "");
        map.put("Rows", "10");

        HttpInfo info = HttpInfo.Builder()
                .setUrl(url)
                .addHeads(headMap)
                .addParams(map)
                .build();

        OkHttpUtil.Builder().build(this)
                .doPostAsync(info, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws Exception {
                        String result = httpInfo.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);

                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        if (type == 1) {
                            JSONObject resultObject = jsonObject.getJSONObject("Data");
                            JSONArray jsonArray = resultObject.getJSONArray("List");
                            List<PxbInfo> pxbInfos = JsonUitl.stringToList(jsonArray.toString(), PxbInfo.class);
                            // Page 1 ends the refresh and replaces the adapter contents. A later
                            // page with no items ends load more in the no-more-data state;
                            // otherwise its items are appended.
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                                pxbFragmentAdapter.clear();
                                pxbFragmentAdapter.addAll(pxbInfos);
                            } else {
                                if (pxbInfos == null || pxbInfos.size() == 0) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore();
                                    pxbFragmentAdapter.addAll(pxbInfos);
                                }
                            }
                            // Empty or content is decided by the adapter's total count, so an
                            // empty later page still shows content.
                            if (pxbFragmentAdapter.getItemCount() == 0) {
                                emptyView.showEmpty();
                            } else {
                                emptyView.showContent();
                            }
                        } else if (type == 401) {
                            // A non-success reply keeps whatever list is showing; the check after
                            // this chain then ends the pending refresh or load more.
                            emptyView.showContent();
                            AlertDialogUtils.show401Dialog(null, getActivity(), true);
                        } else {
                            emptyView.showContent();
                            ToastUtils.showShortToast(message);
                        }
                        if (type != 1) {
                            finishFailedLoad();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        ToastUtils.showShortToast("列表数据请求失败");
                        finishFailedLoad();
                        // The existing list stays on screen when a request fails; the empty view
                        // appears only if nothing was loaded.
                        if (pxbFragmentAdapter.getItemCount() == 0) {
                            emptyView.showEmpty();
                        } else {
                            emptyView.showContent();
                        }
                    }
                });
    }

    /** Ends the pending refresh or load-more of a failed request; a failed later page is given back */
    private void finishFailedLoad() {
        // Example: load more from page 1 raises page to 2; if that fails, page drops back to 1, so
        // the next load more asks for page 2 again. A failed page 1 only ends the refresh.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            page--;
            refreshLayout.finishLoadMore();
        }
    }
}
