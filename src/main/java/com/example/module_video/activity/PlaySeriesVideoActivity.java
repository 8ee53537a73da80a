/*
 * Plays the courses of one series (channel) one at a time and lets the user switch between them.
 * onCreate builds the views, then asks SeriesVideoPresenter for the series list. onSeriesList
 * fills nodeList and the list adapter, then requests the last course's detail from
 * PlayVideoPresenter. onCourseDetail stores it in info, refreshes the thumbs-up widget and starts
 * playback through VideoControlView, first asking for confirmation on some network states.
 * Position is uploaded as an HHmmss string on pause and on completion, while a background thread
 * checks login status every minute as long as Activity_Survive is true.
 */
package com.example.module_video.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.base.BaseApplication;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.NodeBean;
import com.example.module.common.bean.OnlineUrlBean;
import com.example.module.common.bean.User;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.NetworkStatus;
import com.example.module.common.utils.ToastUtils;
import com.example.module_video.R;
import com.example.module_video.adapter.NodeItemAdapter;
import com.example.module_video.callback.ChnnelCallBack;
import com.example.module_video.callback.GetSeriesListCallBack;
import com.example.module_video.contract.ThumbsUpContract;
import com.example.module_video.db.DownCourseIndoDao;
import com.example.module_video.db.DownFileDao;
import com.example.module_video.db.DownFinishCourseDao;
import com.example.module_video.db.NodeProgressDao;
import com.example.module_video.db.NodeSaveDao;
import com.example.module_video.db.NstdcProgressDao;
import com.example.module_video.downmanager.DownInfoList;
import com.example.module_video.ijkplayer.VideoControlView;
import com.example.module_video.listener.ChangeQuqlityBtnClickListener;
import com.example.module_video.presenter.PlayVideoPresenter;
import com.example.module_video.presenter.SeriesVideoPresenter;
import com.example.module_video.presenter.ThumbsUpPresenter;
import com.example.module_video.utils.ToastUtil;
import com.example.module_video.widget.MyRatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback.Cancelable;
import org.xutils.x;

/**
 * ARouter opens this screen by this path; the caller passes the CHANNEL_ID, CHANNELBASETYPE and
 * ISAUDIO extras that initdata reads.
 */
@Route(path = "/video/PlaySeriesVideoActivity")
public class PlaySeriesVideoActivity extends Activity implements View.OnClickListener, ChnnelCallBack.CourseDetailCallBack, GetSeriesListCallBack, ThumbsUpContract.View {
    AlertDialog alertDialog1;
    private VideoControlView videoControlView;
    private TextView comment_column_tx, nodeview_column_tx, detail_column_tx;
    private LinearLayout detail_column, nodeview_column, comment_column;
    private ImageView cursor1, cursor2, cursor3;
    private ScrollView layout_detail;
    private LinearLayout layout_nodelv, menu;
    private LinearLayout layout_evaluate;
    private TextView courseName, course_score, course_count, teacher;
    private TextView course_classify, course_credit, course_duration, course_progress, course_description;
    private Button course_down;
    private MyRatingBar course_ratingBar;
    private NodeItemAdapter nodeItemAdapter;
    private PlayVideoPresenter playVideoPresenter;
    private ThumbsUpPresenter thumbsUpPresenter;
    private String currentCourseId;
    private DownFinishCourseDao downFinishDao;
    private DownCourseIndoDao downCourseIndoDao;
    private DownFileDao downFileDao;
    private DownFinishCourseDao downFinishCourseDao;
    private SeriesVideoPresenter seriesVideoPresenter;
    private NstdcProgressDao nstdcProgressDao;
    private NodeProgressDao nodeProgressDao;
    private NodeSaveDao nodeSaveDao;
    private LinearLayout thumbs_up;
    private ImageView thumbsImg;
    private TextView thumbsTV;
    /**
     * Message code that videoHandler reacts to by pausing playback and asking the user to
     * continue.
     */
    private final int MP4_VIDEO_REMINDE = 2000;
    private ListView node_listview;
    /**
     * Prefix joined to media URLs that come back without an http scheme, both in playVideo and
     * when the quality changes.
     */
    private String uriHead = "http://www.learning-portal.example/";
    /**
     * Stays null until the first non-null onCourseDetail; onPause and the thumbs-up branch of
     * onClick check it before use.
     */
    private CourseInfoBean info = null;
    /**
     * While false, tapping the node already in play is refused with a toast; each accepted tap
     * resets it to false.
     */
    private boolean auto = false;
    /**
     * Portrait height of the video view, captured once on the first switch to landscape and handed
     * back to setNormalScreen when returning to portrait.
     */
    private int hight = 0;
    /**
     * Index into nodeList of the node being played. -1 means none has loaded yet. It is set by a
     * list tap, by the next-node button and when a course's detail loads.
     */
    private int nodePosition = -1;
    private int intentPosition = -1;
    private List<NodeBean> nodeList = new ArrayList<>();
    /**
     * True only while the comment tab is selected; onConfigurationChanged reads it when returning
     * to portrait.
     */
    private boolean showComment = false;
    /**
     * Seeded from the loaded course detail, then moved by one in onSuccessCreat and
     * onSuccessCancle, so the label changes without a reload.
     */
    private int thumbsUpCount = 0;
    private boolean isAudio = false;
    /**
     * Handed to AlertDialogUtils for the 401 prompt and dismissed in onDestroy if set.
     */
    private AlertDialog alertDialog;//401弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown, so long videos are not cut
        // off by the screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_video_series);
        // Initialises xUtils with the application object before initview and initdata run.
        x.Ext.init(BaseApplication.getIns());
        // initview must run first because initdata attaches the adapter and listeners to views it
        // looks up.
        initview();
        initdata();
    }

    private void initview() {
        videoControlView = findViewById(R.id.common_videoView);
        detail_column = findViewById(R.id.detail_column);
        nodeview_column = findViewById(R.id.nodeview_column);
        comment_column = findViewById(R.id.comment_column);
        // The comment tab starts hidden, so only the detail and node tabs can be tapped.
        comment_column.setVisibility(View.GONE);
        comment_column_tx = findViewById(R.id.comment_column_tx);
        nodeview_column_tx = findViewById(R.id.nodeview_column_tx);
        detail_column_tx = findViewById(R.id.detail_column_tx);
        cursor1 = findViewById(R.id.cursor1);
        cursor2 = findViewById(R.id.cursor2);
        cursor3 = findViewById(R.id.cursor3);
        layout_detail = findViewById(R.id.layout_detail);
        layout_nodelv = findViewById(R.id.layout_nodelv);
        layout_evaluate = findViewById(R.id.layout_evaluate);
        courseName = findViewById(R.id.courseName);
        course_ratingBar = findViewById(R.id.course_RatingBar);
        course_score = findViewById(R.id.course_score);
        course_count = findViewById(R.id.course_count);
        teacher = findViewById(R.id.teacher);
        course_classify = findViewById(R.id.Course_classify);
        course_credit = findViewById(R.id.course_credit);
        course_duration = findViewById(R.id.Course_Duration);
        course_progress = findViewById(R.id.course_progress);
        course_description = findViewById(R.id.course_description);
        course_down = findViewById(R.id.course_down);
        thumbs_up = findViewById(R.id.thumbs_up);
        thumbsImg = findViewById(R.id.thumbsImg);
        thumbsTV = findViewById(R.id.thumbsTV);
        // Every tab branch in onClick and both orientation branches also keep the download button
        // gone.
        course_down.setVisibility(View.GONE);
        course_down.setText("下载");
        node_listview = findViewById(R.id.node_list);
        detail_column.setOnClickListener(this);
        nodeview_column.setOnClickListener(this);
        comment_column.setOnClickListener(this);
        course_down.setOnClickListener(this);
        thumbs_up.setOnClickListener(this);
        // Switching quality restarts the stream from the chosen URL, then seeks back to where the
        // old stream was. For example, if the user picks quality 1 at 83000 ms, a toast reads
        // 正在切换高清模式..., the new source starts, and playback seeks to 83000. This needs info to be
        // loaded, because the environment URL and course type come from it.
        videoControlView.setChangeQualityClick(
                new ChangeQuqlityBtnClickListener() {
                    @Override
                    public void onChangeQualityClick(OnlineUrlBean onlineUrlBean) {
                        // The position is read before start() replaces the source, so the seek at
                        // the end can return to it.
                        int current = videoControlView.videoView.getCurrentPosition();
                        String videoQualityName = null;
                        if (onlineUrlBean.getQuality() == 0) {
                            videoQualityName = "普清";
                        } else if (onlineUrlBean.getQuality() == 1) {
                            videoQualityName = "高清";
                        } else if (onlineUrlBean.getQuality() == 2) {
                            videoQualityName = "超清";
                        } else if (onlineUrlBean.getQuality() == 3) {
                            videoQualityName = "1080";
                        }
                        Toast toast = Toast.makeText(PlaySeriesVideoActivity.this, "正在切换" + videoQualityName + "模式...", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP, 0, 280);
                        toast.show();
                        // Absolute URLs are used as they are; relative ones get uriHead in front.
                        if (onlineUrlBean.getUrl().startsWith("http")) {
                            videoControlView.start(onlineUrlBean.getUrl(), info.getEnvironmentUrl(), info.getCourseType());
                        } else {
                            videoControlView.start(uriHead + onlineUrlBean.getUrl(), info.getEnvironmentUrl(), info.getCourseType());
                        }
                        videoControlView.seekTo(current);
                        videoControlView.videoView.start();
                    }
                });
    }

    private void initdata() {
        downCourseIndoDao = new DownCourseIndoDao();
        downFinishDao = new DownFinishCourseDao();
        nstdcProgressDao = new NstdcProgressDao();
        nodeProgressDao = new NodeProgressDao();
        nodeSaveDao = new NodeSaveDao();
        downFileDao = new DownFileDao();
        downFinishCourseDao = new DownFinishCourseDao();
        thumbsUpPresenter = new ThumbsUpPresenter(this);
        playVideoPresenter = new PlayVideoPresenter(this, this, nstdcProgressDao, nodeSaveDao);
        seriesVideoPresenter = new SeriesVideoPresenter(this, this);
        // The channel id and base type only feed the series request; ISAUDIO is stored in isAudio.
        String channelId = getIntent().getStringExtra("CHANNEL_ID");
        String channelBaseType = getIntent().getStringExtra("CHANNELBASETYPE");
        isAudio = getIntent().getBooleanExtra("ISAUDIO", false);
        // The result comes back through onSeriesList, which fills nodeList and then loads the
        // detail of the last course studied.
        seriesVideoPresenter.getSeriesCourseList(channelId, channelBaseType, this);
        nodeItemAdapter = new NodeItemAdapter(this);
        node_listview.setAdapter(nodeItemAdapter);
        /////章节列表点击，播放所选章节
        node_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index maps straight into nodeList, because the adapter was given that
                // same list in onSeriesList.
                videoControlView.progressBar.setVisibility(View.VISIBLE);
                NodeBean nodeBean = nodeList.get(i);
                Log.e("点击", nodeBean.getNodeId() + "");
                if (TextUtils.isEmpty(nodeBean.getNodeId())) {
                    return;
                }
                // Tapping the course already in play leaves playback as it is; the spinner shown
                // above is hidden again.
                if (nodeBean.getNodeId().equals(currentCourseId) && !auto) {
                    ToastUtil.showToast("该课程已经在播放了！");
                    videoControlView.progressBar.setVisibility(View.GONE);
                    return;
                }
                auto = false;
                // The index and highlight are set before the request; onCourseDetail sets them
                // again by matching the returned course id.
                nodePosition = i;
                nodeItemAdapter.selected(i);
                playVideoPresenter.GetCourseDetail(nodeBean.getNodeId());
            }
        });
        init_node_video();

        // The login watcher only starts when NetworkStatus reports a value above 0 and a username
        // is stored.
        if (NetworkStatus.getNetWorkStatus(this) > 0) {
            if (User.getInstance().getUsername() != null)
                new CheckLoginThread(this).start();
        }
    }


    public void init_node_video() {
        // On completion, the Mp4, Scorm and Mp3 types are marked 100%, the seek bar is unlocked
        // and the final position is uploaded. The next-node dialog is then shown for every course
        // type.
        videoControlView.setVideoCompelteListener(new ChnnelCallBack.VideoCompelteInterface() {
            @Override
            public void VideoCompelteListener(int currentPosition, int totalTime) {
                if ("Mp4".equals(info.getCourseType()) || "Scorm".equals(info.getCourseType()) || "Mp3".equals(info.getCourseType())) {
                    course_progress.setText("100%");
                    videoControlView.videoSeekBar.setEnabled(true);
                    int ms = videoControlView.videoView.getCurrentPosition();
                    String videoTime = getVideoTime(ms);
                    // The end position is sent both as an HHmmss string and in raw milliseconds;
                    // for example, 3725000 ms is sent as 010205.
                    playVideoPresenter.uploadTimeNode(videoTime, info.getCourseId(), ms);
                    if (mP4TimerTask != null) {
                        mP4TimerTask.cancel();
                        mP4TimerTask = null;
                    }
                }
                // The dialog cannot be cancelled, so only its confirm button closes it.
                final AlertDialog alertDialog = new AlertDialog.Builder(PlaySeriesVideoActivity.this).create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setContentView(R.layout.dialog_playnextnode);
                TextView dialog_content = window.findViewById(R.id.dialog_content);
                dialog_content.setText("播放下一章节");
                Button btn_confim = window.findViewById(R.id.btn_confim);
                btn_confim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // nodePosition is the node in play (-1 before any loaded). On the last node
                        // the dialog simply closes.
                        if (nodePosition != -1 && nodePosition + 1 < nodeItemAdapter.getCount()) {
                            nodePosition++;
                            videoControlView.progressBar.setVisibility(View.VISIBLE);
                            videoControlView.videoPlayImg.setVisibility(View.GONE);
                            Toast.makeText(PlaySeriesVideoActivity.this, "正在准备下一个章节", Toast.LENGTH_SHORT).show();
                            // With three nodes and nodePosition 1, confirming moves to 2 and
                            // fetches that node's detail; at 2, the check 3 < 3 fails and nothing
                            // loads.
                            playVideoPresenter.GetCourseDetail(nodeList.get(nodePosition).getNodeId());
                        }
                    }
                });
            }
        });
    }


    //////保存章节进度并上传学习数据
    private class NodeSave_UploadThread extends Thread {
        String CourseId;
        NodeBean node;
        int currentPosition;

        public NodeSave_UploadThread(String CourseId, NodeBean node, int currentPosition) {
            this.CourseId = CourseId;
            this.node = node;
            this.currentPosition = currentPosition;
        }

        @Override
        public void run() {
            // A stored value of -1 is treated as no saved row, so a new row is added. Otherwise
            // the larger of the stored and current positions is kept, so saved progress never
            // moves backwards: stored 120000 and current 90000 keeps 120000.
            int findProgress = nodeProgressDao.findNodeProgress(info.getCourseId(), node.getNodeId());
            if (findProgress != -1) {
                int progress;
                if (findProgress > currentPosition) {
                    progress = findProgress;
                } else {
                    progress = currentPosition;
                }
                nodeProgressDao.updateNodeProgress(info.getCourseId(), node.getNodeId(), progress);
            } else {
                nodeProgressDao.addNodeProgress(User.getInstance().getUsername(),
                        info.getCourseId(), node.getNodeId(), currentPosition);
            }
            // Study data is posted with the raw current position, not the kept maximum.
            // nodePosition is read when the thread runs, not when it was built.
            playVideoPresenter.postUserStudyData(CourseId, node, currentPosition, nodePosition);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab branch shows one layout, one cursor and one red title, and hides the other two.
        // The thumbs-up branch only sends the request; the icon and count change in the success
        // callbacks.
        int id = view.getId();
        if (id == R.id.detail_column) {
            showComment = false;
            detail_column_tx.setTextColor(getResources().getColor(R.color.colorPrimaryRed));
            comment_column_tx.setTextColor(getResources().getColor(R.color.black));
            nodeview_column_tx.setTextColor(getResources().getColor(R.color.black));
            layout_detail.setVisibility(View.VISIBLE);
            layout_nodelv.setVisibility(View.GONE);
            layout_evaluate.setVisibility(View.GONE);
            cursor1.setVisibility(View.VISIBLE);
            cursor2.setVisibility(View.GONE);
            cursor3.setVisibility(View.GONE);
            course_down.setVisibility(View.GONE);
        } else if (id == R.id.nodeview_column) {
            showComment = false;
            nodeview_column_tx.setTextColor(getResources().getColor(R.color.colorPrimaryRed));
            comment_column_tx.setTextColor(getResources().getColor(R.color.black));
            detail_column_tx.setTextColor(getResources().getColor(R.color.black));
            layout_nodelv.setVisibility(View.VISIBLE);
            layout_detail.setVisibility(View.GONE);
            layout_evaluate.setVisibility(View.GONE);
            cursor1.setVisibility(View.GONE);
            cursor3.setVisibility(View.GONE);
            cursor2.setVisibility(View.VISIBLE);
            course_down.setVisibility(View.GONE);
        } else if (id == R.id.comment_column) {
            showComment = true;
            comment_column_tx.setTextColor(getResources().getColor(R.color.colorPrimaryRed));
            nodeview_column_tx.setTextColor(getResources().getColor(R.color.black));
            detail_column_tx.setTextColor(getResources().getColor(R.color.black));
            layout_evaluate.setVisibility(View.VISIBLE);
            layout_detail.setVisibility(View.GONE);
            layout_nodelv.setVisibility(View.GONE);
            cursor1.setVisibility(View.GONE);
            cursor3.setVisibility(View.VISIBLE);
            cursor2.setVisibility(View.GONE);
            course_down.setVisibility(View.GONE);
        } else if (id == R.id.thumbs_up && info != null) {
            if (isThumbs) {
                thumbsUpPresenter.getThumbsUpCancle(info.getCourseId(), "Course", "", "取消点赞");
            } else {
                thumbsUpPresenter.getThumbsUpCreat(info.getCourseId(), "Course", "", "点赞");
            }
        }
    }


    ///上一次播放的位置开始
    private void seekAndPeogressUpTime() {
        // lastLocation is seconds as text, maybe with a fraction. The fraction is cut off before
        // converting to milliseconds: 125.7 becomes 125, then 125000 ms. An empty value starts
        // from 0.
        int lastLocation = 0;
        if (!TextUtils.isEmpty(info.getLastLocation()) && !"".equals(info.getLastLocation())) {
            String location = info.getLastLocation();
            if (location.contains(".")) {
                location = location.substring(0, location.indexOf("."));
            }
            lastLocation = Integer.parseInt(location) * 1000;
        }
        videoControlView.videoView.seekTo(lastLocation);
        // Scrubbing is allowed only when the browse score contains 100, so unfinished courses
        // cannot be skipped ahead. A value such as 100% also matches.
        if (info.getBrowseScore() != null && info.getBrowseScore().contains("100")) {
            videoControlView.videoSeekBar.setEnabled(true);
        } else {
            videoControlView.videoSeekBar.setEnabled(false);
        }
        // Hands the course, the presenter and the identifying fields to the control view after the
        // seek.
        videoControlView.setUpdateSigleTime(info, playVideoPresenter, info.getCourseType(), info.getCourseName(), info.getCourseId() + "", null);
    }

    ///播放视频
    public void playVideo(CourseInfoBean info) {
        // currentCourseId is what the list tap compares against to refuse replaying the same
        // course.
        currentCourseId = info.getCourseId();
        String avgScore = info.getAvgScore();
        // avgScore must be numeric text, because parseFloat turns it into the star value for the
        // rating bar.
        float v = Float.parseFloat(avgScore);

        course_score.setText(info.getAvgScore() + "分");
        course_ratingBar.setStar(v);
        course_count.setText(info.getUserCount() + "人学过");
        course_classify.setText(info.getChannelName());
        course_description.setText(info.getDescription());

        courseName.setText(info.getCourseName());
        teacher.setText("讲师: " + info.getTeacherName());
        // Credits are shown with one decimal place: 2 becomes 2.0分, while 2.5 is kept as 2.5分.
        if (info.getCredit().contains(".")) {
            course_credit.setText(info.getCredit() + "分");
        } else {
            course_credit.setText(info.getCredit() + ".0分");
        }
        course_duration.setText(info.getDuration() + "分钟");
        course_progress.setText(info.getBrowseScore());
        videoControlView.videoControl_title.setText(info.getCourseName());

        // Only the Mp4, Scorm and Mp3 course types are started; any other type only shows a toast
        // and leaves the player idle.
        if ("Mp4".equals(info.getCourseType()) || "Scorm".equals(info.getCourseType()) || "Mp3".equals(info.getCourseType())) {
            if (info.getOnlineUrl().contains("http")) {
                videoControlView.start(info.getOnlineUrl(), info.getEnvironmentUrl(), info.getCourseType());
            } else {
                videoControlView.start(uriHead + info.getOnlineUrl(), info.getEnvironmentUrl(), info.getCourseType());
            }
            seekAndPeogressUpTime();
        } else {
            ToastUtil.showToast("视频类型不正确");
        }
    }

    /**
     * Formats elapsed milliseconds as a time of day. SimpleDateFormat applies the default time
     * zone, so the zone's raw offset is subtracted first, giving hours since zero. 3725000 ms
     * formats as 01:02:05, and removing colons and spaces gives 010205. Durations of 24 hours or
     * more wrap around.
     */
    private String getVideoTime(int ms) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String uptime = formatter.format(ms - TimeZone.getDefault().getRawOffset()).replace(":", "").replace(" ", "");
        return uptime;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the position whenever the screen leaves the foreground, but only once a course is
     * loaded and a user is logged in. CheckLoginThread also calls this directly before showing the
     * re-login dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(User.getInstance().getUsername())) {
            return;
        }
        // The position is read before the type check, so non-playable types read it but upload
        // nothing.
        int ms = videoControlView.videoView.getCurrentPosition();
        if ("Mp4".equals(info.getCourseType()) || "Scorm".equals(info.getCourseType()) || "Mp3".equals(info.getCourseType())) {
            String uptime = getVideoTime(ms);
            playVideoPresenter.uploadTimeNode(uptime, info.getCourseId(), ms);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing Activity_Survive ends the login loop at its next check, and stops the posted
        // runnable from showing a dialog on a closed screen.
        super.onDestroy();
        Activity_Survive = false;
        videoControlView.videoView.stopPlayback();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (mP4TimerTask != null) {
            mP4TimerTask.cancel();
            mP4TimerTask = null;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    //////空的计时任务
    class mP4TimerTask extends TimerTask {
        @Override
        public void run() {

        }
    }

    private mP4TimerTask mP4TimerTask;

    ///横竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The portrait height is captured
        // only the first time, before setFullScreen changes the view's size.
        if (newConfig.orientation == 2) {
            if (hight == 0) {
                hight = videoControlView.getMeasuredHeight();
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoControlView.setFullScreen();
            course_down.setVisibility(View.GONE);
            thumbs_up.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            thumbs_up.setVisibility(View.VISIBLE);
            videoControlView.setNormalScreen(hight);
            if (showComment) {
                course_down.setVisibility(View.GONE);
            } else {
                course_down.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In portrait (1), Back stops playback and closes the screen. In landscape (2), it only
        // forces portrait, so the first Back leaves full screen instead of the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int i = getResources().getConfiguration().orientation;
            if (i == 1) {
                videoControlView.videoView.stopPlayback();
                finish();
            } else if (i == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onCourseDetail(CourseInfoBean courseInfo) {
        // Finds the returned course in nodeList by id, to highlight it and update nodePosition. If
        // ids repeat, the last match wins. A null detail skips the loop and shows a failure toast.
        for (int i = 0; courseInfo != null && i < nodeList.size(); i++) {
            if (courseInfo.getCourseId().equals(nodeList.get(i).getNodeId())) {
                nodeItemAdapter.selected(i);
                nodePosition = i;
            }
        }
        if (courseInfo != null) {
            info = courseInfo;
            isThumbs = info.isThumbsUp();
            thumbsUpCount = info.getThumbsUpCount();
            if (isThumbs) {
                thumbsImg.setBackgroundResource(R.mipmap.thumbs_up_chick);
                thumbsTV.setText("点赞" + thumbsUpCount);
                thumbsTV.setTextColor(getResources().getColor(R.color.common_text_red));
            } else {
                thumbsImg.setBackgroundResource(R.mipmap.thumbs_up);
                thumbsTV.setText("点赞" + thumbsUpCount);
                thumbsTV.setTextColor(getResources().getColor(R.color.course_title));
            }
            // A NetworkStatus value of 2, or 0, plays at once; any other positive value first asks
            // through NoWifiAlert.
            if (NetworkStatus.getNetWorkStatus(this) > 0 && (NetworkStatus.getNetWorkStatus(this) != 2)) {
                NoWifiAlert(this);
            } else {
                playVideo(courseInfo);
            }
        } else {
            ToastUtil.showToast("获取课程信息失败");
        }
    }

    @Override
    public void onCourseError(int type, String messsage) {
        // Any course error closes the screen after showing the message.
        ToastUtils.showLongToast(messsage);
        finish();
    }

    public void NoWifiAlert(Context context) {
        // Continue plays info, the detail just stored by onCourseDetail. Declining only closes the
        // dialog, so the video stays unplayed until another node is chosen.
        new AlertDialog.Builder(context).setTitle("警告").setIcon(android.R.drawable.ic_dialog_alert).setMessage("目前网络状态为:数据流量，是否继续播放视频?").setCancelable(false).setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                playVideo(info);
                dialog.dismiss();
            }
        }).setNegativeButton("暂不播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void setPresenter(ThumbsUpContract.Presenter presenter) {
    }

    /// 监控登录状态
    class CheckLoginThread extends Thread {
        private Context context;
        private Handler handler;

        public CheckLoginThread(Context context) {
            this.context = context;
            // The Handler is built in the constructor on the thread that creates this object, the
            // UI thread in initdata, so the posted runnable runs there.
            handler = new Handler();
        }

        @Override
        public void run() {
            // Checks once a minute. It stops on an offline status or when Activity_Survive turns
            // false. An interrupt is printed and the loop simply continues.
            while (Activity_Survive) {
                try {
                    String loginStatus = playVideoPresenter.CheckLoginStatus();
                    if (loginStatus != null && "offline".equals(loginStatus)) {
                        break;
                    }
                    sleep(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // After the loop, the dialog appears only if the screen is still alive, which means
            // the status came back offline.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Activity_Survive) {
                        onPause();
                        showDialog();
                    }
                }
            });
        }
    }

    ///登录失效提示框，跳转登录
    public void showDialog() {
        // Playback stops first. The confirm button cancels every stored download callback, clears
        // the user, opens the login route and closes this screen.
        videoControlView.videoView.stopPlayback();
        final AlertDialog alertDialog = new AlertDialog.Builder(PlaySeriesVideoActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_401);
        Button btn_confim = window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                for (Cancelable callback : DownInfoList.downloadInfoMap.values()) {
                    if (callback != null) callback.cancel();
                }
                User.getInstance().reset();
                ARouter.getInstance().build("/main/LoginActivity").navigation();
                finish();
            }
        });
    }

    //    页面是否在运行
    private boolean Activity_Survive = true;
    private Timer timer;
    private boolean isThumbs;

    /**
     * Runs on the UI thread. It acts only while the video is playing: it pauses through the pause
     * button, so the control view's state follows, then asks whether to continue.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MP4_VIDEO_REMINDE:
                    if (videoControlView.videoView.isPlaying()) {
                        videoControlView.videoPauseBtn.performClick();
                        if (mP4TimerTask != null) {
                            mP4TimerTask.cancel();
                            mP4TimerTask = null;
                        }
                        alertDialog1 = new AlertDialog.Builder(PlaySeriesVideoActivity.this).create();
                        alertDialog1.setCancelable(false);
                        alertDialog1.show();
                        Window window1 = alertDialog1.getWindow();
                        window1.setContentView(R.layout.dialog_playnextnode);
                        Button btn_confim = window1.findViewById(R.id.btn_confim);

                        TextView dialog_content = window1.findViewById(R.id.dialog_content);
                        dialog_content.setText("继续播放");

                        btn_confim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog1.dismiss();
                                // Resumes through the control view, then seeks to the current
                                // position and starts the video view directly.
                                videoControlView.startPlayVideo();
                                int currentPosition = videoControlView.videoView.getCurrentPosition();
                                videoControlView.videoView.seekTo(currentPosition);
                                videoControlView.videoView.start();
                            }
                        });
                    }
                    break;
            }
        }
    };

    @Override
    public void onSeriesList(List<CourseInfoBean> courseInfoList, int lastCourseId) {
        // Entries are appended to nodeList, which is never cleared here, so a second call would
        // add the series again. A course whose browse score contains 100 gets status C.
        for (int i = 0; i < courseInfoList.size(); i++) {
            CourseInfoBean courseInfo = courseInfoList.get(i);
            String name = courseInfo.getCourseName();
            String id = courseInfo.getCourseId();
            String status = "";
            if (courseInfo.getBrowseScore() != null && courseInfo.getBrowseScore().contains("100")) {
                status = "C";
            }
            nodeList.add(new NodeBean(id, name, status));
        }
        nodeItemAdapter.setData(nodeList);
        // lastCourseId is sent as text, so 42 becomes "42"; the resulting detail arrives in
        // onCourseDetail and picks the highlighted row.
        playVideoPresenter.GetCourseDetail(lastCourseId + "");
    }

    @Override
    public void onSuccessCreat(String clickType) {
        // The count changes locally by one instead of being fetched again, so it stays in step
        // with the server only if no one else changes it.
        isThumbs = true;
        thumbsUpCount++;
        thumbsImg.setBackgroundResource(R.mipmap.thumbs_up_chick);
        thumbsTV.setText("点赞" + thumbsUpCount);
        thumbsTV.setTextColor(getResources().getColor(R.color.common_text_red));
        ToastUtils.showShortToast(clickType + "成功");
    }

    @Override
    public void onSuccessCancle(String clickType) {
        isThumbs = false;
        thumbsUpCount--;
        thumbsImg.setBackgroundResource(R.mipmap.thumbs_up);
        thumbsTV.setText("点赞" + thumbsUpCount);
        thumbsTV.setTextColor(getResources().getColor(R.color.course_title));
        ToastUtils.showShortToast(clickType + "成功");
    }

    @Override
    public void onError(int errorCode, String message) {
        // A 401 shows the shared login-expired dialog; any other code only shows its message.
        if (errorCode == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }
}
