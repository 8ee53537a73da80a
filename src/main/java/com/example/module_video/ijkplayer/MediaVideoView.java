/*
 * Wraps one android MediaPlayer per URL and draws it on this SurfaceView. setVideoPath releases
 * any old player, wires up the listeners and prepares asynchronously; until onPrepared runs, start
 * and seekTo only record playWhenPrepared and seekWhenPrepared, which onPrepared applies in
 * seek-then-start order. The surface may appear before or after the player exists, so both
 * setVideoPath and surfaceCreated attach the display. Events go to one PlayerListener, and an
 * error releases the player before onError is reported.
 */
package com.example.module_video.ijkplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 视频画面：在 SurfaceView 上用系统 MediaPlayer 播放一个地址。
 * 准备完成前调用 start / seekTo 只是记下，准备好后再执行（调用方常在 setVideoPath 之后马上 seekTo、start）。
 */
public class MediaVideoView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * 播放状态回调，由 VideoControlView 接收
     */
    public interface PlayerListener {
        void onPrepared(int duration);

        void onPlayStateChanged(boolean playing);

        void onBuffering(boolean buffering);

        void onCompletion();

        void onError();
    }

    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private PlayerListener listener;
    /**
     * True only between onPrepared and the next release; every player call that needs a prepared
     * state is guarded by it.
     */
    private boolean prepared;
    /**
     * Set by start before preparation and cleared by setVideoPath, pause, completion and
     * stopPlayback, so a paused or finished video does not restart on its own.
     */
    private boolean playWhenPrepared;
    /** 准备好后要跳到的位置；播放器停止后保存最后的位置 */
    private int seekWhenPrepared;
    /**
     * These stay zero until the player reports a size, and onMeasure uses plain default sizing
     * until both are positive.
     */
    private int videoWidth, videoHeight;

    public MediaVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 打开地址并异步准备，之前的播放器先释放
     */
    public void setVideoPath(String url) {
        release();
        // Resetting here keeps a position or play request meant for the previous URL from being
        // applied to the new one, so callers must seek after this call.
        seekWhenPrepared = 0;
        playWhenPrepared = false;
        videoWidth = 0;
        videoHeight = 0;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The seek happens before the listener is notified and before starting, so
                // playback and the reported position both begin at the saved point.
                if (seekWhenPrepared > 0) {
                    mp.seekTo(seekWhenPrepared);
                }
                // Clearing this makes getCurrentPosition read from the player from now on.
                seekWhenPrepared = 0;
                if (listener != null) {
                    listener.onPrepared(mp.getDuration());
                }
                if (playWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBuffering(true);
                } else if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBuffering(false);
                }
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playWhenPrepared = false;
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("MediaVideoView", "播放出错 what=" + what + " extra=" + extra);
                // fail releases the player, so prepared becomes false and later start calls only
                // set playWhenPrepared until setVideoPath is called again.
                fail();
                // 返回 true：出错后不再回调 onCompletion
                return true;
            }
        });
        try {
            player.setDataSource(url);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            // prepareAsync returns at once and onPrepared fires later, which is why start and
            // seekTo calls made in the meantime are deferred.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("MediaVideoView", "无法打开 " + url, e);
            // A failure while opening the source takes the same path as a playback error.
            fail();
        }
    }

    private void fail() {
        release();
        if (listener != null) {
            listener.onError();
        }
    }

    public void start() {
        // An unprepared player is never started; the request waits for onPrepared, which calls
        // back into this method.
        if (prepared) {
            player.start();
            if (listener != null) {
                listener.onPlayStateChanged(true);
            }
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onPlayStateChanged(false);
            }
        }
    }

    public void seekTo(int ms) {
        if (prepared) {
            player.seekTo(ms);
        } else {
            seekWhenPrepared = ms;
        }
    }

    public int getCurrentPosition() {
        // Before preparation this returns the pending value, so a deferred seek or the position
        // saved by stopPlayback still reads back.
        return prepared ? player.getCurrentPosition() : seekWhenPrepared;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /**
     * 停止并释放播放器。之后 getCurrentPosition 仍返回停止时的位置（返回键先停止，onPause 再上传进度）
     */
    public void stopPlayback() {
        boolean wasPlaying = isPlaying();
        int position = getCurrentPosition();
        release();
        // Set after release, because release clears prepared, and getCurrentPosition then returns
        // this field.
        seekWhenPrepared = position;
        playWhenPrepared = false;
        // The stop is reported only if playback was running, so listeners do not get a redundant
        // paused event.
        if (wasPlaying && listener != null) {
            listener.onPlayStateChanged(false);
        }
    }

    private void release() {
        // Cleared first, so no getter touches the player once it has been released.
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            // Attaches the display when the surface appears after setVideoPath has already built
            // the player.
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            // 画面没了声音继续
            player.setDisplay(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // 按视频比例缩进可用区域，其余留黑边
        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying compares aspect ratios without division: a 1920x1080 video in
            // 1080x1080 gives 1920*1080 > 1080*1080, so the width stays 1080 and the height
            // becomes 1080*1080/1920 = 607.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
