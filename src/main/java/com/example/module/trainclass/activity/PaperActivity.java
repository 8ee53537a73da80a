/*
 * Shows a training class's homework papers in a paged list fed by PxbDetailPresenter, which calls
 * back into loadPaperListSuccess or onError. The page field ties the flow together. Refresh resets
 * it to 1, load-more advances it, and both callbacks read it to choose between replacing and
 * appending rows and which refresh state to end. The edit button toggles a delete mode in the
 * adapter. A delete posts the paper id with the user's sign header and, on success, reloads from
 * page 1.
 */
package com.example.module.trainclass.activity;

import android.app.AlertDialog;
import android.os.Bundle;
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
import com.example.module.common.refresh.OnRefreshLoadMoreListener;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.training.bean.PaperInfo;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.trainclass.Constants;
import com.example.module.trainclass.R;
import com.example.module.trainclass.adapter.PaperListAdapter;
import com.example.module.trainclass.bean.PxbInfo;
import com.example.module.trainclass.bean.SignUser;
import com.example.module.trainclass.contract.PxbDetailContract;
import com.example.module.trainclass.presenter.PxbDetailPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 培训班作业列表：分页加载，点击查看作业文件，编辑模式下可删除作业
 */
@Route(path = "/trainclass/PaperActivity")
public class PaperActivity extends BaseActivity implements PxbDetailContract.View, OnRefreshLoadMoreListener {

    private RelativeLayout backRat;
    private TextView editTv;
    private RefreshLoadLayout refreshLayout;
    private RecyclerView recyclerView;
    private PaperListAdapter adapter;
    private PxbDetailPresenter presenter;
    AlertDialog alertDialog;// 401弹框

    /**
     * Stays -1 when the intent carries no TrainingId, and requests are still sent with that value.
     */
    private int trainingId = -1;
    private int page = 1;
    /**
     * Page size sent with every list request.
     */
    private int ROWS = 10;
    /**
     * false is normal mode and true is delete mode. The edit button shows 完成 while true.
     */
    private boolean swipeMenuType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper);
        trainingId = getIntent().getIntExtra("TrainingId", -1);
        presenter = new PxbDetailPresenter(this);

        backRat = findViewById(R.id.backRat);
        editTv = findViewById(R.id.editTv);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PaperListAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 编辑 / 完成：切换删除模式
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeMenuType = !swipeMenuType;
                editTv.setText(swipeMenuType ? "完成" : "编辑");
                adapter.setSwipeMenuType(swipeMenuType);
            }
        });
        adapter.setOnClickActiveDeleteListener(new PaperListAdapter.OnClickActiveDeleteListener() {
            @Override
            public void onActiveDeleteClick(int position, PaperInfo itemData) {
                // Only the item is used. A successful delete reloads the whole list rather than
                // removing one row, so the position is not needed.
                deletePaper(itemData);
            }
        });

        // page is 1 here, so the first reply replaces the list.
        presenter.getpaperList(trainingId, page, ROWS);
    }

    @Override
    public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
        // Resetting before the request makes both callbacks treat the reply as a refresh.
        page = 1;
        presenter.getpaperList(trainingId, page, ROWS);
    }

    @Override
    public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
        // page is incremented before the request, and onError steps it back if the load fails, so
        // a retry asks for the same page. Example: page 2 is loaded, load-more sets 3, and a
        // failure returns it to 2.
        page++;
        presenter.getpaperList(trainingId, page, ROWS);
    }

    @Override
    public void loadPaperListSuccess(List<PaperInfo> paperInfos) {
        // Page 1 replaces all rows and later pages append. For a later page, an empty reply passes
        // false as the second finishLoadMore argument and a non-empty one passes true.
        if (page == 1) {
            adapter.addAllAfterClear(paperInfos);
            refreshLayout.finishRefresh(true, paperInfos.isEmpty());
        } else {
            adapter.addAll(paperInfos);
            refreshLayout.finishLoadMore(true, !paperInfos.isEmpty());
        }
    }

    /** 删除作业，成功后从第一页重新加载 */
    private void deletePaper(PaperInfo paperInfo) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as a form parameter in text form.
        params.put("Id", paperInfo.getId() + "");
        Map<String, String> map = new HashMap<>();
        // String concatenation turns a null sign into the text "null" rather than throwing.
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(Constants.DEl_TRAINING_Paper).addParams(params).addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                ToastUtils.showShortToast("请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                Log.e("deletePaper", info.getRetDetail());
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                // Type 1 means success. optInt returns 0 when Type is absent, and that case goes
                // to onError.
                int type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message", "");
                if (type == 1) {
                    ToastUtils.showShortToast(message);
                    // Reset to page 1 so the reload replaces the list and the deleted row
                    // disappears.
                    page = 1;
                    presenter.getpaperList(trainingId, page, ROWS);
                } else {
                    // A failed delete reuses onError, which also ends the refresh or load-more
                    // state according to the current page.
                    onError(type, message);
                }
            }
        });
    }

    @Override
    public void onError(int code, String message) {
        // On page 1 the refresh ends as failed and page stays 1.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            // 加载下一页失败时退回页码；删除作业失败也走这里，那时不退回
            if (refreshLayout.getSmartRefreshLayout().isLoading()) page--;
            refreshLayout.finishLoadMore(false);
        }
        // 401 opens the re-login dialog, and any other code shows the message. For a failed
        // delete, that message is the server's Message or an empty string.
        if (code == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void loadDetailsInfoSuccess(PxbInfo pxbInfo) {
    }

    @Override
    public void loadSignInfoSuccess(List<SignUser> signList) {
    }

    @Override
    public void onSignSuccess() {
    }

    @Override
    public void onStudentDownSuccess() {
    }

    @Override
    public void onStudentUpSuccess(String msg) {
    }

    @Override
    public void setPresenter(PxbDetailContract.Presenter presenter) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed here so it does not outlive the activity's
        // window.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
