/*
 * Plays a video course. On start, CourseDetailPresenter fetches the course details and the first
 * 20 comments. loadCourseDetail fills the views and resumes at the last-studied node and position
 * through VideoControlView. Clicks on a node or a quality restart playback, and play and url
 * decide which address is used. The field playing records the current node, so onPause can upload
 * progress per node (or for the whole course through an HHmmss time), and downCourse can pick the
 * file to save. While the screen is resumed, PlayVideoPresenter checks the login status every
 * minute.
 */
package com.example.module_video.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.example.module.common.bean.NodeBean;
import com.example.module.common.bean.OnlineUrlBean;
import com.example.module.common.bean.User;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module_video.R;
import com.example.module_video.adapter.NodeItemAdapter;
import com.example.module_video.bean.CourseEvaluateBean;
import com.example.module_video.callback.ChnnelCallBack;
import com.example.module_video.db.DownCourseIndoDao;
import com.example.module_video.db.NodeSaveDao;
import com.example.module_video.db.NstdcProgressDao;
import com.example.module_video.downmanager.DownFileInfo;
import com.example.module_video.downmanager.DownInfoList;
import com.example.module_video.ijkplayer.VideoControlView;
import com.example.module_video.listener.ChangeQuqlityBtnClickListener;
import com.example.module_video.listener.VideoPlayerContract;
import com.example.module_video.presenter.CourseDetailPresenter;
import com.example.module_video.presenter.PlayVideoPresenter;
import com.example.module_video.widget.CourseThumbsUp;
import com.example.module_video.widget.MyRatingBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * 课程播放：课程详情、章节、清晰度切换、评论、点赞，播放进度上传并保存在本地，定时检查登录状态
 */
@Route(path = "/video/PlayVideoActivity")
public class PlayVideoActivity extends BaseActivity implements VideoPlayerContract.View,
        ChnnelCallBack.CourseDetailCallBack, View.OnClickListener {
    /** 检查登录状态的间隔 */
    private static final long LOGIN_CHECK_INTERVAL = 60000;

    private VideoControlView videoControlView;
    private TextView courseName, teacher, courseProgress, courseDescription;
    private TextView courseDown;
    private View layoutDetail, layoutNodes, layoutEvaluate;
    private NodeItemAdapter nodeItemAdapter;
    private ArrayAdapter<String> evaluateAdapter;
    private EditText evaluateEt;
    private MyRatingBar evaluateRating;
    /**
     * Used as the score when the user sends a comment without touching the rating bar.
     */
    private float evaluateScore = 5;
    private CourseDetailPresenter coursePresenter;
    private PlayVideoPresenter playVideoPresenter;
    private CourseThumbsUp thumbsUp;
    private String courseId;
    /**
     * Null until loadCourseDetail runs; the thumbs-up, download and onPause paths check it before
     * use.
     */
    private CourseInfoBean info;
    /** 正在播放的章节（整课为空）和所选清晰度 */
    private NodeBean playing;
    /**
     * Starts at 0, so before any quality change url() picks the node's address whose quality is 0,
     * or else the node's first address.
     */
    private int quality;
    /**
     * Created while the activity is set up on the main thread, so the checks also run on the main
     * thread.
     */
    private final Handler loginCheckHandler = new Handler();
    /**
     * Reschedules itself after each check; onResume starts the chain and onPause removes the
     * pending run, so checks happen only while the screen is in front.
     */
    private final Runnable loginCheck = new Runnable() {
        @Override
        public void run() {
            playVideoPresenter.CheckLoginStatus();
            loginCheckHandler.postDelayed(this, LOGIN_CHECK_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_series);
        // COURSE_ID is required and must be a whole number, because it is parsed with
        // Integer.parseInt below.
        courseId = getIntent().getCharSequenceExtra("COURSE_ID").toString();
        initViews();
        playVideoPresenter = new PlayVideoPresenter(this, this, new NstdcProgressDao(), new NodeSaveDao());
        coursePresenter = new CourseDetailPresenter(this, this);
        // The detail request and the first page of 20 comments are sent together, and each arrives
        // through its own callback.
        coursePresenter.getCouseDetailRequest(Integer.parseInt(courseId));
        coursePresenter.getEvaluateList(Integer.parseInt(courseId), "", 1, 20);
    }

    private void initViews() {
        videoControlView = findViewById(R.id.common_videoView);
        courseName = findViewById(R.id.courseName);
        teacher = findViewById(R.id.teacher);
        courseProgress = findViewById(R.id.course_progress);
        courseDescription = findViewById(R.id.course_description);
        thumbsUp = new CourseThumbsUp((ImageView) findViewById(R.id.thumbsImg), (TextView) findViewById(R.id.thumbsTV));
        courseDown = findViewById(R.id.course_down);
        courseDown.setText("下载");
        layoutDetail = findViewById(R.id.layout_detail);
        layoutNodes = findViewById(R.id.layout_nodelv);
        layoutEvaluate = findViewById(R.id.layout_evaluate);
        evaluateEt = findViewById(R.id.evaluate_et);
        evaluateRating = findViewById(R.id.evaluate_rating);
        // Keeps the shown stars equal to the default score of 5.
        evaluateRating.setStar(evaluateScore);
        evaluateRating.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                evaluateScore = ratingCount;
            }
        });
        // One listener serves the tabs, thumbs-up, send and download buttons; onClick tells them
        // apart by view id.
        for (int id : new int[]{R.id.detail_column, R.id.nodeview_column, R.id.comment_column, R.id.thumbs_up, R.id.evaluate_send, R.id.course_down}) {
            findViewById(id).setOnClickListener(this);
        }
        nodeItemAdapter = new NodeItemAdapter(this);
        ListView nodeList = findViewById(R.id.node_list);
        nodeList.setAdapter(nodeItemAdapter);
        nodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 播放所选章节，进度按这一章上传
                nodeItemAdapter.selected(position);
                // A node chosen by hand always starts from its beginning.
                play(nodeItemAdapter.getItem(position), 0);
            }
        });
        evaluateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.evaluate_list)).setAdapter(evaluateAdapter);
        videoControlView.setChangeQualityClick(new ChangeQuqlityBtnClickListener() {
            @Override
            public void onChangeQualityClick(OnlineUrlBean onlineUrlBean) {
                // 换清晰度从当前位置接着播放，之后点的章节也用这个清晰度
                quality = onlineUrlBean.getQuality();
                // The position is read before start replaces the source, so playback can resume at
                // the same point.
                int current = videoControlView.videoView.getCurrentPosition();
                // The chosen address is used directly, while quality keeps the choice so url()
                // uses it for nodes played later.
                videoControlView.start(onlineUrlBean.getUrl(), info.getEnvironmentUrl(), info.getCourseType());
                videoControlView.seekTo(current);
                videoControlView.videoView.start();
            }
        });
    }

    @Override
    public void loadCourseDetail(CourseInfoBean courseInfo) {
        info = courseInfo;
        courseName.setText(info.getCourseName());
        teacher.setText("讲师: " + info.getTeacherName());
        courseProgress.setText(info.getBrowseScore());
        courseDescription.setText(info.getDescription());
        videoControlView.videoControl_title.setText(info.getCourseName());
        thumbsUp.show(info.isThumbsUp(), info.getThumbsUpCount());
        // An empty average shows 0; a non-numeric value makes parseFloat throw.
        float score = TextUtils.isEmpty(info.getAvgScore()) ? 0 : Float.parseFloat(info.getAvgScore());
        ((MyRatingBar) findViewById(R.id.course_RatingBar)).setStar(score);
        ((TextView) findViewById(R.id.course_score)).setText(score + "分");
        ((TextView) findViewById(R.id.course_count)).setText(info.getUserCount() + "人学过");
        ((TextView) findViewById(R.id.Course_classify)).setText(info.getChannelName());
        // Whole credits get a decimal: "2" shows "2.0分", "2.5" shows "2.5分" and an empty value
        // shows "0.0分".
        String credit = TextUtils.isEmpty(info.getCredit()) ? "0" : info.getCredit();
        ((TextView) findViewById(R.id.course_credit)).setText(credit + (credit.contains(".") ? "分" : ".0分"));
        ((TextView) findViewById(R.id.Course_Duration)).setText(info.getDuration() + "分钟");
        // The download button is hidden when the course has no address of its own, even if its
        // nodes have addresses.
        courseDown.setVisibility(TextUtils.isEmpty(info.getOnlineUrl()) ? View.GONE : View.VISIBLE);
        if (info.getNodeList() != null) {
            nodeItemAdapter.setData(info.getNodeList());
        }
        // 章节课从上次学的章节（没有时第一章）接着播放
        NodeBean resumed = null;
        // Node 0 is selected first, and then any node whose id matches LastNodeId takes over. If
        // that is node 3, then selected(0) and selected(3) both run and node 3 resumes; with no
        // match node 0 resumes, and with no nodes resumed stays null and the whole course plays.
        for (int i = 0; info.getNodeList() != null && i < info.getNodeList().size(); i++) {
            if (i == 0 || TextUtils.equals(info.getNodeList().get(i).getNodeId(), info.getLastNodeId())) {
                nodeItemAdapter.selected(i);
                resumed = info.getNodeList().get(i);
            }
        }
        // The saved position is applied to whichever node resumes, including node 0 chosen as the
        // fallback.
        play(resumed, lastLocation());
    }

    /** 上次播放到的位置（秒，可带小数），毫秒 */
    private int lastLocation() {
        String location = info.getLastLocation();
        if (TextUtils.isEmpty(location)) {
            return 0;
        }
        // Seconds to milliseconds: "12.5" gives 12500; a non-numeric value throws.
        return (int) (Float.parseFloat(location) * 1000);
    }

    /** 从 position 毫秒处播放课程，node 为章节类课程正在学的章节 */
    private void play(NodeBean node, int position) {
        // Recorded before starting, so onPause and downCourse act on the node that is actually
        // playing.
        playing = node;
        if (node != null && node.getOnlineUrls() != null) {
            // 清晰度列表换成这一章的地址
            info.setOnlineUrls(node.getOnlineUrls());
        }
        videoControlView.start(url(node), info.getEnvironmentUrl(), info.getCourseType());
        videoControlView.seekTo(position);
        videoControlView.setUpdateSigleTime(info, playVideoPresenter, info.getCourseType(), info.getCourseName(), courseId, node);
    }

    /** 章节 node 在所选清晰度的地址（没有这一清晰度时用它的第一个），整课为课程的地址 */
    private String url(NodeBean node) {
        // Falls back to the course address for a whole-course play or a node without addresses.
        if (node == null || node.getOnlineUrls() == null || node.getOnlineUrls().isEmpty()) {
            return info.getOnlineUrl();
        }
        for (OnlineUrlBean url : node.getOnlineUrls()) {
            if (url.getQuality() == quality) {
                return url.getUrl();
            }
        }
        // With quality 2 and a node that only has qualities 0 and 1, this returns the node's first
        // address.
        return node.getOnlineUrls().get(0).getUrl();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Exactly one tab is red with a visible cursor. The other cursors become INVISIBLE and
        // keep their space, while the content panels that are not chosen are set to GONE.
        if (id == R.id.detail_column || id == R.id.nodeview_column || id == R.id.comment_column) {
            // 点中的页签标红并显示下划线
            int[][] tabs = {{R.id.detail_column, R.id.detail_column_tx, R.id.cursor1},
                    {R.id.nodeview_column, R.id.nodeview_column_tx, R.id.cursor2}, {R.id.comment_column, R.id.comment_column_tx, R.id.cursor3}};
            for (int[] tab : tabs) {
                ((TextView) findViewById(tab[1])).setTextColor(getResources().getColor(tab[0] == id ? R.color.colorPrimaryRed : R.color.black));
                findViewById(tab[2]).setVisibility(tab[0] == id ? View.VISIBLE : View.INVISIBLE);
            }
            layoutDetail.setVisibility(id == R.id.detail_column ? View.VISIBLE : View.GONE);
            layoutNodes.setVisibility(id == R.id.nodeview_column ? View.VISIBLE : View.GONE);
            layoutEvaluate.setVisibility(id == R.id.comment_column ? View.VISIBLE : View.GONE);
        } else if (id == R.id.thumbs_up && info != null) {
            thumbsUp.toggle(courseId);
        } else if (id == R.id.evaluate_send) {
            String comment = evaluateEt.getText().toString().trim();
            // A comment that is empty after trimming is stopped here, and no request is sent.
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showShortToast("请输入评论内容");
                return;
            }
            // The score is sent as text, so the default 5 becomes "5.0".
            coursePresenter.sendCourseEva(comment, courseId, String.valueOf(evaluateScore));
        } else if (id == R.id.course_down && info != null) {
            downCourse();
        }
    }

    /** 把课程的视频（章节课为正在播放的章节的）下载到应用的文件目录，记入离线下载 */
    private void downCourse() {
        DownCourseIndoDao downCourseIndoDao = new DownCourseIndoDao();
        // One offline record per course; a second tap only shows a message.
        if (downCourseIndoDao.findCourseInfo(courseId) != null) {
            ToastUtils.showShortToast("已在离线下载中");
            return;
        }
        // The file comes from the playing node in the chosen quality, or from the course address
        // when playing is null.
        String url = url(playing);
        // Saved under the app's files directory: an address ending in a.mp4 for course 106 goes to
        // down/106/a.mp4.
        File file = new File(getFilesDir(), "down/" + courseId + "/" + Uri.parse(url).getLastPathSegment());
        DownFileInfo downFile = new DownFileInfo(url, file.getPath());
        // The record is stored before the download starts, so the duplicate check above sees it on
        // the next tap.
        downCourseIndoDao.insertDownCoureseInfo(User.getInstance().getUserId(), courseId, info, Collections.singletonList(downFile));
        DownInfoList.download(courseId, downFile);
        ToastUtils.showShortToast("已加入离线下载");
    }

    @Override
    public void loadEvaluateList(List<CourseEvaluateBean> evaluateBeanList) {
        // The adapter is cleared so each load replaces the list instead of adding to it.
        evaluateAdapter.clear();
        for (CourseEvaluateBean evaluate : evaluateBeanList) {
            // Each row reads as user name, score, then text, for example "Li（4.5分）：good".
            evaluateAdapter.add(evaluate.getUserName() + "（" + evaluate.getScore() + "分）：" + evaluate.getContent());
        }
    }

    @Override
    public void onSendCourseEvaSuccess() {
        evaluateEt.setText("");
        // Reloads the first 20 comments, so the new one shows if it falls on that first page.
        coursePresenter.getEvaluateList(Integer.parseInt(courseId), "", 1, 20);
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
    public void onResume() {
        super.onResume();
        // The first check runs right away on resume, and then once every minute.
        loginCheckHandler.post(loginCheck);
    }

    @Override
    protected void onPause() {
        super.onPause();
        loginCheckHandler.removeCallbacks(loginCheck);
        // Nothing is uploaded before the details arrive; the position is in milliseconds.
        if (info != null) {
            int ms = videoControlView.videoView.getCurrentPosition();
            if (playing != null) {
                // 章节课的进度记在正在播放的章节上
                playVideoPresenter.postUserStudyData(courseId, playing, ms, nodeItemAdapter.getNodeList().indexOf(playing));
            } else {
                // A whole-course play sends the position both as HHmmss text and in milliseconds.
                playVideoPresenter.uploadTimeNode(videoTime(ms), courseId, ms);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped so the player does not outlive the screen.
        videoControlView.videoView.stopPlayback();
        super.onDestroy();
    }

    /** 播放位置转为 HHmmss */
    private static String videoTime(int ms) {
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        // GMT keeps the local offset out, so the value is read as a duration: 3723000 ms gives
        // "010323". Times of a day or more wrap around, so 25 hours gives "010000".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(ms);
    }

    @Override
    public void onCourseDetail(CourseInfoBean courseInfoBean) {
    }

    @Override
    public void onCourseError(int code, String message) {
        ToastUtils.showLongToast(message);
        finish();
    }

    @Override
    public boolean isActive() {
        // Reports false once finish has been called, so a presenter that checks it can skip
        // updates to a closing screen.
        return !isFinishing();
    }

    @Override
    public void onLoginStatusError() {
        DialogShowUtils.showLoginOutDialog(this);
    }

    @Override
    public void onUploadNodeSuccess() {
    }

    @Override
    public void onLoginOut() {
        DialogShowUtils.showLoginOutDialog(this);
    }

    @Override
    public void setPresenter(VideoPlayerContract.Presenter presenter) {
    }
}
