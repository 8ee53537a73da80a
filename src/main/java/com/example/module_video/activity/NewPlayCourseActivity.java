package com.example.module_video.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module_video.R;
import com.example.module_video.bean.CourseEvaInfo;
import com.example.module_video.bean.CourseEvaluateBean;
import com.example.module_video.bean.UpLoadCallInfo;
import com.example.module_video.listener.NewPlayContract;
import com.example.module_video.presenter.NewPlayDetailPresenter;
import com.example.module_video.widget.CourseThumbsUp;
import com.example.module_video.widget.MyRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生富媒体课程：课程详情和它的各部分（视频、音频、文章、PPT、考试），学完一部分即上传进度；评论（带评分）、删除自己的评论；点赞
 */
@Route(path = "/video/NewPlayCourseActivity")
public class NewPlayCourseActivity extends BaseActivity implements NewPlayContract.View, View.OnClickListener {
    private TextView courseName, teacher, courseProgress, courseDescription, evaluateScoreTv;
    private View layoutParts, layoutEvaluate;
    private ArrayAdapter<String> partAdapter, evaluateAdapter;
    private EditText evaluateEt;
    private float evaluateScore = 5;
    private NewPlayContract.Presenter presenter;
    private CourseThumbsUp thumbsUp;
    private int courseId;
    private CourseInfoBean info;
    /** 课程含有的部分：名称、学分、是否已学完、上传时的字段 */
    private final List<String> partNames = new ArrayList<>();
    private final List<Double> partCredits = new ArrayList<>();
    private final List<Boolean> partDone = new ArrayList<>();
    private final List<String> partKeys = new ArrayList<>();
    private List<CourseEvaluateBean> evaluates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_play_course);
        courseId = getIntent().getIntExtra("COURSE_ID", 0);
        initViews();
        new NewPlayDetailPresenter(this, this);
        presenter.getCouseDetailRequest(courseId);
        presenter.getEvaluateList(courseId, "", 1, 20);
    }

    private void initViews() {
        courseName = findViewById(R.id.courseName);
        teacher = findViewById(R.id.teacher);
        courseProgress = findViewById(R.id.course_progress);
        courseDescription = findViewById(R.id.course_description);
        thumbsUp = new CourseThumbsUp((ImageView) findViewById(R.id.thumbsImg), (TextView) findViewById(R.id.thumbsTV));
        layoutParts = findViewById(R.id.layout_parts);
        layoutEvaluate = findViewById(R.id.layout_evaluate);
        evaluateScoreTv = findViewById(R.id.evaluate_score);
        evaluateEt = findViewById(R.id.evaluate_et);
        MyRatingBar evaluateRating = findViewById(R.id.evaluate_rating);
        evaluateRating.setStar(evaluateScore);
        evaluateRating.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                evaluateScore = ratingCount;
            }
        });
        for (int id : new int[]{R.id.part_column, R.id.comment_column, R.id.thumbs_up, R.id.evaluate_send}) {
            findViewById(id).setOnClickListener(this);
        }
        partAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView partList = findViewById(R.id.part_list);
        partList.setAdapter(partAdapter);
        partList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 学完这一部分：上传它的完成标记，回调按部分名称对应
                if (partDone.get(position)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("CourseId", courseId);
                    json.put(partKeys.get(position), true);
                    presenter.uploadSingleNode(json.toString(), partNames.get(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        evaluateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView evaluateList = findViewById(R.id.evaluate_list);
        evaluateList.setAdapter(evaluateAdapter);
        evaluateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final CourseEvaluateBean evaluate = evaluates.get(position);
                if (!TextUtils.equals(evaluate.getUserName(), User.getInstance().getUsername())) {
                    return;
                }
                new AlertDialog.Builder(NewPlayCourseActivity.this)
                        .setMessage("删除这条评论？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteCommentIdRequest(String.valueOf(evaluate.getId()), position);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    @Override
    public void loadCourseDetail(CourseInfoBean courseInfo) {
        info = courseInfo;
        courseName.setText(info.getCourseName());
        teacher.setText("讲师: " + info.getTeacherName());
        courseDescription.setText(info.getDescription());
        thumbsUp.show(info.isThumbsUp(), info.getThumbsUpCount());
        partNames.clear();
        partCredits.clear();
        partDone.clear();
        partKeys.clear();
        CourseInfoBean.ConfigBean config = info.getConfig();
        CourseInfoBean.MoreBean more = info.getMore();
        if (config != null) {
            if (config.getVideoUrls() != null && !config.getVideoUrls().isEmpty()) {
                addPart("视频", config.getVideoCredit(), more != null && more.isVideoFlag(), "VideoFlag");
            }
            if (config.getAudioUrls() != null && !config.getAudioUrls().isEmpty()) {
                addPart("音频", config.getAudioCredit(), more != null && more.isAudioFlag(), "AudioFlag");
            }
            if (config.isTextFlag()) {
                addPart("文章", config.getArticleCredit(), more != null && more.isArticleFlag(), "ArticleFlag");
            }
            if (config.getPPT() != null && !config.getPPT().isEmpty()) {
                addPart("PPT", config.getPPTCredit(), more != null && more.isPPTFlag(), "PPTFlag");
            }
            if (config.getExam() != null) {
                addPart("考试", config.getExamCredit(), more != null && more.isExamFlag(), "ExamFlag");
            }
        }
        showParts();
    }

    private void addPart(String name, double credit, boolean done, String key) {
        partNames.add(name);
        partCredits.add(credit);
        partDone.add(done);
        partKeys.add(key);
    }

    private void showParts() {
        partAdapter.clear();
        int done = 0;
        for (int i = 0; i < partNames.size(); i++) {
            partAdapter.add(partNames.get(i) + "（" + partCredits.get(i) + "学分）" + (partDone.get(i) ? "已完成" : "未完成"));
            done += partDone.get(i) ? 1 : 0;
        }
        courseProgress.setText("已完成 " + done + "/" + partNames.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.part_column || id == R.id.comment_column) {
            layoutParts.setVisibility(id == R.id.part_column ? View.VISIBLE : View.GONE);
            layoutEvaluate.setVisibility(id == R.id.comment_column ? View.VISIBLE : View.GONE);
        } else if (id == R.id.thumbs_up && info != null) {
            thumbsUp.toggle(String.valueOf(courseId));
        } else if (id == R.id.evaluate_send) {
            String comment = evaluateEt.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showShortToast("请输入评论内容");
                return;
            }
            presenter.sendCourseEva(comment, String.valueOf(courseId), String.valueOf(evaluateScore));
        }
    }

    @Override
    public void loadCourseError(int errorCode) {
        if (errorCode == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        } else {
            ToastUtils.showLongToast("课程加载失败");
            finish();
        }
    }

    @Override
    public void onUploadNodeSuccess(String partName, UpLoadCallInfo upLoadCallInfo) {
        int position = partNames.indexOf(partName);
        if (position >= 0) {
            partDone.set(position, true);
            showParts();
        }
    }

    @Override
    public void onUploadNodeFail(String partName) {
        ToastUtils.showShortToast(partName + "进度提交失败");
    }

    @Override
    public void loadEvaluateList(CourseEvaInfo evaInfo) {
        evaluates = evaInfo.getList() == null ? new ArrayList<CourseEvaluateBean>() : evaInfo.getList();
        evaluateScoreTv.setText("评分 " + evaInfo.getAppraiseScore() + "，共" + evaInfo.getCount() + "条评论");
        showEvaluates();
    }

    private void showEvaluates() {
        evaluateAdapter.clear();
        for (CourseEvaluateBean evaluate : evaluates) {
            evaluateAdapter.add(evaluate.getUserName() + "（" + evaluate.getScore() + "分）：" + evaluate.getContent());
        }
    }

    @Override
    public void loadEvaluateListError(int errCode) {
        ToastUtils.showShortToast("评论加载失败");
    }

    @Override
    public void onSendCourseEvaSuccess() {
        evaluateEt.setText("");
        presenter.getEvaluateList(courseId, "", 1, 20);
    }

    @Override
    public void onEvaError(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void onEvaFalide(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void deleteCommentSuccess(int position) {
        evaluates.remove(position);
        showEvaluates();
    }

    @Override
    public void deleteCommentFail() {
        ToastUtils.showShortToast("删除失败");
    }

    @Override
    public void setPresenter(NewPlayContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
