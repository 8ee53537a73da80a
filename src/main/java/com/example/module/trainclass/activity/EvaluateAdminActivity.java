/*
 * Shows the people of one training, lets an administrator score them, and posts every score back
 * in one request. The training id comes from the launching intent. onStart fetches the list once
 * into EvaluteListAdapter, and pull-to-refresh fetches it again through the same request. The
 * submit button reads the adapter's current items, turns each into a UserId/GroupId/Score JSON
 * object and hands the array to UpdateTeacherTrain, which closes the screen when the server
 * answers with Type 1. Both requests send the current user's sign as the ASPXAUTH header.
 */
package com.example.module.trainclass.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.refresh.OnRefreshListener;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.utils.Utils;
import com.example.module.common.widget.CommItemDecoration;
import com.example.module.trainclass.Constants;
import com.example.module.trainclass.R;
import com.example.module.trainclass.adapter.EvaluteListAdapter;
import com.example.module.trainclass.bean.EvaluteData;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/trainclass/EvaluateAdminActivity")
public class EvaluateAdminActivity extends BaseActivity {

    private RelativeLayout backRat;
    private RecyclerView recyclerView;
    private EvaluteListAdapter evaluteListAdapter;
    /**
     * Cleared on the first onStart so the automatic load happens once per activity instance.
     */
    private boolean isInit = true;
    private int page = 1;
    private int ROWS = 10;
    private RefreshLoadLayout refreshLayout;
    private int trainingId;
    private Button btnAdminEvalure;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_evaluate);

        backRat = findViewById(R.id.backRat);
        refreshLayout = findViewById(R.id.evaluateRefreshLayout);
        recyclerView = findViewById(R.id.evaluateRecyclerView);

        btnAdminEvalure = findViewById(R.id.btnAdminEvalure);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Utils.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        evaluteListAdapter = new EvaluteListAdapter(Utils.getContext());
        recyclerView.addItemDecoration(new CommItemDecoration(this, 1, getResources().getColor(R.color.bg_gray), 1));
        recyclerView.setAdapter(evaluteListAdapter);

        // Falls back to 0 when the intent carries no PXB_ID int extra; the id is later sent as
        // text, so 0 goes out as "0".
        trainingId = getIntent().getIntExtra("PXB_ID",0);

        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // A pull-to-refresh runs requestEvaluteList again, whose reply is handed to the adapter's
        // addAllAfterClear, so scores typed but not yet submitted are not kept by this screen.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });

        btnAdminEvalure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scores are read from the adapter's items at click time, so whatever the rows
                // hold now is sent; an empty list still posts an empty UserList.
                List<EvaluteData> evaluteDataList = evaluteListAdapter.getData();
                JSONObject jsonObject = null;
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < evaluteDataList.size(); i++) {
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("UserId",evaluteDataList.get(i).getUserId());
                        jsonObject.put("GroupId",evaluteDataList.get(i).getGroupId());
                        jsonObject.put("Score",evaluteDataList.get(i).getScore());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // For trainingId 12 the body becomes {"TrainingId":"12","UserList":[...]},
                    // with the id as a JSON string, not a number.
                    UpdateTeacherTrain(""+trainingId,jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Dismisses the dialog passed in, if any, then shows a confirm/cancel dialog built from the
     * common module layout; confirming posts the given array the same way the submit button does.
     * The window content is replaced after show(), so the custom layout takes the place of the
     * default alert view.
     */
    public void showEvaluateDialog(AlertDialog alertDialog,Context context,final JSONArray jsonArray){
        if (alertDialog!=null){
            alertDialog.dismiss();
        }
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(com.example.module.common.R.layout.dialog_title_cont_can_con);
        TextView dialog_title_tv =  window.findViewById(com.example.module.common.R.id.dialog_title_tv);
        dialog_title_tv.setText(com.example.module.common.R.string.dialog_clear_cache_title);
        TextView dialog_content_tv =  window.findViewById(com.example.module.common.R.id.dialog_content_tv);
        dialog_content_tv.setVisibility(View.GONE);

        //取消按钮
        Button btn_cancel =  window.findViewById(com.example.module.common.R.id.dialog_cancel_btn);
        //确定按钮
        Button btn_confirm =  window.findViewById(com.example.module.common.R.id.dialog_confirm_btn);
        // Overwrites the title resource set above, so this text is what the dialog shows.
        dialog_title_tv.setText("确定提交评论吗?");

        final AlertDialog finalAlertDialog = dialog;
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalAlertDialog.dismiss();
                try {
                    UpdateTeacherTrain(""+trainingId,jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalAlertDialog.dismiss();
            }
        });

    }



    @Override
    protected void onStart() {
        super.onStart();
        // 只在首次显示时加载，回到界面时不覆盖已打的分数
        if (isInit) {
            isInit = false;
            loadData();
        }
    }
    private void loadData() {
        requestEvaluteList();
    }

    public void requestEvaluteList(){
        // Sends the training id as form param Id; with no sign stored, string concatenation sends
        // the literal text "null" as the header value.
        String url = Constants.GET_TRAIN_APPRAISE_LIST;
        Map<String,String> params = new HashMap<>();
        params.put("Id",""+trainingId);
        Map<String ,String>map=new HashMap<>();
        map.put("ASPXAUTH",""+User.getInstance().getSign());
        OkHttpUtil.getDefault(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addHeads(map).addParams(params).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        Log.e("requestEvaluteList",info.getRetDetail());
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        // getJSONArray throws when Data is missing or is not an array, so such a
                        // reply stops here before the adapter or refresh state is touched.
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        List<EvaluteData> evaluteDataList = JsonUitl.stringToList(jsonArray.toString(),EvaluteData.class);
                        evaluteListAdapter.addAllAfterClear(evaluteDataList);
                        // The second argument is true when the server returned no rows.
                        refreshLayout.finishRefresh(true, evaluteDataList.isEmpty());
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Only the refresh indicator is stopped; the rows already shown stay as
                        // they are.
                        refreshLayout.finishRefresh(false);
                    }
                }
        );

    }

    public void UpdateTeacherTrain(String id, JSONArray jsonArray) throws JSONException {
        String url = Constants.UPDATE_TEACHER_TRAIN;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("TrainingId",id);
        jsonObject.put("UserList",jsonArray);

        Map<String ,String>map=new HashMap<>();
        map.put("ASPXAUTH",""+User.getInstance().getSign());

        OkHttpUtil.getDefault(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addHeads(map).addParamJson(jsonObject.toString()).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        Log.e("UpdateTeacherTrain",info.getRetDetail());
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        // The server's Message is shown for every parsed reply; only Type 1 closes
                        // the screen, so any other Type leaves the scores on screen for another
                        // try.
                        ToastUtils.showShortToast(message);
                        if (type == 1){
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A transport failure leaves the screen open with the scores as entered.
                        ToastUtils.showShortToast("请检查网络");
                    }
                }
        );

    }
}
