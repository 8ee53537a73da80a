/*
 * Robolectric tests of offline course downloads, driven from the main screen through the course
 * player and then the downloads list. Each test gives fake durations to the media URLs the player
 * may open, starts a download with the player's download button, then opens the downloads screen
 * and waits for its single row to reach an expected state. Network loss is staged by pointing the
 * HTTP server property at a closed local port. The first test does this after a finished download,
 * to show playback comes from disk. The second does it before the tap, to produce a failed job.
 */
package com.example.module_video;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.AppTest;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.main.MainActivity;
import com.example.module_video.activity.DownVideoActivity;
import com.example.module_video.activity.PlayVideoActivity;
import com.example.module_video.ijkplayer.VideoControlView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadJobsTest extends AppTest {
    private static final String MEDIA = "http://www.course-platform.example/media/";
    private static final String COURSE = "习近平新时代中国特色社会主义思想概论";

    /** The decoder is a device: tells Robolectric's media player how long the video at this URL or file runs */
    private static void media(String path, int seconds) {
        // MediaInfo takes a duration and a preparation delay in milliseconds, so 600 seconds
        // becomes 600000 ms and the source prepares after 100 ms of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 100));
    }

    /** Opens the chapter course in the course player from the main screen and taps its download button */
    private static void downloadFromPlayer(MainActivity main) throws Exception {
        ARouter.getInstance().build("/video/PlayVideoActivity").withString("COURSE_ID", "104").navigation(main);
        // Robolectric records the intent ARouter started instead of launching it, so the screen is
        // built here from that recorded intent.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, started(PlayVideoActivity.class)).setup().get();
        // The click waits until the download button is visible, so it reaches the screen in the
        // state a user would tap.
        waitFor(() -> player.findViewById(R.id.course_down).getVisibility() == View.VISIBLE);
        player.findViewById(R.id.course_down).performClick();
    }

    /** Opens the offline downloads from the main screen and returns its list */
    private static DownVideoActivity openDownloads(MainActivity main) throws Exception {
        ARouter.getInstance().build("/down/DownVideoActivity").navigation(main);
        return Robolectric.buildActivity(DownVideoActivity.class, started(DownVideoActivity.class)).setup().get();
    }

    /** The first row's state once it reads so */
    private static View rowWithState(ListView list, String state) throws Exception {
        waitFor(() -> {
            layOut(list);
            // The list is laid out on every poll because its rows exist as child views only after
            // layout. The check wants exactly one row whose state begins with the given text, so a
            // caller can match a state that carries more after it.
            return list.getChildCount() == 1 && text(list.getChildAt(0), R.id.down_state).startsWith(state);
        });
        return list.getChildAt(0);
    }

    private static String playing(VideoControlView view) throws Exception {
        // The decoder is a private field named player on the video view, read by reflection; if
        // that field is renamed this throws NoSuchFieldException.
        Field field = view.videoView.getClass().getDeclaredField("player");
        field.setAccessible(true);
        return shadowOf((MediaPlayer) field.get(view.videoView)).getDataSource().toString();
    }

    @Test
    public void aChapterDownloadedInThePlayerIsListedPlaysOfflineAndIsDeleted() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        // Both the course's own media and the chapter 10402 media get a duration, so whichever one
        // the player opens can prepare.
        media(MEDIA + "104/0.mp4", 600);
        media(MEDIA + "104/10402/0.mp4", 600);
        downloadFromPlayer(main);
        waitForToast("已加入离线下载");

        DownVideoActivity downloads = openDownloads(main);
        ListView list = downloads.findViewById(R.id.down_list);
        View row = rowWithState(list, "已下载");
        assertEquals(COURSE, text(row, R.id.down_course_name));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "down/104/0.mp4");
        // The finished download sits in app storage under down/<course id>/ and must hold 16 *
        // 1024 = 16384 bytes.
        assertEquals(16 * 1024, file.length());

        // offline: the setting now names a port where nothing answers
        System.setProperty(OkHttpUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
        // The saved file needs its own duration, because the shadow player looks sources up by
        // their exact path.
        media(file.getPath(), 600);
        list.performItemClick(row, 0, 0);
        VideoControlView view = downloads.findViewById(R.id.down_videoView);
        waitFor(() -> view.videoView.isPlaying());
        // Matching the decoder's source against the local path shows playback reads the file, not
        // the unreachable server.
        assertEquals(DataSource.toDataSource(file.getPath()).toString(), playing(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of looper time must move the position at least 4000 ms, leaving a second of
        // slack for preparing and starting.
        assertTrue(view.videoView.getCurrentPosition() >= 4000);
        assertEquals(COURSE, view.videoControl_title.getText().toString());

        // Deleting must empty the adapter, show the empty view, remove both the file and its
        // course folder, and stop the playback that used it. A fresh downloads screen then
        // confirms the row did not come back.
        row.findViewById(R.id.down_delete).performClick();
        layOut(list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.down_empty).getVisibility());
        assertFalse(file.exists());
        assertFalse(file.getParentFile().exists());
        assertFalse(view.videoView.isPlaying());
        assertEquals(0, ((ListView) openDownloads(main).findViewById(R.id.down_list)).getAdapter().getCount());
    }

    @Test
    public void aFailedDownloadIsListedUnfinishedAndDoesNotPlayAndASecondTapIsRefused() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        media(MEDIA + "104/0.mp4", 600);
        media(MEDIA + "104/10402/0.mp4", 600);
        ARouter.getInstance().build("/video/PlayVideoActivity").withString("COURSE_ID", "104").navigation(main);
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, started(PlayVideoActivity.class)).setup().get();
        waitFor(() -> player.findViewById(R.id.course_down).getVisibility() == View.VISIBLE);
        // the media server goes away before the tap
        System.setProperty(OkHttpUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
        player.findViewById(R.id.course_down).performClick();
        // The first tap fails on the closed port, yet the job is kept, so the second tap is
        // refused as already queued.
        waitForToast("下载失败");
        player.findViewById(R.id.course_down).performClick();
        waitForToast("已在离线下载中");

        DownVideoActivity downloads = openDownloads(main);
        ListView list = downloads.findViewById(R.id.down_list);
        // The kept job shows as paused at 0 percent.
        View row = rowWithState(list, "已暂停 0%");
        list.performItemClick(row, 0, 0);
        // Tapping an unfinished row refuses offline playback with a toast instead of playing.
        waitForToast("下载完成后才能离线播放");
    }
}
