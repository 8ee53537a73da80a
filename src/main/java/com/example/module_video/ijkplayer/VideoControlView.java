/*
 * Combines a MediaVideoView with its own controls and acts as its PlayerListener. start loads a
 * URL and requests playback; player callbacks then switch the loading spinner, play button, seek
 * bar and control bars. A one-second ticker on the Handler refreshes the seek bar and counts
 * played time, and progress goes to PlayVideoPresenter after 30 s of play, on a pause from the
 * button and on completion, as either a chapter or a whole-course report depending on the course
 * type. setUpdateSigleTime must run first, because reportProgress does nothing without a presenter
 * and a course id.
 */
package com.example.module_video.ijkplayer;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.NodeBean;
import com.example.module.common.bean.OnlineUrlBean;
import com.example.module_video.R;
import com.example.module_video.adapter.OnLineUrlAdapter;
import com.example.module_video.callback.ChnnelCallBack;
import com.example.module_video.listener.ChangeQuqlityBtnClickListener;
import com.example.module_video.presenter.PlayVideoPresenter;
import com.example.module_video.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 课程播放器：画面、加载圈、播放/暂停、进度条、标题和清晰度列表。
 * 播放中每 30 秒、暂停和播完时通过 PlayVideoPresenter 上报进度。
 */
public class VideoControlView extends FrameLayout implements MediaVideoView.PlayerListener {

    /** 刷新进度条的间隔 */
    private static final int TICK = 1000;
    /** 每播放 30 秒上报一次进度 */
    private static final int REPORT_INTERVAL = 30 * 1000;
    /** 播放中控制栏 5 秒后隐藏 */
    private static final int HIDE_DELAY = 5000;

    /**
     * These child views are public fields, so hosting screens can reach them directly.
     */
    public MediaVideoView videoView;
    public ProgressBar progressBar;
    public ImageView videoPlayImg;
    public TextView videoPauseBtn;
    public SeekBar videoSeekBar;
    public TextView videoControl_title;

    private View topBar, bottomBar;
    private TextView currentTimeTv, totalTimeTv, qualityBtn;
    private ListView qualityListView;
    private OnLineUrlAdapter onLineUrlAdapter;
    private List<OnlineUrlBean> onlineUrls = new ArrayList<>();

    private ChangeQuqlityBtnClickListener changeQualityListener;
    private ChnnelCallBack.VideoCompelteInterface compelteListener;

    // 进度上报
    private CourseInfoBean courseInfo;
    private PlayVideoPresenter presenter;
    private String courseType;
    private String courseId;
    private NodeBean node;
    /**
     * Milliseconds of playback counted by the ticker since the last report; every report and every
     * start reset it.
     */
    private int playedSinceReport;
    /**
     * True while the user drags the seek bar, so ticks do not pull the thumb away from the finger.
     */
    private boolean seekBarTracking;

    private final Handler handler = new Handler();

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Only ticks while playing add to the count, in 1000 ms steps, so the thirtieth
            // playing tick triggers reportProgress.
            if (videoView.isPlaying()) {
                playedSinceReport += TICK;
                if (playedSinceReport >= REPORT_INTERVAL) {
                    reportProgress();
                }
            }
            // The ticker reposts itself; start, onPlayStateChanged, completion, error and detach
            // remove it to end the loop.
            handler.postDelayed(this, TICK);
        }
    };

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            topBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
            qualityListView.setVisibility(GONE);
        }
    };

    public VideoControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFF000000);
        LayoutInflater.from(context).inflate(R.layout.view_video_control, this, true);
        videoView = findViewById(R.id.video_surface);
        progressBar = findViewById(R.id.video_loading);
        videoPlayImg = findViewById(R.id.video_play_img);
        videoPauseBtn = findViewById(R.id.video_pause_btn);
        videoSeekBar = findViewById(R.id.video_seekbar);
        videoControl_title = findViewById(R.id.video_title);
        topBar = findViewById(R.id.video_top_bar);
        bottomBar = findViewById(R.id.video_bottom_bar);
        currentTimeTv = findViewById(R.id.video_current_time);
        totalTimeTv = findViewById(R.id.video_total_time);
        qualityBtn = findViewById(R.id.video_quality_btn);
        qualityListView = findViewById(R.id.video_quality_list);

        onLineUrlAdapter = new OnLineUrlAdapter(context, onlineUrls);
        qualityListView.setAdapter(onLineUrlAdapter);
        // The video view sends its prepare, play-state, buffering, completion and error events to
        // this class.
        videoView.setPlayerListener(this);

        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点画面显示/隐藏控制栏
                if (bottomBar.getVisibility() == VISIBLE) {
                    // Runs the hide task directly, so the quality list closes along with both
                    // bars.
                    hideControls.run();
                } else {
                    showControls();
                }
            }
        });
        videoPlayImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayVideo();
            }
        });
        videoPauseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    // A pause from this button reports at once, while a pause from anywhere else
                    // only updates the button.
                    reportProgress();
                } else {
                    startPlayVideo();
                }
            }
        });
        qualityBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qualityListView.setVisibility(qualityListView.getVisibility() == VISIBLE ? GONE : VISIBLE);
                // showControls also restarts the auto-hide timer, so while playing the list stays
                // visible for another five seconds.
                showControls();
            }
        });
        qualityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                qualityListView.setVisibility(GONE);
                if (changeQualityListener != null) {
                    // This view does not switch streams itself; it only passes the chosen entry to
                    // the listener.
                    changeQualityListener.onChangeQualityClick(onlineUrls.get(position));
                }
            }
        });
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the time label both while the user drags and when ticks move the bar.
                currentTimeTv.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBarTracking = true;
                handler.removeCallbacks(hideControls);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBarTracking = false;
                // The seek is sent only when the drag ends, so the player does not get one seek
                // per drag step.
                videoView.seekTo(seekBar.getProgress());
                showControls();
            }
        });
    }

    public void setChangeQualityClick(ChangeQuqlityBtnClickListener listener) {
        changeQualityListener = listener;
    }

    public void setVideoCompelteListener(ChnnelCallBack.VideoCompelteInterface listener) {
        compelteListener = listener;
    }

    /**
     * 打开地址并播放。environmentUrl 是课程的运行环境地址，直接播放用不到
     */
    public void start(String url, String environmentUrl, String courseType) {
        this.courseType = courseType;
        playedSinceReport = 0;
        // Stops the previous video's ticker; it starts again when the new video reports playing.
        handler.removeCallbacks(ticker);
        progressBar.setVisibility(VISIBLE);
        videoPlayImg.setVisibility(GONE);
        qualityListView.setVisibility(GONE);
        videoSeekBar.setProgress(0);
        // The max stays 0 until onPrepared supplies the duration, so the thumb stays at the start.
        videoSeekBar.setMax(0);
        currentTimeTv.setText(formatTime(0));
        totalTimeTv.setText(formatTime(0));
        videoView.setVideoPath(url);
        // Called right after setVideoPath, so the play request is deferred until the player is
        // prepared.
        videoView.start();
    }

    public void seekTo(int ms) {
        videoView.seekTo(ms);
        updateProgress();
    }

    /**
     * 继续播放（暂停后、流量提醒确认后）
     */
    public void startPlayVideo() {
        videoPlayImg.setVisibility(GONE);
        // If an error has released the player, this only records a pending play request.
        videoView.start();
    }

    /**
     * 设置进度上报。Mp4/Mp3 等整课视频用 uploadTimeNode 上报播放位置；
     * 给了章节 node 的章节课（JYScorm/Scorm/JYAicc）用 postUserStudyData 上报该章节。
     * 同时用课程的在线地址列表填清晰度列表。
     */
    public void setUpdateSigleTime(CourseInfoBean info, PlayVideoPresenter presenter, String courseType,
                                   String courseName, String courseId, NodeBean node) {
        this.courseInfo = info;
        this.presenter = presenter;
        this.courseType = courseType;
        this.courseId = courseId;
        this.node = node;
        if (!TextUtils.isEmpty(courseName)) {
            videoControl_title.setText(courseName);
        }
        onlineUrls.clear();
        // A null info or a null URL list leaves the list empty and hides the quality button.
        if (info != null && info.getOnlineUrls() != null) {
            onlineUrls.addAll(info.getOnlineUrls());
        }
        onLineUrlAdapter.changeDataAdapter(onlineUrls);
        qualityBtn.setVisibility(onlineUrls.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * 横屏：占满父布局
     */
    public void setFullScreen() {
        // This needs the view to already have layout params from its parent, since the existing
        // params object is edited in place.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);
    }

    /**
     * 竖屏：恢复竖屏时量到的高度（0 表示没量过，不改）
     */
    public void setNormalScreen(int portraitHeight) {
        if (portraitHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = portraitHeight;
        setLayoutParams(lp);
    }

    private void reportProgress() {
        // The counter is reset even when nothing gets sent, so the 30 s count restarts after every
        // attempt.
        playedSinceReport = 0;
        if (presenter == null || courseId == null) {
            return;
        }
        int ms = videoView.getCurrentPosition();
        // A chapter course type reports per chapter only when a node was given; without one it
        // falls back to the whole-course time node report.
        boolean chapterType = "JYScorm".equals(courseType) || "Scorm".equals(courseType) || "JYAicc".equals(courseType);
        if (chapterType && node != null) {
            presenter.postUserStudyData(courseId, node, ms, nodePosition());
        } else {
            // A whole-course report sends the position twice, as an HHmmss string and as
            // milliseconds.
            presenter.uploadTimeNode(timeNode(ms), courseId, ms);
        }
    }

    /**
     * 当前章节在课程章节列表中的序号，找不到为 -1
     */
    private int nodePosition() {
        List<NodeBean> nodes = courseInfo == null ? null : courseInfo.getNodeList();
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            // Ids are compared with TextUtils.equals, which treats two null ids as equal.
            if (TextUtils.equals(nodes.get(i).getNodeId(), node.getNodeId())) {
                return i;
            }
        }
        return -1;
    }

    private void updateProgress() {
        if (seekBarTracking) {
            return;
        }
        // The seek bar works in milliseconds, because onPrepared sets its max to the duration.
        videoSeekBar.setProgress(videoView.getCurrentPosition());
    }

    private void showControls() {
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
        handler.removeCallbacks(hideControls);
        // Controls hide on their own only while playing; when paused or finished they stay on
        // screen.
        if (videoView.isPlaying()) {
            handler.postDelayed(hideControls, HIDE_DELAY);
        }
    }

    @Override
    public void onPrepared(int duration) {
        progressBar.setVisibility(GONE);
        videoSeekBar.setMax(duration);
        totalTimeTv.setText(formatTime(duration));
        updateProgress();
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        videoPauseBtn.setText(playing ? "暂停" : "播放");
        videoPlayImg.setVisibility(playing ? GONE : VISIBLE);
        // The old ticker is always removed first, so repeated state changes never stack two
        // tickers.
        handler.removeCallbacks(ticker);
        if (playing) {
            handler.postDelayed(ticker, TICK);
        }
        updateProgress();
        showControls();
    }

    @Override
    public void onBuffering(boolean buffering) {
        progressBar.setVisibility(buffering ? VISIBLE : GONE);
    }

    @Override
    public void onCompletion() {
        handler.removeCallbacks(ticker);
        int duration = videoView.getDuration();
        // Moves the thumb to the end, because the last tick may have stopped short of it.
        videoSeekBar.setProgress(duration);
        videoPauseBtn.setText("播放");
        videoPlayImg.setVisibility(VISIBLE);
        showControls();
        // Progress is reported before the completion listener runs, using the final position.
        reportProgress();
        if (compelteListener != null) {
            // The player stays prepared after completion, so getCurrentPosition still reads from
            // it here.
            compelteListener.VideoCompelteListener(videoView.getCurrentPosition(), duration);
        }
    }

    @Override
    public void onError() {
        // fail has already released the player by the time this runs, so stopping the ticker
        // leaves the bar frozen.
        handler.removeCallbacks(ticker);
        progressBar.setVisibility(GONE);
        videoPauseBtn.setText("播放");
        videoPlayImg.setVisibility(VISIBLE);
        ToastUtil.showToast("视频播放失败");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(ticker);
        handler.removeCallbacks(hideControls);
        // stopPlayback keeps the last position, so getCurrentPosition still returns where playback
        // stopped after detach.
        videoView.stopPlayback();
    }

    /**
     * 进度条上的时间：mm:ss，超过一小时 HH:mm:ss
     */
    private static String formatTime(int ms) {
        // The sub-second part is dropped: 59999 ms shows 00:59, and 3600000 ms shows 01:00:00.
        int s = ms / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * 上报用的 TimeNode：HHmmss，例如 3725000 毫秒为 "010205"
     */
    private static String timeNode(int ms) {
        int s = ms / 1000;
        // Hours are not wrapped, so 90000000 ms (25 h) gives "250000", and past 99 h the string
        // gets longer.
        return String.format(Locale.US, "%02d%02d%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
