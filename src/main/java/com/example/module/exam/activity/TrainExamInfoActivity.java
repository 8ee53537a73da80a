/*
 * Shows the details of one exam passed in the launching Intent and controls entry to it. onCreate
 * reads the exam bean and a train id, initViews fills the fixed fields from that bean, and
 * initListener wires the back bar and the start button. Each onResume asks a TrainExamPresenter
 * for the train's exam list. Its reply in refresh or load is narrowed to the row with this exam's
 * id and turned into the styled attempts, remaining-tries and high-score line. The start button
 * checks the exam window and opens the exam detail route only when TimeUtil reports 1.
 */
package com.example.module.exam.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.TimeUtil;
import com.example.module.common.utils.ToastUtils;
import com.example.module.exam.R;
import com.example.module.exam.bean.ExamInfoBean;
import com.example.module.exam.data.ExamFragmentPresenter;
import com.example.module.exam.data.TrainExamContract;
import com.example.module.exam.data.TrainExamPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Route(path = "/exam/TrainExamInfoActivity")
public class TrainExamInfoActivity extends BaseActivity implements TrainExamContract.View {

    private Button examStartBtn;
    private RelativeLayout examInfoBackRl;
    private TextView examTitleTv;
    private TextView examTotalScoreTv;
    private TextView examPassScoreTv;
    private TextView examTotalTimeTv;
    private TextView examTotalNumTv;
    private TextView examTimeDescribeTv;
    private TextView examTimeTv;
    private TextView examDescribeTv;
    /**
     * The exam passed in as the EXAM_INFO extra. initViews and the start button read it, and
     * thisExam matches list rows against its id.
     */
    private ExamInfoBean examInfoBean;
    /**
     * Sent to the presenter on every onResume.
     */
    private String trainId;
    /**
     * Created in loadData only if setPresenter has not already set it.
     */
    private TrainExamContract.Presenter mExamFragmentPresenter;
    private ExamFragmentPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_info);
        if (getIntent() != null) {
            // Both extras are read before initViews, which needs examInfoBean to fill the text
            // views.
            examInfoBean = (ExamInfoBean) getIntent().getSerializableExtra("EXAM_INFO");
            trainId = getIntent().getStringExtra("TRAIN_ID");
        }
        // initViews must run first, because initListener sets listeners on views that initViews
        // looks up.
        initViews();
        initListener();
    }

    public void initViews() {
        examInfoBackRl = findViewById(R.id.examInfoBackRl);

        examTitleTv = findViewById(R.id.examTitleTv);
        examTotalScoreTv = findViewById(R.id.examTotalScoreTv);
        examPassScoreTv = findViewById(R.id.examPassScoreTv);
        examTotalTimeTv = findViewById(R.id.examTotalTimeTv);
        examTotalNumTv = findViewById(R.id.examTotalNumTv);
        examTimeDescribeTv = findViewById(R.id.examTimeDescribeTv);
        examTimeTv = findViewById(R.id.examTimeTv);
        examDescribeTv = findViewById(R.id.examDescribeTv);

        examTitleTv.setText(examInfoBean.getExamTitle());
        examTotalScoreTv.setText(examInfoBean.getTotalScore() + "分");
        examPassScoreTv.setText(examInfoBean.getPassingScore() + "分");
        // The limit is parsed as an integer: "0" shows 不限时, and "30" shows 30分钟.
        if (Integer.parseInt(examInfoBean.getTimeLimit()) == 0) {
            examTotalTimeTv.setText("不限时");
        } else {
            examTotalTimeTv.setText(examInfoBean.getTimeLimit() + "分钟");
        }
        examTotalNumTv.setText(examInfoBean.getThemeCount() + "题");
        // Both ends go through changeTimeFormat, so the shown window drops the seconds.
        examTimeTv.setText(changeTimeFormat(examInfoBean.getStartTime()) + "—" + changeTimeFormat(examInfoBean.getEndTime()));
        examDescribeTv.setText(examInfoBean.getDescription());

        examStartBtn =  findViewById(R.id.examStartBtn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first display and on every return to the screen, so the attempt line below
        // is fetched again each time.
        loadData();
    }

    public void loadData() {
        // The presenter is built once and then reused on later resumes.
        if (mExamFragmentPresenter == null) {
            mExamFragmentPresenter = new TrainExamPresenter(this);
        }
        mExamFragmentPresenter.getExamListRequest(trainId, true);
    }

    public void initListener() {
        examInfoBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        examStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the three values handled here do anything. Any other state leaves the tap
                // without effect.
                int state = TimeUtil.compareExamTime(examInfoBean.getStartTime(), examInfoBean.getEndTime());
                if (state == -1) {
                    ToastUtils.showShortToast("考试未开始");
                } else if (state == -2) {
                    ToastUtils.showShortToast("考试已截止");
                } else if (state == 1) {
                    // Passes the bean from the Intent, not the row fetched in refresh or load.
                    ARouter.getInstance().build("/examdetail/ExamDetailActivity")
                            .withSerializable("EXAM_INFO", examInfoBean).navigation();
                }
            }
        });
    }

    /**
     * This builds, for example, "本期考试已考2次，还剩1次机会，最高分80分". The counts and score are 15sp red, and
     * the fixed text is 11sp grey. A remainingTries of "无限制" switches to the no-limit wording.
     */
    public void buildExamTimeDescribe(String attemptCount, String remainingTries, String highScore) {
        String examTimeDescribe1 = "本期考试已考";
        String examTimeDescribe2 = "次，无次数限制，最高分";
        String examTimeDescribe3 = "次，还剩";
        String examTimeDescribe4 = "次机会，最高分";

        // Red marks the variable numbers and grey marks the fixed wording.
        int bigColour = Color.parseColor("#f44336");
        int smallColour = Color.parseColor("#989898");
        int bigSize = 15;
        int smallSize = 11;

        // start marks where the next appended piece begins, so each pair of spans covers only the
        // text just appended.
        int start = examTimeDescribe1.length();
        SpannableStringBuilder sb = new SpannableStringBuilder(examTimeDescribe1);
        sb.setSpan(new ForegroundColorSpan(smallColour), 0, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true argument gives the size in dip units.
        sb.setSpan(new AbsoluteSizeSpan(smallSize, true), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // attemptCount is appended as given, with no parsing, and then styled as a number.
        sb.append(attemptCount);
        sb.setSpan(new ForegroundColorSpan(bigColour), start, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(bigSize, true), start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        start = sb.length();

        // Only the exact string 无限制 selects the no-limit wording. Any other value is shown as a
        // remaining count between two fixed phrases.
        if (remainingTries.equals("无限制")) {
            sb.append(examTimeDescribe2);
            sb.setSpan(new ForegroundColorSpan(smallColour), start, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan(smallSize, true), start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = sb.length();
        } else {
            sb.append(examTimeDescribe3);
            sb.setSpan(new ForegroundColorSpan(smallColour), start, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan(smallSize, true), start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = sb.length();

            sb.append(remainingTries);
            sb.setSpan(new ForegroundColorSpan(bigColour), start, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan(bigSize, true), start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = sb.length();

            sb.append(examTimeDescribe4);
            sb.setSpan(new ForegroundColorSpan(smallColour), start, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan(smallSize, true), start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = sb.length();

        }

        // The high score is appended the same way in both branches, followed by the grey unit 分.
        sb.append(highScore);
        sb.setSpan(new ForegroundColorSpan(bigColour), start, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(bigSize, true), start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        start = sb.length();

        sb.append("分");
        sb.setSpan(new ForegroundColorSpan(smallColour), start, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(smallSize, true), start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The whole line replaces any earlier text, so repeated calls do not pile up.
        examTimeDescribeTv.setText(sb);
    }

    /**
     * 日期格式转换
     */
    public static String changeTimeFormat(String time) {
        // A new pair of formats is built on each call. The input is read as year-month-day with
        // 24-hour time and seconds, and the output keeps hours and minutes with 年, 月 and 号
        // markers.
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy年MM月dd号 HH:mm");

        // If parsing fails, the stack trace is printed and lt stays 0, so the epoch instant is
        // formatted in the device's zone instead.
        long lt = 0;
        try {
            Date d = sf1.parse(time);
            lt = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sf2.format(new Date(lt));
    }

    @Override
    public void refresh(List<ExamInfoBean> examInfoBeanList) {
        // An empty list leaves the description text unchanged.
        // The class's list holds all its exams: the row with this exam's id is taken.
        ExamInfoBean exam = thisExam(examInfoBeanList);
        if(exam == null){
            return;
        }
        // A tries limit of "0" is treated as unlimited.
        if (exam.getTriesLimit().equals("0")) {
            buildExamTimeDescribe(exam.getLattemptNumber(), "无限制", exam.getHighScore());
        } else {
            // Both strings are parsed as doubles and the difference is cast to int, truncating
            // toward zero. For example, limit "3" and attempts "2" give "1", and "3.0" minus "1.5"
            // gives "1".
            String remainingTries = (int) (Double.parseDouble(exam.getTriesLimit()) -
                    Double.parseDouble(exam.getLattemptNumber())) + "";
            buildExamTimeDescribe(exam.getLattemptNumber(),remainingTries, exam.getHighScore());
        }
    }

    @Override
    public void load(List<ExamInfoBean> examInfoBeanList) {
        loadViews(examInfoBeanList);
        // Logs at error level under the tag sx on each load.
        Log.e("sx", "新加接口返回数据");
    }

    /** 列表中与本考试 id 相同的一行，没有时为 null */
    private ExamInfoBean thisExam(List<ExamInfoBean> list) {
        if (list != null) {
            for (ExamInfoBean bean : list) {
                // The first matching row wins, and later rows with the same id are ignored.
                if (bean.getExamId() == examInfoBean.getExamId()) {
                    return bean;
                }
            }
        }
        return null;
    }

    private void loadViews(List<ExamInfoBean> examInfoBeanList) {
        // This does the same as refresh and also accepts a null list. Only this exam's row is
        // used.
        ExamInfoBean exam = thisExam(examInfoBeanList);
        if (exam != null) {
            // The list is narrowed to that single row, so the get(0) calls below read the matched
            // exam.
            examInfoBeanList = java.util.Collections.singletonList(exam);
            if (examInfoBeanList.get(0).getTriesLimit().equals("0")) {
                buildExamTimeDescribe(examInfoBeanList.get(0).getLattemptNumber(), "无限制", examInfoBeanList.get(0).getHighScore());
            } else {
                String remainingTries = (int) (Double.parseDouble(examInfoBeanList.get(0).getTriesLimit()) -
                        Double.parseDouble(examInfoBeanList.get(0).getLattemptNumber())) + "";
                buildExamTimeDescribe(examInfoBeanList.get(0).getLattemptNumber(),remainingTries, examInfoBeanList.get(0).getHighScore());
            }
        }
    }

    @Override
    public void showError() {
    }

    @Override
    public void showFail(String errorCode, String message) {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setPresenter(TrainExamContract.Presenter presenter) {
        // Replaces any presenter already held, and loadData then reuses it instead of creating its
        // own.
        mExamFragmentPresenter = presenter;
    }
}
