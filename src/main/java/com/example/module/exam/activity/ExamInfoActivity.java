/*
 * Shows the details of one exam passed in as the serializable "EXAM_INFO" extra, which must be
 * present because initViews reads it straight away. onCreate fills every text view from that bean,
 * wires the back and start buttons, then creates the presenter that onResume uses to query the
 * exam list by title. The rows come back through refresh, which finds the row with this exam's id
 * and redraws only the attempts line. That line is built in buildExamTimeDescribe in both places,
 * and each call replaces the previous text.
 */
package com.example.module.exam.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.example.module.exam.bean.SurveyInfoBean;
import com.example.module.exam.data.ExamFragmentContract;
import com.example.module.exam.data.ExamFragmentPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// 考试详情
@Route(path = "/exam/ExamInfoActivity")
public class ExamInfoActivity extends BaseActivity implements ExamFragmentContract.View {
    private RelativeLayout examInfoBackRl;
    private TextView examTitleTv;        //　考试标题
    private TextView examTotalScoreTv;    //　考试总分
    private TextView examPassScoreTv;     //　及格分数
    private TextView examTotalTimeTv;     //　考试时间
    private TextView examTotalNumTv;      //　考试题目数量
    private TextView examTimeDescribeTv;  //　培训次数
    private TextView examTimeTv;     //　开始　-   结束时间
    private TextView examDescribeTv; //  考试描述
    private Button examStartBtn; //    开始考试

    private ExamFragmentPresenter mPresenter;
    private ExamInfoBean examInfoBean;  //  考试详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_info);
        if(getIntent() != null){
            // Stays null if the extra is missing; the code below has no fallback for that.
            examInfoBean = (ExamInfoBean)getIntent().getSerializableExtra("EXAM_INFO");
        }

        initViews();
        initListener();

        mPresenter = new ExamFragmentPresenter(this);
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

        // The bean must already be set here; every text below comes from it.
        examTitleTv.setText(examInfoBean.getExamTitle());
        examTotalScoreTv.setText(examInfoBean.getTotalScore() + "分");
        examPassScoreTv.setText(examInfoBean.getPassingScore() + "分");
        // The limit is parsed as an int; "0" shows 不限时, and any other number n shows "n分钟".
        if(Integer.parseInt(examInfoBean.getTimeLimit()) == 0){
            examTotalTimeTv.setText("不限时");
        }else{
            examTotalTimeTv.setText(examInfoBean.getTimeLimit() + "分钟");
        }
        examTotalNumTv.setText(examInfoBean.getThemeCount() + "题");
        // A tries limit of "0" means no limit, so the marker "无限制" is passed in place of a count;
        // buildExamTimeDescribe checks for that exact string.
        if(examInfoBean.getTriesLimit().equals("0")){
            buildExamTimeDescribe(examInfoBean.getLattemptNumber(),"无限制",examInfoBean.getHighScore());
        }else {
            // Both values are parsed as doubles, subtracted, then cast to int, which drops any
            // fraction: a limit of "3" with "1" attempt gives the string "2".
            String remainingTries = (int)(Double.parseDouble(examInfoBean.getTriesLimit()) - Double.parseDouble(examInfoBean.getLattemptNumber())) + "";
            Log.e("sx","培训次数===  " + remainingTries);
            buildExamTimeDescribe(examInfoBean.getLattemptNumber(),remainingTries,examInfoBean.getHighScore());
        }

        examTimeTv.setText(changeTimeFormat(examInfoBean.getStartTime()) + "—" + changeTimeFormat(examInfoBean.getEndTime()));
        examDescribeTv.setText(examInfoBean.getDescription());
        // The start button is looked up here, so initListener, which sets its click handler, must
        // run after initViews.
        examStartBtn = findViewById(R.id.examStartBtn);
    }

    //时间格式转换
    public static String changeTimeFormat(String strTime) {
        String day = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd号 HH:mm");
        long ldate =0;
        try {

            Date date =sdf.parse(strTime);
            ldate = date.getTime();
        }catch (ParseException e){
            e.printStackTrace();
        }
        day = sdf2.format(new Date(ldate));
        return day;
    }

    public void initListener() {
        examInfoBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        examStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only three results are handled: -1 shows a not-started toast, -2 a closed toast,
                // and 1 opens the exam screen with the same bean; any other value does nothing.
                int flag = TimeUtil.compareExamTime(examInfoBean.getStartTime(),examInfoBean.getEndTime());
                if(flag == -1) {
                    ToastUtils.showShortToast("考试未开始");
                }else if( flag == -2){
                    ToastUtils.showShortToast("考试已截止");
                }else if( flag == 1){
                    // 开始考试
                    ARouter.getInstance().build("/examdetail/ExamDetailActivity").withSerializable("EXAM_INFO",examInfoBean).navigation();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so mPresenter must already
        // be set by then. It asks for page 1 of size 20 with the exam title as the search text;
        // the matching rows are handled in refresh.
        mPresenter.getExamListRequest(1,20,"","",examInfoBean.getExamTitle(),true);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void refresh(List<ExamInfoBean> examInfoBeanList) {
        // An empty result leaves the attempts line as it is.
        if (examInfoBeanList.isEmpty()) {
            return;
        }
        // The search is by title, so the row with this exam's id is taken; its tries limit and
        // attempt count follow the same rules as in initViews.
        ExamInfoBean info = null;
        for (ExamInfoBean bean : examInfoBeanList) {
            // The loop does not break, so if several rows share the id, the last one is used.
            if (bean.getExamId() == examInfoBean.getExamId()) {
                info = bean;
            }
        }
        // No row with this id leaves the current text unchanged.
        if (info == null) {
            return;
        }
        if(info.getTriesLimit().equals("0")){
            buildExamTimeDescribe(info.getLattemptNumber(),"无限制",info.getHighScore());
        }else {
            String remainingTries = (int)(Double.parseDouble(info.getTriesLimit()) - Double.parseDouble(info.getLattemptNumber())) + "";
            buildExamTimeDescribe(info.getLattemptNumber(),remainingTries,info.getHighScore());
        }

    }

    @Override
    public void load(List<ExamInfoBean> examInfoBeanList) {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showLoadedFail(String code, String msg) {

    }

    @Override
    public void showNormal() {

    }

    @Override
    public void setPresenter(ExamFragmentContract.Presenter presenter) {

    }

    @Override
    public void loadSurveyListSuccess(List<SurveyInfoBean> surveyInfoBeans) {

    }

    @Override
    public void loadSurveyListError(int errorCode, String msg) {

    }

    /**
     * Builds the attempts line; remainingTries may instead be the marker "无限制". Labels are gray
     * 11dip, values red 15dip. E.g. "1", "2", "80" give 本期考试已考1次，还剩2次机会，最高分80分.
     */
    public void buildExamTimeDescribe(String attemptCount,String remainingTries,String highScore) {

        String str1 = "本期考试已考";
        String str2 = "次，无次数限制，最高分";
        String str3 = "次，还剩";
        String str4 = "次机会，最高分";
        // Values are drawn in red and the fixed labels in gray.
        int color_red = Color.parseColor("#f44336");
        int color_gray = Color.parseColor("#989898");
        // Both sizes are passed to AbsoluteSizeSpan with dip set to true, so they scale with
        // screen density.
        int sizeBig = 15;
        int sizeSmall = 11;

        // The first label covers indexes 0 up to this length; later segments start where the text
        // currently ends.
        int start = str1.length();
        SpannableStringBuilder sp = new SpannableStringBuilder(str1);
        // 可以通过跨度设置不同的样式
        sp.setSpan(new ForegroundColorSpan(color_gray), 0, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 可以通过跨度设置不同的样式
        sp.setSpan(new AbsoluteSizeSpan(sizeSmall, true), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        sp.append(attemptCount);
        // Each segment is styled from start to the new end, so start must move to
        // sp.length() after every styled append.
        sp.setSpan(new ForegroundColorSpan(color_red), start, sp.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(sizeBig,true), start, sp.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        start = sp.length();
        // The branch depends on an exact match with the marker string that initViews and refresh
        // pass for an unlimited exam.
        if(remainingTries.equals("无限制")){
            sp.append(str2);
            // 可以通过跨度设置不同的样式
            sp.setSpan(new ForegroundColorSpan(color_gray), start, sp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // 可以通过跨度设置不同的样式
            sp.setSpan(new AbsoluteSizeSpan(sizeSmall, true), start, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start = sp.length();
        }else{
            sp.append(str3);
            // 可以通过跨度设置不同的样式
            sp.setSpan(new ForegroundColorSpan(color_gray), start, sp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // 可以通过跨度设置不同的样式
            sp.setSpan(new AbsoluteSizeSpan(sizeSmall, true), start, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start = sp.length();
            sp.append(remainingTries);
            sp.setSpan(new ForegroundColorSpan(color_red), start, sp.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(sizeBig,true), start, sp.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start = sp.length();
            sp.append(str4);
            // 可以通过跨度设置不同的样式
            sp.setSpan(new ForegroundColorSpan(color_gray), start, sp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // 可以通过跨度设置不同的样式
            sp.setSpan(new AbsoluteSizeSpan(sizeSmall, true), start, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start = sp.length();

        }

        // The high score is appended whatever branch ran, followed by a gray "分".
        sp.append(highScore);
        sp.setSpan(new ForegroundColorSpan(color_red), start, sp.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(sizeBig,true), start, sp.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        start = sp.length();
        sp.append("分");
        sp.setSpan(new ForegroundColorSpan(color_gray), start, sp.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(sizeSmall, true), start, sp.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        // setText replaces the whole line, so a later refresh fully overwrites what initViews
        // drew.
        examTimeDescribeTv.setText(sp);


    }



}
