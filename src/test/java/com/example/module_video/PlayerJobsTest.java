/*
 * Robolectric tests of the course players: the chapter video player, the PDF document player and
 * the series player. Most tests log in, give fake durations to media, and open a course with
 * openFromSearch. It returns the activity controller, so a test can pause, stop and destroy the
 * player and then reopen the same course. Time moves by idling the main looper, which also
 * advances the shadow media player, and positions and sources are read from the decoder's shadow.
 * Progress is checked two ways: in the studies JSON the test server received, and in where a
 * reopened player resumes.
 */
package com.example.module_video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.AppTest;
import com.example.module.common.bean.User;
import com.example.module.courses.activity.AudioCourseActivity;
import com.example.module.courses.activity.SearchActivity;
import com.example.module.main.MainActivity;
import com.example.module_video.activity.PlayPdfActivity;
import com.example.module_video.activity.PlaySeriesVideoActivity;
import com.example.module_video.activity.PlayVideoActivity;
import com.example.module_video.db.DownCourseIndoDao;
import com.example.module_video.ijkplayer.VideoControlView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerJobsTest extends AppTest {
    private static final String MEDIA = "http://www.course-platform.example/media/";

    /** The decoder is a device: tells Robolectric's media player how long the stand-in's video at this path runs */
    private static void media(String path, int seconds) {
        // Paths are relative to MEDIA. The duration goes in as milliseconds, so 3600 seconds
        // becomes 3600000, with a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 100));
    }

    /** Lets the player run for this long */
    private static void play(int seconds) {
        // idleFor advances the looper clock by that span and runs what falls due, so a playing
        // position grows by about that many milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static VideoControlView player(android.app.Activity activity) {
        return activity.findViewById(R.id.common_videoView);
    }

    /** The media the player's decoder was given */
    private static DataSource playing(VideoControlView view) throws Exception {
        // This returns the DataSource itself, which tests compare with equals against
        // DataSource.toDataSource of the expected URL.
        Field field = view.videoView.getClass().getDeclaredField("player");
        field.setAccessible(true);
        return shadowOf((MediaPlayer) field.get(view.videoView)).getDataSource();
    }

    /** The colour of the chapter's name in the laid-out chapter list */
    private static int chapterColor(ListView chapters, int position) {
        // Rows are child views only after layout, and getChildAt counts only the rows on screen,
        // so position must be a visible row.
        layOut(chapters);
        return ((TextView) chapters.getChildAt(position).findViewById(R.id.simple_player_stream_name)).getCurrentTextColor();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Finds the course by name in the course search, taps it and opens the player it leads to */
    private static ActivityController<PlayVideoActivity> openFromSearch(String name) throws Exception {
        // The search screen starts without an intent; the course name is typed into the box and
        // sent with the search button.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchET)).setText(name);
        search.findViewById(R.id.bt_search).performClick();
        com.example.module.common.easyrecycleview.EasyRecyclerView list = search.findViewById(R.id.noticeErv);
        // Row 0 is tapped as soon as the adapter has any item, so the name must bring its course
        // up first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(list, list.getAdapter(), 0).performClick();
        // setup() takes the player through create, start and resume on the recorded intent. The
        // wait needs both the course name and running playback, so the caller gets a player that
        // is already playing.
        ActivityController<PlayVideoActivity> player = Robolectric.buildActivity(PlayVideoActivity.class, started(PlayVideoActivity.class)).setup();
        waitFor(() -> name.equals(text(player.get(), R.id.courseName)) && player(player.get()).videoView.isPlaying());
        return player;
    }

    @Test
    public void aChapterCourseFromACourseListShowsItsDetailAndChaptersAndPlays() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        // Course 104 may open at its own media or at chapter 10402, so both get a duration.
        media("104/0.mp4", 600);
        media("104/10402/0.mp4", 600);
        PlayVideoActivity player = openFromSearch("习近平新时代中国特色社会主义思想概论").get();
        ListView chapters = player.findViewById(R.id.node_list);
        assertEquals(4, chapters.getAdapter().getCount());
        assertTrue(text(player, R.id.teacher).startsWith("讲师"));
        assertEquals("4.5分", text(player, R.id.course_score));
        assertEquals("890人学过", text(player, R.id.course_count));
        assertEquals("理论学习", text(player, R.id.Course_classify));
        assertEquals("3.0分", text(player, R.id.course_credit));
        assertEquals("90分钟", text(player, R.id.Course_Duration));
        int before = player(player).videoView.getCurrentPosition();
        play(5);
        // Five seconds of looper time must move playback at least four seconds from wherever it
        // started.
        assertTrue(player(player).videoView.getCurrentPosition() >= before + 4000);
    }

    @Test
    public void aTappedChapterPlaysItsOwnMediaIsDownloadedAndKeepsItsProgress() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        media("104/10402/0.mp4", 600);
        media("104/10403/0.mp4", 600);
        ActivityController<PlayVideoActivity> first = openFromSearch("习近平新时代中国特色社会主义思想概论");
        VideoControlView view = player(first.get());
        int red = first.get().getResources().getColor(R.color.colorPrimaryRed);
        // The chapter column tab brings up the chapter list, where the current chapter's name is
        // drawn in colorPrimaryRed.
        first.get().findViewById(R.id.nodeview_column).performClick();
        ListView chapters = first.get().findViewById(R.id.node_list);
        // resumed at the chapter last studied, the second
        assertEquals(DataSource.toDataSource(MEDIA + "104/10402/0.mp4"), playing(view));
        assertEquals(red, chapterColor(chapters, 1));

        // Tapping row 2 switches the decoder to chapter 10403 and moves the red highlight off row
        // 1.
        chapters.performItemClick(chapters.getChildAt(2), 2, 2);
        assertEquals(DataSource.toDataSource(MEDIA + "104/10403/0.mp4"), playing(view));
        assertEquals(red, chapterColor(chapters, 2));
        assertTrue(red != chapterColor(chapters, 1));
        play(5);
        assertTrue(view.videoView.getCurrentPosition() >= 4000 && view.videoView.getCurrentPosition() < 95000);
        first.get().findViewById(R.id.course_down).performClick();
        waitForToast("已加入离线下载");
        // The download records the URL of the chapter now playing, not the course's own media.
        assertEquals(MEDIA + "104/10403/0.mp4", new DownCourseIndoDao().findCourseInfoList("104").get(0).getUrl());

        int position = view.videoView.getCurrentPosition();
        // Destroying the player sends the study record; the wait polls what the server holds until
        // it names 10403 as the last chapter.
        first.pause().stop().destroy();
        waitFor(() -> server.json("studies").contains("\"LastNodeId\":\"10403\""));
        ActivityController<PlayVideoActivity> again = openFromSearch("习近平新时代中国特色社会主义思想概论");
        assertEquals(DataSource.toDataSource(MEDIA + "104/10403/0.mp4"), playing(player(again.get())));
        // The resume point is compared in whole seconds: a saved 5230 ms must come back at 5000 ms
        // or later.
        assertTrue(player(again.get()).videoView.getCurrentPosition() >= position / 1000 * 1000);
        assertEquals(red, chapterColor(again.get().findViewById(R.id.node_list), 2));
    }

    @Test
    public void playingUploadsProgressThatReopeningResumesAndAQualityPickKeepsThePosition() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        media("101/0.mp4", 3600);
        media("101/1.mp4", 3600);
        ActivityController<PlayVideoActivity> first = openFromSearch("新时代领导干部履职能力");
        VideoControlView view = player(first.get());
        // Course 101 opens at 750000 ms or later, resuming the progress it already had instead of
        // starting at zero.
        assertTrue(view.videoView.getCurrentPosition() >= 750000);
        play(20);
        int position = view.videoView.getCurrentPosition();

        view.findViewById(R.id.video_quality_btn).performClick();
        ListView qualities = view.findViewById(R.id.video_quality_list);
        layOut(qualities);
        // Quality row 1 switches to the second source, 101/1.mp4. One second later the position
        // must not lie before where the switch started.
        qualities.performItemClick(qualities.getChildAt(1), 1, 1);
        play(1);
        assertTrue(view.videoView.getCurrentPosition() >= position);

        play(10);
        // Ten more seconds play before leaving, so the reopened player must resume at least that
        // far past the switch point.
        first.pause().stop().destroy();
        // the upload on leaving is answered on another thread: give it time to land
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // Idling the looper on each pass lets the callback posted from that thread run on the
            // main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ActivityController<PlayVideoActivity> again = openFromSearch("新时代领导干部履职能力");
        assertTrue(player(again.get()).videoView.getCurrentPosition() >= position + 10000);
    }

    @Test
    public void aCommentWithAScoreShowsAndALikeCanBeTakenBack() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        media("101/0.mp4", 3600);
        PlayVideoActivity player = openFromSearch("新时代领导干部履职能力").get();
        ListView comments = player.findViewById(R.id.evaluate_list);
        // Once loaded, the comment list holds four entries.
        waitFor(() -> comments.getAdapter().getCount() == 4);
        player.findViewById(R.id.comment_column).performClick();
        // Selecting the comment column paints its label red and moves the underline from cursor1
        // to cursor3.
        assertEquals(player.getResources().getColor(R.color.colorPrimaryRed), ((TextView) player.findViewById(R.id.comment_column_tx)).getCurrentTextColor());
        assertEquals(View.VISIBLE, player.findViewById(R.id.cursor3).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.cursor1).getVisibility());
        ((EditText) player.findViewById(R.id.evaluate_et)).setText("讲得清楚，受益匪浅");
        player.findViewById(R.id.evaluate_send).performClick();
        // Sending adds a fifth comment, placed first in the adapter.
        waitFor(() -> comments.getAdapter().getCount() == 5);
        assertTrue(comments.getAdapter().getItem(0).toString().contains("讲得清楚，受益匪浅"));

        // A second tap takes the like back: the count goes 3, then 4, then 3, with each step
        // waited for.
        assertEquals("点赞3", text(player, R.id.thumbsTV));
        player.findViewById(R.id.thumbs_up).performClick();
        waitFor(() -> "点赞4".equals(text(player, R.id.thumbsTV)));
        player.findViewById(R.id.thumbs_up).performClick();
        waitFor(() -> "点赞3".equals(text(player, R.id.thumbsTV)));
    }

    @Test
    public void aDocumentPagedBackKeepsItsFurthestPageAsProgressAndReopensWhereLeft() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        // The cast picks the putExtra overload that takes a CharSequence, so the id is stored
        // through that overload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayPdfActivity.class).putExtra("COURSE_ID", (CharSequence) "108");
        PlayPdfActivity document = Robolectric.buildActivity(PlayPdfActivity.class, intent).setup().get();
        waitFor(() -> "1/5".equals(text(document, R.id.pdf_page_tv)));
        // Pages 2, 3 and 4 are each reached with the next button, and the learned count follows:
        // after the tap to page 4 it reads 4 of 5.
        for (int page = 2; page <= 4; page++) {
            String read = "已学 " + page + "/5 页";
            document.findViewById(R.id.pdf_next).performClick();
            waitFor(() -> read.equals(text(document, R.id.course_progress)));
        }
        document.findViewById(R.id.pdf_prev).performClick();
        assertEquals("3/5", text(document, R.id.pdf_page_tv));
        // Stepping back to page 3 uploads the current page, while the learned count keeps the
        // furthest page, 4.
        waitFor(() -> server.json("studies").contains("\"PDFPage\":\"3\""));
        assertEquals("已学 4/5 页", text(document, R.id.course_progress));

        // A new instance from the same intent opens at the uploaded page 3 and still shows 4 of 5
        // learned.
        PlayPdfActivity again = Robolectric.buildActivity(PlayPdfActivity.class, intent).setup().get();
        waitFor(() -> "3/5".equals(text(again, R.id.pdf_page_tv)));
        assertEquals("已学 4/5 页", text(again, R.id.course_progress));
    }

    @Test
    public void anUnknownTokenDuringThePollAsksToLogInAgain() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        // The sign is replaced before the player opens, so its requests carry an unknown token and
        // the relogin dialog must appear.
        User.getInstance().setSign("expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("COURSE_ID", (CharSequence) "101");
        Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        waitForReloginDialog();
    }

    @Test
    public void theSeriesPlayerPlaysTheLastCourseAndOffersTheNextChapterOnCompletion() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        // Only 125/0.mp4 gets a duration, 240 seconds.
        media("125/0.mp4", 240);
        ARouter.getInstance().build("/courses/AudioCourseActivity").navigation(main);
        AudioCourseActivity audio = Robolectric.buildActivity(AudioCourseActivity.class, started(AudioCourseActivity.class)).setup().get();
        waitFor(() -> count(audio, R.id.recyclerView) == 5);
        row(audio.findViewById(R.id.recyclerView), 0).performClick();
        PlaySeriesVideoActivity series = Robolectric.buildActivity(PlaySeriesVideoActivity.class, started(PlaySeriesVideoActivity.class)).setup().get();
        // Whichever poll finds the mobile-data prompt clicks its positive button, and the wait
        // ends once playback runs. With no prompt it simply waits for playback.
        waitFor(() -> {
            // on mobile data the player asks first: 继续播放
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return player(series).videoView.isPlaying();
        });
        assertEquals(View.VISIBLE, series.findViewById(R.id.courseName).getVisibility());
        play(40);
        // Requiring dialog_content keeps the wait going past any latest dialog that lacks that
        // view, such as an alert.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        // The completion dialog's text offers the next chapter.
        assertEquals("播放下一章节", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
    }

    @Test
    public void aLikeTappedBeforeTheSeriesCourseHasLoadedDoesNothing() throws Exception {
        signIn("zhangsan", "Train@2024");
        disconnect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaySeriesVideoActivity.class)
                .putExtra("CHANNEL_ID", "80").putExtra("CHANNELBASETYPE", "AudioBook");
        PlaySeriesVideoActivity series = Robolectric.buildActivity(PlaySeriesVideoActivity.class, intent).setup().get();
        // After disconnect() the series course detail does not arrive; settle lets the screen
        // finish its pending work before the tap.
        settle(series.getWindow().getDecorView());
        // no course detail yet: the tap neither crashes nor likes anything
        series.findViewById(R.id.thumbs_up).performClick();
        // The like count text stays blank.
        assertEquals("", text(series, R.id.thumbsTV));
    }
}
