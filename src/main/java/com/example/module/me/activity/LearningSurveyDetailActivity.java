/*
 * Loads a questionnaire by id, builds one pager page and one blank answer record per question, and
 * steps through the questions with previous and next buttons. The answer list is public, and its
 * entries line up by index with the questions; submit sends them in that order as a JSON body. On
 * the last page the next button submits instead, and a successful submit closes the screen. In
 * both requests, type 401 opens the re-login dialog and other server errors show a toast.
 */
package com.example.module.me.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.widget.NoScrollViewPager;
import com.example.module.me.Constants;
import com.example.module.me.R;
import com.example.module.me.adapter.TrainAssessSubmitAdapter;
import com.example.module.me.bean.AnSwerInfo;
import com.example.module.me.bean.SaveQuestionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习调研：问卷的题目一页一题 (GetQuestionNaireQuestions)，答完提交 (InsertQuestionNaireResults)。
 * 由 Intent 带问卷 id (QUESTION_NAIRE_ID) 打开
 */
@Route(path = "/me/LearningSurveyDetailActivity")
public class LearningSurveyDetailActivity extends BaseActivity {
    /**
     * Intent extra key; its value is read as a String and sent unchanged as QuestionNaireId in
     * both requests.
     */
    public static final String QUESTION_NAIRE_ID = "QUESTION_NAIRE_ID";

    /** 每题一条答案，先放 "" 占位，与题目一一对应 */
    public List<SaveQuestionInfo> questionInfos = new ArrayList<>();
    private List<AnSwerInfo> anSwerInfoList = new ArrayList<>();
    private List<View> viewItems = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private TextView examDetailTitleTv;
    private TextView tv_exam_total;
    private Button btn_exam_next;
    private String questionNaireId;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_content);
        questionNaireId = getIntent().getStringExtra(QUESTION_NAIRE_ID);
        examDetailTitleTv = findViewById(R.id.examDetailTitleTv);
        tv_exam_total = findViewById(R.id.tv_exam_totalcount);
        ((TextView) findViewById(R.id.tv_exam_timeLimit)).setText("无限制");
        viewPager = findViewById(R.id.vp_eaxm_contain);
        // Turns off the pager's own paging, leaving the buttons below to move between questions.
        viewPager.setPagerEnabled(false);
        viewPager.setScrollEnabled(false);
        btn_exam_next = findViewById(R.id.btn_exam_next);
        findViewById(R.id.ll_exam_pullmore).setVisibility(View.GONE);
        findViewById(R.id.examDetailBackRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every page change, from either button, refreshes the counter and the next button's
        // label.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        findViewById(R.id.btn_exam_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page, previous only shows a toast.
                if (viewPager.getCurrentItem() == 0) {
                    ToastUtils.showShortToast("已经是第一题");
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        btn_exam_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 5 questions, a tap on page index 4 (4 + 1 == 5) submits; on earlier pages
                // it advances one page.
                if (viewPager.getCurrentItem() + 1 == viewItems.size()) {
                    submit();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });
        getQuestions();
    }

    private void showPosition(int position) {
        // For example, position 2 of 5 shows (3/5), and since it is not the last page the button
        // keeps its next label.
        tv_exam_total.setText("试题 (" + (position + 1) + "/" + anSwerInfoList.size() + ")");
        btn_exam_next.setText(position + 1 == anSwerInfoList.size() ? "提交" : "下一题");
    }

    private Map<String, String> heads() {
        Map<String, String> headMap = new HashMap<>();
        // Appending "" turns a null sign into the text null instead of failing.
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");
        return headMap;
    }

    private void getQuestions() {
        Map<String, String> params = new HashMap<>();
        params.put("QuestionNaireId", questionNaireId);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(Constants.GetQuestionNaireQuestions)
                .addHeads(heads()).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                // Any Type other than 1 stops here, leaving the pager without an adapter and the
                // counter unset.
                if (type != 1) {
                    showFail(type, json.optString("Message"));
                    return;
                }
                JSONObject data = json.getJSONObject("Data");
                examDetailTitleTv.setText(data.optString("Name"));
                // Replaces the empty initial list; viewItems and questionInfos then get one entry
                // each per question, in the same order.
                anSwerInfoList = JsonUitl.stringToList(data.getJSONArray("List").toString(), AnSwerInfo.class);
                for (AnSwerInfo question : anSwerInfoList) {
                    viewItems.add(getLayoutInflater().inflate(R.layout.viewpager_exam_item, null));
                    // Select and content start as empty strings, so submit has a value to send for
                    // unanswered questions.
                    questionInfos.add(new SaveQuestionInfo(question.getQuestionId(), question.getQuestionType(), question.getQuestionName(), "", ""));
                }
                viewPager.setAdapter(new TrainAssessSubmitAdapter(LearningSurveyDetailActivity.this, viewItems, anSwerInfoList));
                // Keeps every page alive, so answers on pages already left are not lost with their
                // views; the limit is at least 1 even for an empty list.
                viewPager.setOffscreenPageLimit(Math.max(anSwerInfoList.size(), 1));
                showPosition(0);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showShortToast("网络连接失败");
            }
        });
    }

    private void submit() {
        // The body is built from questionInfos in question order, one object per question with its
        // id, choice and text.
        JSONObject body = new JSONObject();
        JSONArray answers = new JSONArray();
        try {
            body.put("QuestionNaireId", questionNaireId);
            for (SaveQuestionInfo info : questionInfos) {
                JSONObject answer = new JSONObject();
                answer.put("QuestionId", info.getQuestionId());
                answer.put("Answer", info.getQuestionSelect());
                answer.put("Content", info.getQuestionContent());
                answers.put(answer);
            }
            body.put("Data", answers);
        } catch (org.json.JSONException e) {
            // Rethrown unchecked, so a failure while building the body ends the click handler with
            // an exception instead of a toast.
            throw new IllegalStateException(e);
        }
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(Constants.InsertQuestionNaireResults)
                .addHeads(heads()).addParamJson(body.toString()).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                // Only Type 1 closes the screen; on failure the answers stay in place for another
                // try.
                if (type == 1) {
                    ToastUtils.showShortToast("提交成功");
                    finish();
                } else {
                    showFail(type, json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showShortToast("网络连接失败");
            }
        });
    }

    /**
     * Shared by both requests: 401 opens the re-login dialog, and any other type shows the server
     * message.
     */
    private void showFail(int type, String message) {
        if (type == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }
}
