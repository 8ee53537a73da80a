/*
 * Builds the parts of a course from its Config (video, audio, article, PPT and exam, each only
 * when present) into four parallel lists that share one index per part. Opening a part first
 * leaves the shown one, uploading how far its player got, and then shows the new content;
 * finishing a part (the player reaches the end, the article is opened, the last PPT page is
 * reached, the exam is handed in) sends the part's More fields through upload(). The presenter
 * hands the part name back, and onUploadNodeSuccess marks the part with that name done and redraws
 * the list; uploads that carry only a position send an empty name, so they mark nothing. The
 * comments tab lists the first 20 evaluations; a tap on one's own offers deletion, and sending or
 * deleting reloads the list. The presenter field is set only through setPresenter, so the
 * presenter must be created before any request.
 */
package com.example.module_video.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module_video.R;
import com.example.module_video.bean.CourseEvaInfo;
import com.example.module_video.bean.CourseEvaluateBean;
import com.example.module_video.bean.UpLoadCallInfo;
import com.example.module_video.callback.ChnnelCallBack;
import com.example.module_video.ijkplayer.VideoControlView;
import com.example.module_video.listener.NewPlayContract;
import com.example.module_video.presenter.NewPlayDetailPresenter;
import com.example.module_video.widget.CourseThumbsUp;
import com.example.module_video.widget.MyRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生富媒体课程：课程详情和它的各部分（视频、音频、文章、PPT、考试）。点开一部分显示它的内容，学完（播完、文章打开、PPT 翻到
 * 最后一页、交卷）才按 More 的字段上传进度；评论（带评分）、删除自己的评论；点赞
 */
@Route(path = "/video/NewPlayCourseActivity")
public class NewPlayCourseActivity extends BaseActivity implements NewPlayContract.View, View.OnClickListener {
    private TextView courseName, teacher, courseProgress, courseDescription, evaluateScoreTv;
    private View layoutParts, layoutEvaluate;
    private ArrayAdapter<String> partAdapter, evaluateAdapter;
    private EditText evaluateEt;
    /**
     * Starts at 5, follows the rating bar, and is sent as text, e.g. "4.5".
     */
    private float evaluateScore = 5;
    private NewPlayContract.Presenter presenter;
    private CourseThumbsUp thumbsUp;
    private int courseId;
    /**
     * Null until the course detail arrives; the PPT and thumbs-up clicks check it first.
     */
    private CourseInfoBean info;
    /** 课程含有的部分：名称、学分、是否已学完、上传时的字段 */
    private final List<String> partNames = new ArrayList<>();
    /**
     * All four part lists change together through addPart and the clear calls, so an index means
     * the same part in each.
     */
    private final List<Double> partCredits = new ArrayList<>();
    private final List<Boolean> partDone = new ArrayList<>();
    private final List<String> partKeys = new ArrayList<>();
    /**
     * Replaced on each load; its order is the order of the comment rows, so a row position picks
     * its comment.
     */
    private List<CourseEvaluateBean> evaluates = new ArrayList<>();
    private TextView partColumnTx, commentColumnTx, pptPageTv, examResult;
    private VideoControlView videoControlView;
    private View layoutPpt, layoutExam;
    private ImageView pptPage;
    private LinearLayout examQuestions;
    /** 播放器里的部分（视频或音频）的序号，没有为 -1；PPT 的当前页（从 1 起） */
    private int playingPart = -1, pptIndex = 1;
    /** 考试各题的选项，顺序同 Config 的 Questions */
    private final List<LinearLayout> examOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_play_course);
        // 0 when the extra is missing; that id is then used for every request.
        courseId = getIntent().getIntExtra("COURSE_ID", 0);
        initViews();
        // The constructor is expected to call setPresenter; the two requests below use the field
        // at once.
        new NewPlayDetailPresenter(this, this);
        presenter.getCouseDetailRequest(courseId);
        // Always the first 20 comments; the empty argument is passed through unchanged.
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
        // The bar starts at the same default score that is sent if it is never touched.
        evaluateRating.setStar(evaluateScore);
        evaluateRating.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                evaluateScore = ratingCount;
            }
        });
        partColumnTx = findViewById(R.id.part_column_tx);
        commentColumnTx = findViewById(R.id.comment_column_tx);
        videoControlView = findViewById(R.id.common_videoView);
        layoutPpt = findViewById(R.id.layout_ppt);
        layoutExam = findViewById(R.id.layout_exam);
        pptPage = findViewById(R.id.ppt_page);
        pptPageTv = findViewById(R.id.ppt_page_tv);
        examQuestions = findViewById(R.id.exam_questions);
        examResult = findViewById(R.id.exam_result);
        // One listener serves all seven views; onClick tells them apart by id.
        for (int id : new int[]{R.id.part_column, R.id.comment_column, R.id.thumbs_up, R.id.evaluate_send, R.id.ppt_prev, R.id.ppt_next, R.id.exam_submit}) {
            findViewById(id).setOnClickListener(this);
        }
        videoControlView.setVideoCompelteListener(new ChnnelCallBack.VideoCompelteInterface() {
            @Override
            public void VideoCompelteListener(int currentPosition, int totalTime) {
                // 播完：上传完成标记和播到的位置（秒）
                String name = partNames.get(playingPart);
                // Example: a finish at 125400 ms sends 125 as the position along with the part's
                // flag set to true.
                upload(name, partKeys.get(playingPart), true, positionKey(name), currentPosition / 1000);
            }
        });
        partAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView partList = findViewById(R.id.part_list);
        partList.setAdapter(partAdapter);
        partList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 显示这一部分的内容，学完时上传它的进度，回调按部分名称对应
                if (partDone.get(position)) {
                    // A finished part cannot be opened again.
                    return;
                }
                showPart(position);
            }
        });
        evaluateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView evaluateList = findViewById(R.id.evaluate_list);
        evaluateList.setAdapter(evaluateAdapter);
        evaluateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final CourseEvaluateBean evaluate = evaluates.get(position);
                // Only comments whose user name matches the current user can be deleted.
                if (!TextUtils.equals(evaluate.getUserName(), User.getInstance().getUsername())) {
                    return;
                }
                new AlertDialog.Builder(NewPlayCourseActivity.this)
                        .setMessage("删除这条评论？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is passed along and handed back to
                                // deleteCommentSuccess.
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
        // Cleared together so a second detail load does not add parts twice or misalign the lists.
        partNames.clear();
        partCredits.clear();
        partDone.clear();
        partKeys.clear();
        CourseInfoBean.ConfigBean config = info.getConfig();
        CourseInfoBean.MoreBean more = info.getMore();
        // Without a Config the list stays empty and the progress reads 0/0.
        if (config != null) {
            if (config.getVideoUrls() != null && !config.getVideoUrls().isEmpty()) {
                // A part's done flag is false whenever More is missing, so every part then starts
                // as not done.
                addPart("视频", config.getVideoCredit(), more != null && more.isVideoFlag(), "VideoFlag");
            }
            if (config.getAudioUrls() != null && !config.getAudioUrls().isEmpty()) {
                addPart("音频", config.getAudioCredit(), more != null && more.isAudioFlag(), "AudioFlag");
            }
            // The article part depends only on TextFlag, not on a document address being present.
            if (config.isTextFlag()) {
                addPart("文章", config.getArticleCredit(), more != null && more.isArticleFlag(), "ArticleFlag");
            }
            if (config.getPPT() != null && !config.getPPT().isEmpty()) {
                addPart("PPT", config.getPPTCredit(), more != null && more.isPPTFlag(), "PPTFlag");
            }
            // An exam counts as present whenever the object exists, even with no questions.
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

    /** 显示一部分的内容：视频、音频从 More 的位置接着播，文章在网页中（打开即学过），PPT 从第一页，考试的题目 */
    private void showPart(int position) {
        // Leaving first uploads the position of any unfinished part still playing and hides the
        // old content.
        leavePart();
        String name = partNames.get(position);
        CourseInfoBean.ConfigBean config = info.getConfig();
        CourseInfoBean.MoreBean more = info.getMore();
        if ("视频".equals(name) || "音频".equals(name)) {
            boolean video = "视频".equals(name);
            // More holds seconds; a missing More starts from the beginning.
            double seconds = more == null ? 0 : video ? more.getVideoPosition() : more.getAudioPosition();
            playingPart = position;
            videoControlView.setVisibility(View.VISIBLE);
            videoControlView.videoControl_title.setText(info.getCourseName() + " " + name);
            // Only the first video or audio address is played, in the same player for both.
            videoControlView.start(video ? config.getVideoUrls().get(0).getUrl() : config.getAudioUrls().get(0).getUrl(), info.getEnvironmentUrl(), info.getCourseType());
            // Seconds become milliseconds for the player: 90.5 s seeks to 90500 ms.
            videoControlView.seekTo((int) (seconds * 1000));
        } else if ("文章".equals(name)) {
            startActivity(new Intent(this, WebActivity.class).putExtra("Title", name).putExtra("URL", config.getCourseDocUrl()));
            // Opening the article counts as studying it, so its flag is sent at once.
            upload(name, partKeys.get(position), true);
        } else if ("PPT".equals(name)) {
            layoutPpt.setVisibility(View.VISIBLE);
            // A PPT always restarts at its first page when opened.
            pptIndex = 1;
            showPpt();
        } else {
            // The exam is the only part name left once the four above are ruled out.
            showExam(config.getExam().getQuestions());
        }
    }

    /** 离开显示着的部分：播放器里的未学完时上传播到的位置，停止播放，收起各部分的内容 */
    private void leavePart() {
        // Must run before playingPart is reset, since it reads that index to know what was
        // playing.
        uploadPosition();
        playingPart = -1;
        videoControlView.videoView.stopPlayback();
        // All content areas are hidden; showPart makes the needed one visible again.
        for (View content : new View[]{videoControlView, layoutPpt, layoutExam}) {
            content.setVisibility(View.GONE);
        }
    }

    /** 播放器里的部分未学完：上传播到的位置（秒），记入 More 以便再点开时接着播 */
    private void uploadPosition() {
        // Nothing is sent when no part is in the player or the part is already done.
        if (playingPart < 0 || partDone.get(playingPart)) {
            return;
        }
        // The player gives milliseconds; the upload and More use whole seconds.
        int seconds = videoControlView.videoView.getCurrentPosition() / 1000;
        String name = partNames.get(playingPart);
        CourseInfoBean.MoreBean more = info.getMore();
        // Writing the position into More lets a reopen in this session resume from here without
        // reloading the detail.
        if (more != null && "视频".equals(name)) {
            more.setVideoPosition(seconds);
        } else if (more != null) {
            more.setAudioPosition(seconds);
        }
        // 名称留空：只是位置，成功后这一部分不算学完
        upload("", positionKey(name), seconds);
    }

    /**
     * Any name other than video maps to the audio key.
     */
    private static String positionKey(String partName) {
        return "视频".equals(partName) ? "VideoPosition" : "AudioPosition";
    }

    /** PPT 的当前页；翻到最后一页即学完 */
    private void showPpt() {
        List<String> pages = info.getConfig().getPPT();
        // Shows the page as "current/total", e.g. "3/10".
        pptPageTv.setText(pptIndex + "/" + pages.size());
        // pptIndex counts from 1 while the list counts from 0.
        Glide.with(this).load(pages.get(pptIndex - 1)).into(pptPage);
        int part = partNames.indexOf("PPT");
        // Reaching the last page sends the flag unless the part has already been marked done.
        if (pptIndex == pages.size() && !partDone.get(part)) {
            upload("PPT", partKeys.get(part), true);
        }
    }

    /** 考试的题目：判断、单选题每题一组单选，多选题复选，选项为 ItemInfo */
    private void showExam(List<CourseInfoBean.ConfigBean.ExamBean.QuestionsBean> questions) {
        layoutExam.setVisibility(View.VISIBLE);
        examQuestions.removeAllViews();
        examOptions.clear();
        examResult.setText("");
        for (int i = 0; questions != null && i < questions.size(); i++) {
            CourseInfoBean.ConfigBean.ExamBean.QuestionsBean question = questions.get(i);
            TextView title = new TextView(this);
            title.setText((i + 1) + ". " + question.getThemeTitle());
            examQuestions.addView(title);
            // ThemeType "2" gets check boxes in a plain layout; any other type gets a RadioGroup,
            // so only one option can be picked.
            boolean multiple = "2".equals(question.getThemeType());
            LinearLayout options = multiple ? new LinearLayout(this) : new RadioGroup(this);
            options.setOrientation(LinearLayout.VERTICAL);
            for (CourseInfoBean.ConfigBean.ExamBean.QuestionsBean.ItemInfoBean item : question.getItemInfo()) {
                CompoundButton option = multiple ? new CheckBox(this) : new RadioButton(this);
                option.setText(item.getThemeItemFlag() + ". " + item.getThemeItemTitle());
                // The tag keeps the option's flag so submitExam can rebuild the answer.
                option.setTag(item.getThemeItemFlag());
                options.addView(option);
            }
            examQuestions.addView(options);
            // examOptions stays in question order so submitExam can match entry i with question i.
            examOptions.add(options);
        }
    }

    /** 交卷：选中的选项按顺序连起来与 Answer 相同为答对，上传正确率（百分数）和答对题数 */
    private void submitExam() {
        List<CourseInfoBean.ConfigBean.ExamBean.QuestionsBean> questions = info.getConfig().getExam().getQuestions();
        int right = 0;
        for (int i = 0; i < examOptions.size(); i++) {
            StringBuilder answer = new StringBuilder();
            for (int j = 0; j < examOptions.get(i).getChildCount(); j++) {
                CompoundButton option = (CompoundButton) examOptions.get(i).getChildAt(j);
                // Checked flags are joined in display order: options A and C checked give "AC",
                // which must equal Answer exactly.
                answer.append(option.isChecked() ? option.getTag() : "");
            }
            right += answer.toString().equals(questions.get(i).getAnswer()) ? 1 : 0;
        }
        // Integer percent: 3 right of 4 gives 75; with no questions the rate is 0 and nothing is
        // divided.
        int rate = examOptions.isEmpty() ? 0 : right * 100 / examOptions.size();
        examResult.setText("答对 " + right + "/" + examOptions.size() + " 题，正确率 " + rate + "%");
        int part = partNames.indexOf("考试");
        // After the exam is marked done, the result is still shown but no longer uploaded.
        if (!partDone.get(part)) {
            upload("考试", partKeys.get(part), true, "ExamRate", rate, "ExamRightCount", right);
        }
    }

    /** 上传 More 的字段（名称、值依次给出）；partName 为部分名称时，成功后这一部分显示已完成 */
    private void upload(String partName, Object... namesAndValues) {
        try {
            JSONObject json = new JSONObject();
            // CourseId is in every upload; the pairs follow it.
            json.put("CourseId", courseId);
            // Even entries are field names and odd ones their values: upload("PPT", "PPTFlag",
            // true) sends {"CourseId": id, "PPTFlag": true}.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
            // The part name goes along only so the success callback can find the part again.
            presenter.uploadSingleNode(json.toString(), partName);
        } catch (JSONException e) {
            // A JSON failure is only logged; nothing is sent and no callback follows.
            e.printStackTrace();
        }
    }

    private void showParts() {
        partAdapter.clear();
        int done = 0;
        for (int i = 0; i < partNames.size(); i++) {
            // A row reads name, credit and state, e.g. "PPT（2.0学分）未完成".
            partAdapter.add(partNames.get(i) + "（" + partCredits.get(i) + "学分）" + (partDone.get(i) ? "已完成" : "未完成"));
            done += partDone.get(i) ? 1 : 0;
        }
        // Counts done parts against all parts, e.g. "已完成 2/5".
        courseProgress.setText("已完成 " + done + "/" + partNames.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.part_column || id == R.id.comment_column) {
            // The two columns switch as a pair: one layout shows, its title turns red and its
            // cursor appears, while the other does the opposite.
            layoutParts.setVisibility(id == R.id.part_column ? View.VISIBLE : View.GONE);
            layoutEvaluate.setVisibility(id == R.id.comment_column ? View.VISIBLE : View.GONE);
            partColumnTx.setTextColor(getResources().getColor(id == R.id.part_column ? R.color.colorPrimaryRed : R.color.black));
            commentColumnTx.setTextColor(getResources().getColor(id == R.id.comment_column ? R.color.colorPrimaryRed : R.color.black));
            findViewById(R.id.cursor1).setVisibility(id == R.id.part_column ? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.cursor2).setVisibility(id == R.id.comment_column ? View.VISIBLE : View.INVISIBLE);
        } else if ((id == R.id.ppt_prev || id == R.id.ppt_next) && info != null) {
            int next = id == R.id.ppt_next ? pptIndex + 1 : pptIndex - 1;
            // Presses that would leave pages 1 to size are ignored.
            if (next >= 1 && next <= info.getConfig().getPPT().size()) {
                pptIndex = next;
                showPpt();
            }
        } else if (id == R.id.exam_submit) {
            submitExam();
        } else if (id == R.id.thumbs_up && info != null) {
            thumbsUp.toggle(String.valueOf(courseId));
        } else if (id == R.id.evaluate_send) {
            String comment = evaluateEt.getText().toString().trim();
            // Input that is empty after trimming is rejected before any request.
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showShortToast("请输入评论内容");
                return;
            }
            presenter.sendCourseEva(comment, String.valueOf(courseId), String.valueOf(evaluateScore));
        }
    }

    @Override
    public void loadCourseError(int errorCode) {
        // 401 shows the logged-out dialog and keeps the screen; any other code closes it after a
        // toast.
        if (errorCode == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        } else {
            ToastUtils.showLongToast("课程加载失败");
            finish();
        }
    }

    @Override
    public void onUploadNodeSuccess(String partName, UpLoadCallInfo upLoadCallInfo) {
        // An empty name from a position upload is not in the list, so nothing is marked done.
        int position = partNames.indexOf(partName);
        if (position >= 0) {
            partDone.set(position, true);
            showParts();
        }
    }

    @Override
    public void onUploadNodeFail(String partName) {
        // A position upload has an empty part name, so its toast shows only the suffix.
        ToastUtils.showShortToast(partName + "进度提交失败");
    }

    @Override
    public void loadEvaluateList(CourseEvaInfo evaInfo) {
        // A null list becomes empty so showEvaluates and the row lookups do not see null.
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
        // The input is cleared and the list reloaded, which also refreshes the score and count.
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
        // 评分和条数随列表重新取
        presenter.getEvaluateList(courseId, "", 1, 20);
    }

    @Override
    public void deleteCommentFail() {
        ToastUtils.showShortToast("删除失败");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing sends the unfinished part's position; playingPart is left as it is, so the next
        // pause or part change sends it again.
        uploadPosition();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity is torn down.
        videoControlView.videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void setPresenter(NewPlayContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
