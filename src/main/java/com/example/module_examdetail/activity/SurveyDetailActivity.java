/*
 * Runs a survey as a paged questionnaire. On creation it reads a SurveyInfoBean from the intent
 * and asks the presenter for that survey's questions by id. On success it builds one pager page
 * and one SaveQuestionInfo per question, in the same order as the question list. The previous/next
 * buttons and a numbered grid popup move between pages; on the last page the next button checks
 * every answer, then asks before submitting questionInfos with the survey id and the ticket from
 * the load. A java.util.Timer ticks each second and posts to handlerTime, which counts minute and
 * second down and submits automatically at zero; handlerStopTime starts and stops that timer for
 * onPause, onResume, the back key and the dialogs.
 */
package com.example.module_examdetail.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.TimeUtil;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.widget.NoScrollViewPager;
import com.example.module.exam.bean.SurveyInfoBean;
import com.example.module_examdetail.R;
import com.example.module_examdetail.adapter.SurveyGridViewAdapter;
import com.example.module_examdetail.adapter.SurveySubmitAdapter;
import com.example.module_examdetail.bean.AnSurveySwerInfo;
import com.example.module_examdetail.bean.AnSwerInfo;
import com.example.module_examdetail.bean.SaveQuestionInfo;
import com.example.module_examdetail.bean.examresult.ExamResultBean;
import com.example.module_examdetail.presenter.ExamDetailContract;
import com.example.module_examdetail.presenter.ExamDetailPresenter;
import com.example.module_examdetail.widget.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

@Route(path = "/examdetail/SurveyDetailActivity")
public class SurveyDetailActivity extends BaseActivity implements ExamDetailContract.View {

    /**
     * One inflated page per question, added in onGetSurveySuccess; its size tells the next button
     * when the current page is the last one.
     */
    List<View> viewItems = new ArrayList<>();

    /**
     * Answer records sent on submit, same length and order as anSwerInfoList because both are
     * filled in one loop; getQuestionInfos returns this same list object, so changes made through
     * it land here.
     */
    public List<SaveQuestionInfo> questionInfos = new ArrayList<>();
    /**
     * Replaced by the list passed to onGetSurveySuccess; question types are read from it by index
     * when checking answers.
     */
    private List<AnSurveySwerInfo> anSwerInfoList = new ArrayList<>();

    private ExamDetailContract.Presenter mExamDetailPresenter;

    private ProgressDialog progressDialog;

    private TextView examDetailTitleTv;

    private RelativeLayout examDetailBackRl;

    private NoScrollViewPager viewPager;
    private TextView timeLimitTv;
    private TextView tv_exam_total;
    private Button btn_exam_previous; //上一题
    private Button btn_exam_next;     //下一题，交卷
    private LinearLayout ll_exam_pull;
    private PopupWindow mPopWindow;

    AlertDialog alertDialog;
    private SurveyInfoBean surveyInfoBean;
    /**
     * Survey id as text, used both to request the questions and to submit the answers.
     */
    private String ExamID = "";

    Timer timer;
    TimerTask timerTask;
    /**
     * Counts every timer tick, whether or not a time limit applies.
     */
    int examTimer = 0;
    /**
     * 0 means no time limit: ticks then never reach handlerTime and the label reads 无限制.
     */
    private int time;
    SurveySubmitAdapter pagerAdapter;
    /**
     * Remaining countdown; only handlerTime changes it while the activity is alive.
     */
    int minute = 0, second = 0;
    /**
     * Set whenever the timer is stopped for a dialog or onPause; onResume restarts the timer only
     * while it is set.
     */
    boolean isPause = false;
    AlertDialog showSubmitDlg;
    /**
     * Token from the survey load, passed back unchanged with the submit.
     */
    String ticket;
    /**
     * Counts arrivals at 00:00 so the automatic submit runs on the first one only.
     */
    int isFirst;

    //设置页面答题时间
    Handler handlerTime = new Handler() {
        // The handler is created with the activity, so this runs on the main thread even though
        // ticks come from the Timer's own thread. Each message removes one second and writes
        // zero-padded text; e.g. 1:00 becomes second 59, minute 0, shown "00:59", and 12:05
        // becomes "12:04".
        public void handleMessage(Message msg) {
            // Checked before this tick is applied, so the label turns red while fewer than two
            // whole minutes remain.
            if (minute < 2){
                timeLimitTv.setTextColor(Color.RED);
            } else {
                timeLimitTv.setTextColor(Color.BLACK);
            }

            if (minute == 0) {
                if (second == 0) {
                    // Ticks queued before the cancel below can still arrive at 00:00; the counter
                    // keeps the submit from starting twice.
                    isFirst++;
                    if (isFirst == 1) {
                        showExamTimeEnd();
                    }
                    timeLimitTv.setText("00:00");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // Only the reference is dropped here; stopTime is what calls cancel on the
                    // task.
                    if (timerTask != null) {
                        timerTask = null;
                    }
                } else {
                    second--;
                    if (second >= 10) {
                        timeLimitTv.setText("0" + minute + ":" + second);
                    } else {
                        timeLimitTv.setText("0" + minute + ":0" + second);
                    }
                }
            } else {
                if (second == 0) {
                    // Borrow a minute; 59 always has two digits, so only the minute needs padding.
                    second = 59;
                    minute--;
                    if (minute >= 10) {
                        timeLimitTv.setText(minute + ":" + second);
                    } else {
                        timeLimitTv.setText("0" + minute + ":" + second);
                    }
                } else {
                    second--;
                    if (second >= 10) {
                        if (minute >= 10) {
                            timeLimitTv.setText(minute + ":" + second);
                        } else {
                            timeLimitTv.setText("0" + minute + ":" + second);
                        }
                    } else {
                        if (minute >= 10) {
                            timeLimitTv.setText(minute + ":0" + second);
                        } else {
                            timeLimitTv.setText("0" + minute + ":0" + second);
                        }
                    }
                }
            }
        }
    };
    String startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_content);

        // Views must exist before loadDatas writes the title and initListener attaches handlers.
        initViews();
        loadDatas();
        initListener();

    }

    public void initViews() {

        examDetailBackRl = findViewById(R.id.examDetailBackRl);
        examDetailTitleTv = findViewById(R.id.examDetailTitleTv);

        viewPager = findViewById(R.id.vp_eaxm_contain);

        //viewPager不可以滚动
        viewPager.setPagerEnabled(false);
        viewPager.setScrollEnabled(false);
        //减慢viewpager切换速度
        initViewPagerScroll();

        timeLimitTv = findViewById(R.id.tv_exam_timeLimit);
        tv_exam_total = findViewById(R.id.tv_exam_totalcount);

        btn_exam_previous = findViewById(R.id.btn_exam_previous);
        btn_exam_next = findViewById(R.id.btn_exam_next);

        ll_exam_pull = findViewById(R.id.ll_exam_pullmore);
    }

    public void initListener() {

        examDetailBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPause = true;

                // Message 0 stops the countdown while the exit prompt is open; the prompt's cancel
                // button restarts it.
                Message msg = new Message();
                msg.what = 0;
                handlerStopTime.sendMessage(msg);

                showExamDialog("退出提示", "是否确认退出当前调研？", 1);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_exam_total.setText("试题 (" + (position + 1) + "/" + anSwerInfoList.size() + ")");
                // On the last page the next button becomes a red submit button; any other page
                // restores the normal style.
                if ((position + 1) == anSwerInfoList.size()) {
                    btn_exam_next.setText("交卷");
                    btn_exam_next.setTextColor(getResources().getColor(R.color.colorPrimaryRed));
                    btn_exam_next.setBackground(getResources().getDrawable(R.drawable.red_shape_radius));
                } else {
                    btn_exam_next.setText("下一题");
                    btn_exam_next.setTextColor(getResources().getColor(R.color.white));
                    btn_exam_next.setBackground(getResources().getDrawable(R.drawable.white_shape_radius));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btn_exam_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already on the first page, so only a toast is shown.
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
                //交卷需要判断有没有做完题
                if ((viewPager.getCurrentItem() + 1) == viewItems.size()) {

                    isPause = true;

                    Message msg = new Message();
                    msg.what = 0;
                    handlerStopTime.sendMessage(msg);

                    //检查是否有未作答的题
                    for (int i = 0; i < questionInfos.size(); i++) {

                        // A choice (single, multiple, judge) is kept in select, an opinion or a blank in content.
                        String type = anSwerInfoList.get(i).getQuestionType();
                        if (type.equals("Single") || type.equals("More") || type.equals("0") || type.equals("Judge")) {
                            Log.e("sx","试卷Type==" + questionInfos.get(i).getQuestionType());
                            // An empty selection string counts as unanswered.
                            if (questionInfos.get(i).getQuestionSelect().equals("")) {
                                Log.e("sx","试卷Select11==" + questionInfos.get(i).getQuestionSelect());
                                showExamDialog("交卷提醒", "试卷未做完，是否确认提交考试", 2);
                                return;
                            }
                        } else {

                            Log.e("sx","试卷Content22==" + questionInfos.get(i).getQuestionContent());

                            if (questionInfos.get(i).getQuestionContent().equals("")) {

                                showExamDialog("交卷提醒", "试卷未做完，是否确认提交考试", 2);
                                return;
                            }
                        }

                    }
                    Log.e("sx","试卷==000");
                    showExamDialog("交卷提醒", "是否确认提交考试", 2);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        ll_exam_pull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExamPopwindow();
            }
        });
    }

    //加载本地数据，向服务器请求数据
    public void loadDatas() {
        // The caller must put a SurveyInfoBean under "EXAM_INFO"; without it the cast yields null
        // and the next line fails.
        surveyInfoBean = (SurveyInfoBean) this.getIntent().getSerializableExtra("EXAM_INFO");
        examDetailTitleTv.setText(surveyInfoBean.getName());

        ExamID = String.valueOf(surveyInfoBean.getId());
        //向服务器请求问卷
        progressDialog = ProgressDialog.show(this, "", "正在获取试卷...", true, false);
        mExamDetailPresenter = new ExamDetailPresenter(this);
        mExamDetailPresenter.requestSurveyDetail(ExamID);
    }

    /***
     * 开始倒计时计时器
     */
    private void startTime() {
        // New timer and task are built only when stopTime has cleared the old ones; a cancelled
        // Timer cannot schedule again.
        if (timer == null) {
            timer = new Timer();

        }
        if (timerTask == null) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    examTimer++;

                    // Without a limit the task still runs and counts examTimer but posts nothing.
                    if (time == 0) { //没有限制答题时间

                    } else {
                        Message msg = new Message();
                        msg.what = 0;
                        handlerTime.sendMessage(msg);
                    }
                }
            };
        }
        if (timer != null && timerTask != null) {
            // Zero delay means the first tick runs at once, so each start takes a second off the
            // countdown straight away.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * 停止计时器
     */
    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Both are cancelled and cleared so the next startTime builds fresh ones.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {

        // Restart only after a pause, then clear the flag so a later resume does not schedule a
        // second time.
        if (isPause) {
            Message msg = new Message();
            msg.what = 1;
            handlerStopTime.sendMessage(msg);
            isPause = false;
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Leaving the screen always freezes the countdown; onResume picks it up again.
        isPause = true;

        Message msg = new Message();
        msg.what = 0;
        handlerStopTime.sendMessage(msg);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops new ticks before the counters are moved below zero and the views go away.
        stopTime();
        minute = -1;
        second = -1;
        // Dismiss open dialogs so none outlives the activity's window.
        if (showSubmitDlg != null && showSubmitDlg.isShowing()) {
            showSubmitDlg.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onGetSurveySuccess(List<AnSurveySwerInfo> dataItems, String ticket) {

        this.ticket = ticket;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        this.anSwerInfoList = dataItems;
        for (int i = 0; i < this.anSwerInfoList.size(); i++) {

            // Inflated without a parent; the pager adapter receives these views.
            viewItems.add(getLayoutInflater().inflate(R.layout.viewpager_exam_item, null));

            SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo();
            // At this point the record holds only the question id.
            saveQuestionInfo.setQuestionId(dataItems.get(i).questionId);

            questionInfos.add(saveQuestionInfo);
        }

        if (time == 0) {
            timeLimitTv.setText("无限制");
        }

        //启动计时器
        Message msg = new Message();
        // Message 1 starts the timer only once the questions exist.
        msg.what = 1;
        handlerStopTime.sendMessage(msg);

        startTime = TimeUtil.getNowTime();


        pagerAdapter = new SurveySubmitAdapter(this, viewItems, anSwerInfoList);
        tv_exam_total.setText("试题 (1/" + anSwerInfoList.size() + ")");
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the question count keeps every page alive, so no page is destroyed and
        // rebuilt while moving through the survey.
        viewPager.setOffscreenPageLimit(anSwerInfoList.size());

        viewPager.getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onGetSurveyFail(int type, String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // 401 goes to the shared dialog helper; any other failure shows the server message as a
        // toast.
        if (type == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {

            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void onGetSurveyError(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showShortToast("网络连接失败");
    }

    @Override
    public void onGetExamSuccess(List<AnSwerInfo> dataItems, String ticket) {

    }

    @Override
    public void onGetExamFail(int type, String message) {

    }

    @Override
    public void onGetExamError(String message) {

    }

    @Override
    public void onSubmitAnswerSuccess(ExamResultBean resultInfo) {

    }

    @Override
    public void onSubmitAnswerFail(int type, String message) {

    }

    @Override
    public void onSubmitAnswerError(String message) {

    }

    @Override
    public void onSubmitAnswerSurveySuccess(ExamResultBean resultInfo) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showShortToast("提交成功");
        // Closes the screen after a successful submit.
        finish();
    }

    @Override
    public void onSubmitAnswerSurveyFail(int type, String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (type == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            // Other failures show the message in showDialog, which closes the screen only when the
            // text contains 等待阅卷.
            showDialog(this, message);
        }

    }

    @Override
    public void onSubmitAnswerSurveyError(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showShortToast("网络连接失败");
    }

    @Override
    public void setPresenter(ExamDetailContract.Presenter presenter) {
        // Replaces the presenter created in loadDatas with the one passed in.
        mExamDetailPresenter = presenter;
    }


    //点击返回键提示退出考试
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed: the timer stops and the exit prompt decides; returning true keeps the
        // default back handling from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isPause = true;

            Message msg = new Message();
            msg.what = 0;
            handlerStopTime.sendMessage(msg);

            showExamDialog("退出提示", "是否放弃考试？", 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //控制计时器的停止与启动
    private Handler handlerStopTime = new Handler() {
        public void handleMessage(Message msg) {
            // 0 stops the timer, 1 starts it; other values are ignored.
            switch (msg.what) {
                case 0:
                    stopTime();
                    break;
                case 1:
                    startTime();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //显示交卷提示
    public void showExamTimeEnd() {
        showToast("考试时间结束！将自动提交考试成绩");
        // Waits two seconds so the toast is seen, then submits exactly as the submit dialog's
        // confirm does.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    progressDialog = ProgressDialog.show(SurveyDetailActivity.this, "", "正在提交答案...", true, false);
                    mExamDetailPresenter.submitAnswerSurvey(questionInfos, ExamID, ticket);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    //显示选择题的GridView对话框
    public void showExamPopwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_exam_gvselect, null);
        // Full-width, content-height and focusable popup holding the question grid.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setAnimationStyle(R.style.ExamSelectDialogAnimation);
        GridView gridview = contentView.findViewById(R.id.gv_eaxm_select);

        List<String> stringList = new ArrayList<>();

        // One cell per question labelled 1..N; a cell's position equals its page index.
        for (int i = 0; i < questionInfos.size(); i++) {
            stringList.add((i + 1) + "");
        }

        SurveyGridViewAdapter gridViewAdapter = new SurveyGridViewAdapter(this, stringList);
        gridview.setAdapter(gridViewAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Jumps straight to that page; onPageSelected then updates the counter and the
                // next button.
                viewPager.setCurrentItem(position);
                mPopWindow.dismiss();
            }
        });

        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_exam_content, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    //显示对话框
    public void showExamDialog(String title, String msg, final int dlgType) {
        // This local hides the field alertDialog, so onDestroy's dismiss does not reach these
        // prompts.
        final android.app.AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // show() runs first so the dialog's window exists before its content is swapped for the
        // custom layout.
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.diaolog_title_cancel_confirm);

        TextView dialog_title = window.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        TextView dialog_content = window.findViewById(R.id.dialog_content);
        dialog_content.setText(msg);
        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        Button btn_confirm = window.findViewById(R.id.btn_confirm);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Cancelling resumes the countdown only when a time limit applies.
                isPause = false;
                if (time != 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    handlerStopTime.sendMessage(msg);
                }

            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                // Type 2 submits; any other type, such as 1 from the exit prompts, finishes the
                // activity.
                if (dlgType == 2) {
                    try {
                        progressDialog = ProgressDialog.show(SurveyDetailActivity.this, "", "正在提交答案...", true, false);
                        mExamDetailPresenter.submitAnswerSurvey(questionInfos, ExamID, ticket);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    finish();
                }

            }
        });

    }

    public List<SaveQuestionInfo> getQuestionInfos() {
        return questionInfos;
    }

    /**
     * Swaps ViewPager's private mScroller for ViewPagerScroller through reflection; any failure is
     * swallowed and the default scroller stays.
     */
    private void initViewPagerScroll() {
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());

            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    //ViewPager的位置
    public int getViewPagerIndex() {
        // The page index matches indexes into questionInfos and anSwerInfoList.
        return viewPager.getCurrentItem();
    }

    //显示提示对话框
    public void showDialog(Context context, String title) {
        // Kept in the field, so onDestroy dismisses it.
        alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(com.example.module.common.R.layout.dialog_title_con);

        TextView dialog_title_tv = window.findViewById(com.example.module.common.R.id.dialog_title_tv);
        dialog_title_tv.setText(title);
        Button btn_confirm = window.findViewById(com.example.module.common.R.id.dialog_confirm_btn);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Only a message containing this text closes the screen; any other just closes the
                // dialog.
                if (title.contains("等待阅卷")) {
                    finish();
                }

            }
        });

    }
}
