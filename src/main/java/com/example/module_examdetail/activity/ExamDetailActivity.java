/*
 * Exam-taking screen driven by ExamDetailPresenter. onCreate finds the views, reads EXAM_INFO,
 * shows a loading dialog and asks the presenter for the paper. onGetExamSuccess stores the
 * questions and the ticket, builds one page and one blank SaveQuestionInfo per question, and
 * starts the countdown. submit sends questionInfos with the exam id and the ticket, and a
 * successful result either just closes the screen or shows a score dialog. The countdown runs only
 * while the screen is resumed, pauses for each confirm dialog, resumes when one is cancelled, and
 * stops for good once submitted; the screen texts, timeLimit and pagerAdapter are not private and
 * a subclass can replace them.
 */
package com.example.module_examdetail.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.widget.NoScrollViewPager;
import com.example.module.exam.bean.ExamInfoBean;
import com.example.module_examdetail.R;
import com.example.module_examdetail.adapter.ExamSubmitAdapter;
import com.example.module_examdetail.adapter.SurveyGridViewAdapter;
import com.example.module_examdetail.bean.AnSurveySwerInfo;
import com.example.module_examdetail.bean.AnSwerInfo;
import com.example.module_examdetail.bean.SaveQuestionInfo;
import com.example.module_examdetail.bean.examresult.ExamResultBean;
import com.example.module_examdetail.presenter.ExamDetailContract;
import com.example.module_examdetail.presenter.ExamDetailPresenter;
import com.example.module_examdetail.widget.ViewPagerScroller;

import org.json.JSONException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes an exam: the paper of GetExam one question a page, the question-number grid, the countdown
 * of the exam's TimeLimit (submitting at zero), the confirm before leaving or submitting, and the
 * graded result of UpdateUserExam, from which the review opens. TrainAssessDetailActivity takes a class
 * assessment through the same screen.
 */
@Route(path = "/examdetail/ExamDetailActivity")
public class ExamDetailActivity extends BaseActivity implements ExamDetailContract.View {

    /**
     * One inflated page view per question, filled in onGetExamSuccess. Its size drives the
     * last-page check of the next button.
     */
    List<View> viewItems = new ArrayList<>();

    /**
     * Answers in question order, one per question, each created holding only its question id. The
     * list is public, so code holding this activity can write answers into it.
     */
    public List<SaveQuestionInfo> questionInfos = new ArrayList<>();
    /**
     * The paper as received. It is replaced wholesale in onGetExamSuccess, so it is empty until
     * the paper arrives.
     */
    List<AnSwerInfo> anSwerInfoList = new ArrayList<>();

    private ExamDetailContract.Presenter mExamDetailPresenter;

    private ProgressDialog progressDialog;
    private TextView examDetailTitleTv;
    private RelativeLayout examDetailBackRl;
    private NoScrollViewPager viewPager;
    TextView timeLimitTv;
    private TextView tv_exam_total;
    private Button btn_exam_previous;
    private Button btn_exam_next;
    private LinearLayout ll_exam_pull;
    private PopupWindow mPopWindow;

    AlertDialog alertDialog;
    AlertDialog resultDialog;
    private ExamInfoBean examInfoBean;
    /**
     * The exam id as a string, taken from EXAM_INFO and used both to fetch the paper and to submit
     * the answers.
     */
    private String ExamID = "";
    /**
     * Returned with the paper and sent back with the answers. It stays null until the paper
     * arrives, which also keeps the countdown from starting.
     */
    private String ticket;
    // What the screen says; the class assessment says it of an assessment.
    String loadingText = "正在获取试卷...", leaveText = "是否放弃考试？", lastPageText = "交卷", submitTitle = "交卷提醒",
            unfinishedText = "试卷未做完，是否确认提交考试", submitText = "是否确认提交考试", submittingText = "正在提交答案...";

    // The limit in seconds ("0" minutes = no limit) and the seconds still left.
    private int time;
    private int left;
    /**
     * True while a tick is posted. It stops startTime from posting a second runnable, which would
     * make the clock count twice as fast.
     */
    private boolean ticking;
    /**
     * Set when a submit succeeds. It blocks any further submit and any restart of the countdown.
     */
    private boolean submitted;
    /**
     * Created during field initialization on the main thread, so ticks and the delayed auto-submit
     * run on the UI thread.
     */
    private final Handler handlerTime = new Handler();

    // One tick a second on the main looper: shows mm:ss, red under two minutes, and submits at zero.
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Keeps left from going negative if a tick runs when it is already zero.
            if (left > 0) {
                left--;
            }
            showTime();
            // At zero no further tick is posted, so the countdown ends here and the auto-submit
            // takes over.
            if (left == 0) {
                ticking = false;
                showExamTimeEnd();
            } else {
                handlerTime.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_content);
        // Order matters: loadDatas writes the title into a view that initViews found, and
        // initListener wires views that exist by then.
        initViews();
        loadDatas();
        initListener();
    }

    public void initViews() {
        examDetailBackRl = findViewById(R.id.examDetailBackRl);
        examDetailTitleTv = findViewById(R.id.examDetailTitleTv);
        viewPager = findViewById(R.id.vp_eaxm_contain);
        viewPager.setPagerEnabled(false);
        viewPager.setScrollEnabled(false);
        // Replaces the pager's private scroller by reflection; see initViewPagerScroll.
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
                // The countdown pauses while the leave dialog is open. Cancel restarts it through
                // startTime, and confirm (dlgType 1) closes the screen.
                stopTime();
                showExamDialog("退出提示", leaveText, 1);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 4 with 5 questions shows 5/5 and turns the next button into the red
                // submit button. Every other page restores the normal next button.
                tv_exam_total.setText("试题 (" + (position + 1) + "/" + anSwerInfoList.size() + ")");
                if ((position + 1) == anSwerInfoList.size()) {
                    btn_exam_next.setText(lastPageText);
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
                // On the last page the button submits instead of moving on. viewItems and
                // anSwerInfoList have the same size once the paper has loaded.
                if ((viewPager.getCurrentItem() + 1) == viewItems.size()) {
                    stopTime();
                    // A choice is kept in select, an opinion or a blank in content.
                    for (SaveQuestionInfo info : questionInfos) {
                        // A single question with neither a choice nor text switches the dialog to
                        // the unfinished warning. Both dialogs submit on confirm.
                        if (info.getQuestionSelect().equals("") && info.getQuestionContent().equals("")) {
                            showExamDialog(submitTitle, unfinishedText, 2);
                            return;
                        }
                    }
                    // Every question has an answer, so the plain confirmation is shown.
                    showExamDialog(submitTitle, submitText, 2);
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

    public void loadDatas() {
        // EXAM_INFO must be present: the title, the id and the time limit all come from it.
        examInfoBean = (ExamInfoBean) getIntent().getSerializableExtra("EXAM_INFO");
        examDetailTitleTv.setText(examInfoBean.getExamTitle());
        ExamID = String.valueOf(examInfoBean.getExamId());
        time = timeLimit();
        // The countdown starts full, and only ticks lower left.
        left = time;
        // Not cancelable, so the user waits until the paper, a failure or an error arrives; each
        // of those paths dismisses it.
        progressDialog = ProgressDialog.show(this, "", loadingText, true, false);
        mExamDetailPresenter = new ExamDetailPresenter(this);
        // The paper comes back asynchronously through one of the onGetExam callbacks below.
        mExamDetailPresenter.requestExamDetail(ExamID);
    }

    /** The exam's TimeLimit in seconds, 0 without a limit */
    int timeLimit() {
        try {
            // TimeLimit is given in minutes. "30" gives 1800 seconds, and "0" gives 0, which means
            // no limit.
            return Integer.parseInt(examInfoBean.getTimeLimit()) * 60;
        } catch (NumberFormatException e) {
            // A missing or non-numeric limit also means no limit, because Integer.parseInt throws
            // NumberFormatException for null as well.
            return 0;
        }
    }

    private void showTime() {
        // left 125 shows 02:05 in black; left 119 shows 01:59 in red.
        int minute = left / 60;
        int second = left % 60;
        timeLimitTv.setTextColor(minute < 2 ? Color.RED : Color.BLACK);
        timeLimitTv.setText((minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second);
    }

    private void startTime() {
        // Starts only when there is a limit, no tick is running, nothing has been submitted, the
        // ticket is set and time is left. Any call that fails one of these tests does nothing.
        if (time != 0 && !ticking && !submitted && ticket != null && left > 0) {
            ticking = true;
            // The first tick comes one second later, so the full time stays on screen for that
            // second.
            handlerTime.postDelayed(tick, 1000);
        }
    }

    private void stopTime() {
        ticking = false;
        // Removes only a pending tick. The delayed auto-submit is a separate runnable and survives
        // this call.
        handlerTime.removeCallbacks(tick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the countdown when the screen returns. startTime's guards keep it off before the
        // paper loads and after submit.
        startTime();
    }

    @Override
    protected void onPause() {
        stopTime();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopTime();
        // Also drops a pending auto-submit, so it cannot fire after the screen is gone.
        handlerTime.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onGetExamSuccess(List<AnSwerInfo> dataItems, String ticket) {
        // Stored before startTime below, which requires a non-null ticket.
        this.ticket = ticket;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        this.anSwerInfoList = dataItems;
        for (int i = 0; i < anSwerInfoList.size(); i++) {
            // One page view and one blank answer per question, in the same order, so index i links
            // the page, the question and the answer.
            viewItems.add(getLayoutInflater().inflate(R.layout.viewpager_exam_item, null));
            SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo();
            saveQuestionInfo.setQuestionId(dataItems.get(i).getQuestionId());
            questionInfos.add(saveQuestionInfo);
        }
        // time 0 means no limit, so no countdown is shown or started.
        if (time == 0) {
            timeLimitTv.setText("无限制");
        } else {
            showTime();
            startTime();
        }
        tv_exam_total.setText("试题 (1/" + anSwerInfoList.size() + ")");
        viewPager.setAdapter(pagerAdapter());
        // Keeps every page alive instead of rebuilding pages as they leave the offscreen range.
        viewPager.setOffscreenPageLimit(anSwerInfoList.size());
    }

    /** The paper's pages */
    PagerAdapter pagerAdapter() {
        return new ExamSubmitAdapter(this, viewItems, anSwerInfoList);
    }

    @Override
    public void onGetExamFail(int type, String message) {
        showFail(type, message);
        // On a 401 the screen stays open under the login dialog; any other failure closes it.
        if (type != 401) {
            finish();
        }
    }

    @Override
    public void onGetExamError(String message) {
        showError();
        finish();
    }

    @Override
    public void onGetSurveySuccess(List<AnSurveySwerInfo> dataItems, String ticket) {
    }

    @Override
    public void onGetSurveyFail(int type, String message) {
    }

    @Override
    public void onGetSurveyError(String message) {
    }

    @Override
    public void onSubmitAnswerSuccess(final ExamResultBean resultInfo) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Set before anything else, so no later tick or delayed auto-submit sends the answers
        // again.
        submitted = true;
        stopTime();
        // No result means there is nothing to show, so only a toast appears and the screen closes.
        if (resultInfo == null) {
            ToastUtils.showShortToast("提交成功");
            finish();
            return;
        }
        resultDialog = new AlertDialog.Builder(this).create();
        resultDialog.setCanceledOnTouchOutside(false);
        // Neither an outside tap nor back closes it, so only its two buttons leave the screen.
        resultDialog.setCancelable(false);
        resultDialog.show();
        Window window = resultDialog.getWindow();
        // Setting the window's content after show() replaces the default dialog layout with the
        // result layout.
        window.setContentView(R.layout.dialog_exam_result);
        ((TextView) window.findViewById(R.id.tv_exam_score)).setText("本次考试得分：" + resultInfo.getScore() + "分");
        window.findViewById(R.id.btn_exam_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
                finish();
            }
        });
        window.findViewById(R.id.btn_exam_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
                // The result goes in as a Serializable extra, and ExamAnswerActivity reads it back
                // under the same key.
                startActivity(new Intent(ExamDetailActivity.this, ExamAnswerActivity.class).putExtra("EXAM_RESULT", resultInfo));
                finish();
            }
        });
    }

    @Override
    public void onSubmitAnswerFail(int type, String message) {
        // Unlike a fetch failure, the screen stays open and the submit button can be used again.
        // The countdown stays paused until the screen resumes.
        showFail(type, message);
    }

    @Override
    public void onSubmitAnswerError(String message) {
        showError();
    }

    @Override
    public void onSubmitAnswerSurveySuccess(ExamResultBean resultInfo) {
    }

    @Override
    public void onSubmitAnswerSurveyFail(int type, String message) {
    }

    @Override
    public void onSubmitAnswerSurveyError(String message) {
    }

    @Override
    public void setPresenter(ExamDetailContract.Presenter presenter) {
        mExamDetailPresenter = presenter;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and leads to the same leave dialog as the title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopTime();
            showExamDialog("退出提示", leaveText, 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //考试时间结束：提示后自动交卷
    public void showExamTimeEnd() {
        showToast("考试时间结束！将自动提交考试成绩");
        // Submits two seconds after the toast. submit returns early if a submit has already
        // succeeded, so no second one is sent then.
        handlerTime.postDelayed(new Runnable() {
            public void run() {
                submit();
            }
        }, 2000);
    }

    private void submit() {
        if (submitted) {
            return;
        }
        try {
            // Shown before the request, and dismissed by whichever submit callback answers.
            progressDialog = ProgressDialog.show(ExamDetailActivity.this, "", submittingText, true, false);
            mExamDetailPresenter.submitAnswer(questionInfos, ExamID, ticket);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showExamPopwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_exam_gvselect, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setAnimationStyle(R.style.ExamSelectDialogAnimation);
        GridView gridview = contentView.findViewById(R.id.gv_eaxm_select);
        List<String> stringList = new ArrayList<>();
        // One numbered cell per answer slot, 1 to 20 for 20 questions. A cell's position equals
        // its page index.
        for (int i = 0; i < questionInfos.size(); i++) {
            stringList.add((i + 1) + "");
        }
        gridview.setAdapter(new SurveyGridViewAdapter(this, stringList));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Jumps straight to the chosen page; onPageSelected then updates the counter and
                // the next button.
                viewPager.setCurrentItem(position);
                mPopWindow.dismiss();
            }
        });
        mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void showExamDialog(String title, String msg, final int dlgType) {
        // A new dialog is built on each call. dlgType 2 submits on confirm, and any other value
        // closes the screen.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.diaolog_title_cancel_confirm);
        ((TextView) window.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) window.findViewById(R.id.dialog_content)).setText(msg);
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel resumes the countdown that was paused before the dialog opened. startTime
                // does nothing after a submit or when there is no limit.
                startTime();
            }
        });
        window.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dlgType == 2) {
                    submit();
                } else {
                    finish();
                }
            }
        });
    }

    void initViewPagerScroll() {
        try {
            // Replaces ViewPager's private mScroller field by reflection. If the field cannot be
            // found or set, the pager keeps its own scroller and nothing is reported.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, new ViewPagerScroller(viewPager.getContext()));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /** 取卷或交卷失败：登录失效时提示重新登录，否则提示服务器的话 */
    void showFail(int type, String message) {
        // Dismisses whichever progress dialog is showing, loading or submitting, since both are
        // stored in progressDialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (type == 401) {
            // Passes the shared alertDialog field to the helper along with this activity.
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    /** 取卷或交卷时网络出错 */
    void showError() {
        // Like showFail, closes the progress dialog first, so a failed submit can be retried
        // without it in the way.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showShortToast("网络连接失败");
    }
}
