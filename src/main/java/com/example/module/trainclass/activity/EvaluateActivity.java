/*
 * Lets the user score a training class on three seek bars (teacher, course, overall) and saves the
 * scores through a web API. onCreate reads the class id from the PXB_ID intent extra, starts an
 * asynchronous fetch of the user's earlier scores to pre-fill the bars, and wires the back and
 * submit buttons. Submitting builds a JSON array of three Name/Score objects in a fixed order and
 * posts it with updateTrainAppraise, which closes the screen only when the server reports Type 1.
 * Both requests send the current user's sign in the ASPXAUTH header. showEvaluateDialog puts the
 * same submission behind a confirmation.
 */
package com.example.module.trainclass.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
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
import com.example.module.common.utils.ToastUtils;
import com.example.module.trainclass.R;
import com.example.module.trainclass.widght.IndicatorSeekBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
@Route(path = "/trainclass/EvaluateActivity")
public class EvaluateActivity extends BaseActivity {

    IndicatorSeekBar teacherEvaluationSb;
    IndicatorSeekBar courseEvaluationSb;
    IndicatorSeekBar totalEvaluationSb;

    /**
     * Class id from the PXB_ID extra; it is 0 when the extra is absent, and that value is still
     * sent to both requests.
     */
    int trainId;
    RelativeLayout backRv;
    Button btnEvalure;
    AlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);

        trainId = getIntent().getIntExtra("PXB_ID",0);
        teacherEvaluationSb = findViewById(R.id.teacherEvaluationSb);
        courseEvaluationSb = findViewById(R.id.courseEvaluationSb);
        totalEvaluationSb = findViewById(R.id.totalEvaluationSb);
        backRv = findViewById(R.id.backRv);
        btnEvalure = findViewById(R.id.btnEvalure);

        // The fetch is asynchronous, so its scores are applied to the bars whenever the response
        // arrives.
        GetTrainingAppraiseByUser(trainId);

        backRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EvaluateActivity.this.finish();
            }
        });

        btnEvalure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scores are read at click time, so they include any pre-filled values the user
                // left unchanged.
                int teacherEvaluatioValue = teacherEvaluationSb.getProgress();
                int courseEvaluatioValue = courseEvaluationSb.getProgress();
                int totalEvaluatioValue = totalEvaluationSb.getProgress();

                // Entries are added in the order teacher, course, overall, the same order in which
                // the fetch pre-fills the bars by position.
                JSONArray jsonArray = new JSONArray();
                JSONObject teacherJsonObject = new JSONObject();
                try {
                    teacherJsonObject.put("Name","教师评价");
                    teacherJsonObject.put("Score",teacherEvaluatioValue);
                    // The object is appended last inside the try, so it joins the array only if
                    // both puts succeeded.
                    jsonArray.put(teacherJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject courseJsonObject = new JSONObject();
                try {
                    courseJsonObject.put("Name","课程评价");
                    courseJsonObject.put("Score",courseEvaluatioValue);
                    jsonArray.put(courseJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final JSONObject totalJsonObject = new JSONObject();
                try {
                    totalJsonObject.put("Name","整体评价");
                    totalJsonObject.put("Score",totalEvaluatioValue);
                    jsonArray.put(totalJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Submits straight away, with no confirmation step.
                    updateTrainAppraise(trainId,jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 获取我对该培训班评价
     */
    public void GetTrainingAppraiseByUser(int trainingId) {
        String url = "https://www.training-portal.example/api/apptraining/GetTrainingAppraiseByUser";
        Map<String, String> params = new HashMap<>();
        // The id goes as a string form parameter, for example 12 becomes "12".
        params.put("Id", ""+trainingId);
        Map<String, String> heads = new HashMap<>();
        // Concatenating with "" turns a null sign into the text "null" rather than leaving the
        // header value null.
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(EvaluateActivity.this).doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addParams(params)
                        .addHeads(heads)
                        .build(),
                new com.example.module.common.http.callback.Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {
                        // A failed fetch is only logged, and the bars keep their layout defaults.
                        Log.e("GetTrainingAppraiseByUser", info.getRetDetail());
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {

                        // A response without a "Data" array makes getJSONArray throw JSONException
                        // out of onSuccess, and no bar is changed.
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // 按顺序回填已有的分数，不足三项时只填已有的
                        IndicatorSeekBar[] seekBars = {teacherEvaluationSb, courseEvaluationSb, totalEvaluationSb};
                        // Scores fill the bars by position and stop at whichever list is shorter:
                        // two entries set teacher and course only, and a fourth entry is ignored.
                        for (int i = 0; i < jsonArray.length() && i < seekBars.length; i++) {
                            seekBars[i].setProgress(jsonArray.getJSONObject(i).getInt("Score"));
                        }
                    }
                });
    }

    public void  showEvaluateDialog(AlertDialog alertDialog,Context context,final JSONArray jsonArray){
        // Only the dialog passed in is dismissed; the new dialog lives in this parameter and is
        // not stored in the field.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(context).create();
        // Unlike the buttons, a touch outside cancels the dialog without submitting.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window =  alertDialog.getWindow();
        window.setContentView(com.example.module.common.R.layout.dialog_title_cont_can_con);

        TextView dialog_title_tv = window.findViewById(com.example.module.common.R.id.dialog_title_tv);
        dialog_title_tv.setText(com.example.module.common.R.string.dialog_clear_cache_title);
        TextView dialog_content_tv = window.findViewById(com.example.module.common.R.id.dialog_content_tv);
        // The content line is hidden, so the dialog shows only a title and two buttons.
        dialog_content_tv.setVisibility(View.GONE);
        Button btn_cancel = window.findViewById(com.example.module.common.R.id.dialog_cancel_btn);
        Button btn_confirm = window.findViewById(com.example.module.common.R.id.dialog_confirm_btn);
        // This text replaces the resource title set a few lines above.
        dialog_title_tv.setText("确定提交评论吗?");
        // A final copy is needed because the anonymous listeners cannot capture the parameter
        // after it has been reassigned.
        final AlertDialog finalAlertDialog = alertDialog;
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlertDialog.dismiss();
                try {
                    // Confirming sends the array that was passed in, not the seek bars' current
                    // values.
                    updateTrainAppraise(trainId,jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlertDialog.dismiss();
            }
        });
    }
    /**
     * 提交我对该培训班评价
     */
    public void updateTrainAppraise(int id,JSONArray jsonArray) throws JSONException {

        String url = "https://www.training-portal.example/api/apptraining/UpdateUserTrainingAppraise";
        JSONObject jsonObject = new JSONObject();
        // The body has the form {"ScoreList":[{"Name":…,"Score":…},…],"TrainingId":id}, sent as
        // JSON text through addParamJson, whereas the fetch uses form parameters.
        jsonObject.put("ScoreList",jsonArray);
        jsonObject.put("TrainingId",id);
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(EvaluateActivity.this).doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addParamJson(jsonObject.toString())
                        .addHeads(heads)
                        .build(),
                new com.example.module.common.http.callback.Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {
                        Log.e("updateTrainAppraise", info.getRetDetail());
                        // Any failed request shows a network hint and keeps the screen open so the
                        // user can retry.
                        ToastUtils.showShortToast("请检查网络");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {

                        Log.e("updateTrainAppraise", info.getRetDetail());
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        // "Type" and "Message" must both be present; if either is missing,
                        // JSONException is thrown before any toast appears.
                        int type = jsonObject.getInt("Type");
                        String message = jsonObject.getString("Message");
                        ToastUtils.showShortToast(message);
                        // The server's message is always shown, but only Type 1 closes the screen;
                        // a reply with Type 0 leaves the scores in place for another try.
                        if (type ==  1){
                            EvaluateActivity.this.finish();
                        }
                    }
                });
    }
}
