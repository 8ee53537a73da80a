/*
 * Shows a paged list of live sessions with pull-to-refresh and load-more, and opens a chosen
 * session in a web page after a check. Each list request goes through HomePresenter.getLiveList
 * with an empty first argument, the page field and ten rows. The reply comes back to
 * loadLiveListSuccess or loadLiveListError, which stop the spinner, fill the list or step the page
 * back, and switch between the list and the no-data image. A tap stores the item and asks the
 * presenter to check it, and loadCheckCanSeeSuccess then builds the page address from that stored
 * item. Of the HomeContract.View callbacks, only the live-list and check ones do any work here.
 */
package com.example.module.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.home.R;
import com.example.module.home.adapter.LiveListAdapter;
import com.example.module.home.contract.HomeContract;
import com.example.module.home.data.bean.GetNoticeInfo;
import com.example.module.home.data.bean.LinkBean;
import com.example.module.home.data.bean.LiveListBean;
import com.example.module.home.data.bean.SpecialListBean;
import com.example.module.home.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/live/LiveRoomActivity")
public class LiveRoomActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, HomeContract.View, LiveListAdapter.ItemClick {
    private EasyRecyclerView liveErv;
    private RelativeLayout courseBackRl;
    private ImageView noDataIv;
    /**
     * Page number, starting at 1, sent with every list request. Refresh resets it to 1, load-more
     * raises it, and a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Rows asked for per request.
     */
    private int ROWS = 10;
    private HomePresenter presenter;
    private LiveListAdapter adapter;

    private View mView;
    /**
     * Item last tapped. It is kept here because the check-success callback gets no argument and
     * must read the tapped session from this field.
     */
    private LiveListBean liveListBean;

    /**
     * Views and listeners are set up before loadData. loadData creates the presenter, which
     * onRefresh and onLoadMore both use, and sends the first request for page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        initView();
        initListener();
        loadData();
    }

    private void initView() {
        courseBackRl = findViewById(R.id.courseBackRl);
        noDataIv = findViewById(R.id.noDataIv);
        liveErv = findViewById(R.id.liveErv);
        initCourseList();
    }

    /**
     * Wires refresh and load-more to this activity and sets the adapter's no-more footer. The
     * adapter is attached to the list only on the first successful load.
     */
    private void initCourseList() {
        liveErv.setRefreshListener(this);
        liveErv.getSwipeToRefresh().setColorSchemeColors(Color.BLACK);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        liveErv.setLayoutManager(linearLayoutManager);
        adapter = new LiveListAdapter(this);
        // Taps on rows come back to onItemClick.
        adapter.setItemClick(this);
        adapter.setNoMore(R.layout.layout_load_no_more);
        liveErv.setOnLoadMoreListener(R.layout.layout_load_more_common, adapter, this);
    }

    private void loadData() {
        presenter = new HomePresenter(this);
        presenter.getLiveList("", page, ROWS);
    }

    private void initListener() {
        courseBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the success handler clear the adapter before it adds the new
        // rows.
        page = 1;
        presenter.getLiveList("", page, ROWS);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the response arrives. An error steps it back, so the next
        // load-more asks for the same page again.
        page++;
        presenter.getLiveList("", page, ROWS);
    }

    @Override
    public void loadBannerSuccess(List<LinkBean> linkBeans) {

    }

    @Override
    public void loadBannerError(int code, String msg) {

    }

    @Override
    public void loadSpecialListSuccess(List<SpecialListBean> specialListBeans) {

    }

    @Override
    public void loadSpecialListError(int code, String msg) {

    }

    @Override
    public void loadRecommendListSuccess(List<CourseInfoBean> courseInfoBeans) {

    }

    @Override
    public void loadRecommendListError(int code, String msg) {

    }

    @Override
    public void loadCourseListSuccess(List<CourseInfoBean> courseInfoBeans) {

    }

    @Override
    public void loadCourseListError(int code, String msg) {

    }

    @Override
    public void loadCourseDetailSuccess(CourseInfoBean courseInfoBean) {

    }

    @Override
    public void loadCourseDetailError(int code, String msg) {

    }

    @Override
    public void loadMyCourseListSuccess(List<CourseInfoBean> courseInfoBeans) {

    }

    @Override
    public void loadMyCourseListError(int code, String msg) {

    }

    @Override
    public void loadTrainingListSuccess(List<TrainingInfo> trainingInfoList) {

    }

    @Override
    public void loadTrainingListError(int code, String msg) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onGetNoticelList(ArrayList<GetNoticeInfo> noticeInfoArrayList) {

    }

    @Override
    public void loadLiveListSuccess(List<LiveListBean> liveListBeans) {
        // The spinner is stopped first, whether the reply answers a refresh or a load-more.
        if (liveErv.getSwipeToRefresh().isRefreshing()) {
            liveErv.getSwipeToRefresh().setRefreshing(false);
        }
        // Page 1 replaces the list. A later page that returns null or no items sets the no-more
        // footer, so the user sees the end of the list.
        if (page == 1) {
            adapter.clear();
        } else if (liveListBeans == null || liveListBeans.size() == 0) {
            adapter.setNoMore(R.layout.layout_load_no_more);
        }
        adapter.addAll(liveListBeans);
        // The adapter is attached on the first success, so the list view has no adapter until data
        // arrives.
        if (liveErv.getAdapter() == null) {
            liveErv.setAdapter(adapter);
        }

        // The count minus one decides the view. With 0 items the value is -1 and the no-data image
        // shows; with 1 item the value is 0 and the list shows.
        setEmptyNoData(liveErv, noDataIv, adapter.getItemCount() - 1);
    }

    @Override
    public void loadLiveListError(int code, String msg) {
        if (liveErv.getSwipeToRefresh().isRefreshing()) {
            liveErv.getSwipeToRefresh().setRefreshing(false);
        }
        // Code 401 opens the dialog from AlertDialogUtils; any other code shows msg as a short
        // toast.
        if (code == 401) {
            AlertDialogUtils.show401Dialog(null, this, true);
        } else {
            ToastUtils.showShortToast(msg);
        }
        // Only pages past the first are stepped back. If page 3 fails the counter drops to 2; if
        // page 1 fails it stays at 1.
        if (page > 1) page--;
        setEmptyNoData(liveErv, noDataIv, adapter.getItemCount() - 1);
    }

    /**
     * Runs after the presenter's check on the item stored by onItemClick. The address joins that
     * item's webinar id with the current user's account and name as query values, and it stays
     * empty when no item is stored. WebActivity then opens with the address, a fixed title, and
     * the item's subject, description and thumbnail as share fields.
     */
    @Override
    public void loadCheckCanSeeSuccess() {
        String url = "";
        if (liveListBean != null) {
            url = "https://e.vhall.com/webinar/inituser/" + liveListBean.getWebinar_id() + "?email=" + User.getInstance().getUserAccount() + "@mail.example&name=" + User.getInstance().getUsername();
        }

        Intent intentInfo = new Intent(LiveRoomActivity.this, WebActivity.class);
        intentInfo.putExtra("URL", url);
        intentInfo.putExtra("Title", "详情");
        intentInfo.putExtra("shareTitle", "" + liveListBean.getSubject());
        intentInfo.putExtra("shareContent", "" + liveListBean.getDesc());
        intentInfo.putExtra("shareImg", "" + liveListBean.getThumb());
        intentInfo.putExtra("isShare", true);
        // The new-task flag lets startActivity run without relying on an activity task.
        intentInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentInfo);
    }

    @Override
    public void loadCheckCanSeeError(int code, String msg) {
        if (code == 401) {
            AlertDialogUtils.show401Dialog(null, this, true);
        } else {
            ToastUtils.showShortToast(msg);
        }
    }

    /**
     * Callers pass the view pair and an already adjusted count. Both handlers here pass the
     * adapter count minus one.
     */
    public void setEmptyNoData(EasyRecyclerView easyRecyclerView, ImageView noDataIv, int itemCount) {
        if (itemCount < 0) {
            easyRecyclerView.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        } else {
            easyRecyclerView.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
        }
    }

    /**
     * The bean is stored before the request because loadCheckCanSeeSuccess reads it from the
     * field. If a second tap comes before the reply, the reply uses the later item. The webinar id
     * is sent as a string.
     */
    @Override
    public void onItemClick(LiveListBean bean) {
        liveListBean = bean;
        presenter.getCheckCanSeeLive(User.getInstance().getUserAccount(), "" + bean.getWebinar_id());
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {

    }
}
