/*
 * Drives the course study screens end to end under Robolectric. Each test logs in, finds a course
 * through the search screen and then acts on the screen that opens. openFromSearch is the shared
 * entry: it types a name into SearchActivity, taps the first result, builds the screen from the
 * intent that tap started, and waits until the course name shows. The rich course tests check
 * several things: its four parts are listed with credits and done state, comments and scores
 * update, and the video, PPT and exam parts become done and appear in the server's studies JSON.
 * The last test pages through a document course.
 */
package com.example.module_video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.bean.User;
import com.example.module.courses.activity.SearchActivity;
import com.example.module_video.activity.NewPlayCourseActivity;
import com.example.module_video.activity.PlayPdfActivity;
import com.example.module_video.ijkplayer.VideoControlView;
import com.example.module_video.widget.MyRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RichCourseJobsTest extends AppTest {

    /**
     * Reads a TextView's current text by id; the assertions compare against it, so they depend on
     * the exact text the screen writes.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Finds the course by name in the course search, taps it and opens the screen it leads to */
    private static <T extends Activity> ActivityController<T> openFromSearch(String name, Class<T> screen) throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchET)).setText(name);
        search.findViewById(R.id.bt_search).performClick();
        com.example.module.common.easyrecycleview.EasyRecyclerView list = search.findViewById(R.id.noticeErv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Only the first result row is tapped, so the search name must make the wanted course come
        // first.
        row(list, list.getAdapter(), 0).performClick();
        // Robolectric records startActivity without running it, so the screen is built here from
        // the intent the tap started.
        ActivityController<T> opened = Robolectric.buildActivity(screen, started(screen)).setup();
        // Waiting for the course name means the detail has loaded before callers read parts or
        // comments.
        waitFor(() -> name.equals(text(opened.get(), R.id.courseName)));
        return opened;
    }

    private static String item(ListView list, int position) {
        // Row text comes from the adapter item's toString, so assertions on a part's name, credit
        // and done state rely on that format.
        return list.getAdapter().getItem(position).toString();
    }

    /** Taps the star of the rating bar (1 to 5) as a finger does */
    private static void tapStar(MyRatingBar bar, int star) {
        // The layout pass gives the bar real getWidth and getHeight values to aim at.
        layOut(bar.getRootView());
        // Aims at the centre of the chosen fifth of the bar: for a 500 px bar and star 3, x = 500
        // * 2.5 / 5 = 250.
        float x = bar.getWidth() * (star - 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at the same point, both stamped now, is what the bar receives
        // from a finger tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void aRichCourseFromACourseListShowsItsPartsAndAStudiedPartStaysDone() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        NewPlayCourseActivity course = openFromSearch("基层治理创新实践", NewPlayCourseActivity.class).get();
        ListView parts = course.findViewById(R.id.part_list);
        // The course has four parts: index 0 is the video, 1 the article, 2 the PPT and 3 the
        // exam, as the later tests click them.
        waitFor(() -> parts.getAdapter().getCount() == 4);
        assertEquals("视频（0.5学分）未完成", item(parts, 0));
        assertEquals("考试（0.4学分）未完成", item(parts, 3));
        assertEquals("已完成 0/4", text(course, R.id.course_progress));

        // Clicking position 1, the article, starts WebActivity with the article's page; the part
        // turns done and progress reads 1/4 without that page being built.
        parts.performItemClick(null, 1, 1);
        assertEquals("http://www.training-portal.example/course/doc/109.html", started(WebActivity.class).getStringExtra("URL"));
        waitFor(() -> item(parts, 1).endsWith("已完成"));
        assertEquals("已完成 1/4", text(course, R.id.course_progress));

        // Opening the course again from search checks that the done state comes back from the
        // server rather than from the first screen's list.
        NewPlayCourseActivity again = openFromSearch("基层治理创新实践", NewPlayCourseActivity.class).get();
        ListView reopened = again.findViewById(R.id.part_list);
        waitFor(() -> reopened.getAdapter().getCount() == 4);
        assertEquals("文章（0.3学分）已完成", item(reopened, 1));
        assertEquals("视频（0.5学分）未完成", item(reopened, 0));
    }

    @Test
    public void aCommentWithAScoreShowsAndOnlyOnesOwnCanBeDeleted() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        NewPlayCourseActivity course = openFromSearch("基层治理创新实践", NewPlayCourseActivity.class).get();
        course.findViewById(R.id.comment_column).performClick();
        ListView comments = course.findViewById(R.id.evaluate_list);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        // The comment tab's indicator is visible once the comment column is selected.
        assertEquals(View.VISIBLE, course.findViewById(R.id.cursor2).getVisibility());
        // 别人的评论点了没有删除
        comments.performItemClick(null, 0, 0);
        // The only comment before posting belongs to someone else, so tapping it opens no delete
        // dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        tapStar(course.findViewById(R.id.evaluate_rating), 3);
        ((EditText) course.findViewById(R.id.evaluate_et)).setText("结合实际，讲得透彻");
        course.findViewById(R.id.evaluate_send).performClick();
        waitFor(() -> comments.getAdapter().getCount() == 2);
        assertEquals("张三（3.0分）：结合实际，讲得透彻", item(comments, 0));
        // The score averages all comments, so the earlier one must be 4.0: (4.0 + 3.0) / 2 = 3.5;
        // deleting the new one leaves 4.0 over one comment.
        assertEquals("评分 3.5，共2条评论", text(course, R.id.evaluate_score));

        // The user's own new comment sits at row 0; tapping it opens the delete dialog, whose
        // positive button removes it.
        comments.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "评分 4.0，共1条评论".equals(text(course, R.id.evaluate_score)));
        assertEquals(1, comments.getAdapter().getCount());
        assertTrue(item(comments, 0).startsWith("李四"));
    }

    /** The rich course's parts, once the course shows them */
    private static ListView parts(NewPlayCourseActivity course) throws Exception {
        ListView parts = course.findViewById(R.id.part_list);
        // Waits for all four parts so that a click by position hits the intended part.
        waitFor(() -> parts.getAdapter().getCount() == 4);
        return parts;
    }

    @Test
    public void theVideoPartResumesWhereItWasLeftAndCountsOncePlayedToItsEnd() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        // the decoder is a device: Robolectric's player is told the video runs two minutes
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.course-platform.example/media/109/video/1.mp4"),
                new ShadowMediaPlayer.MediaInfo(120000, 100));
        // The media info registered just above fixes the video's length at 120000 ms, so the
        // shadow player plays for two minutes of looper time.
        ActivityController<NewPlayCourseActivity> first = openFromSearch("基层治理创新实践", NewPlayCourseActivity.class);
        parts(first.get()).performItemClick(null, 0, 0);
        VideoControlView player = first.get().findViewById(R.id.common_videoView);
        waitFor(() -> player.videoView.isPlaying());
        // Advancing the main looper 30 s moves playback to 30 s; pausing the activity then makes
        // the screen upload that position in seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        first.pause();
        waitFor(() -> server.json("studies").contains("\"VideoPosition\":\"30\""));

        NewPlayCourseActivity again = openFromSearch("基层治理创新实践", NewPlayCourseActivity.class).get();
        ListView parts = parts(again);
        parts.performItemClick(null, 0, 0);
        VideoControlView resumed = again.findViewById(R.id.common_videoView);
        waitFor(() -> resumed.videoView.isPlaying());
        // A position of 30000 ms or more shows the uploaded 30 s was read back and sought to.
        assertTrue(resumed.videoView.getCurrentPosition() >= 30000);
        // Another 90 s takes playback from 30 s to the 120 s end, which marks the part done and
        // uploads VideoFlag true and position 120.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        waitFor(() -> "视频（0.5学分）已完成".equals(item(parts, 0)));
        String held = server.json("studies");
        assertTrue(held, held.contains("\"VideoFlag\":\"true\"") && held.contains("\"VideoPosition\":\"120\""));
    }

    @Test
    public void thePptPagedToItsLastPageCountsAsLearnt() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        NewPlayCourseActivity course = openFromSearch("基层治理创新实践", NewPlayCourseActivity.class).get();
        ListView parts = parts(course);
        parts.performItemClick(null, 2, 2);
        // The PPT has three pages and starts on the first.
        assertEquals("1/3", text(course, R.id.ppt_page_tv));
        course.findViewById(R.id.ppt_next).performClick();
        // On page 2 of 3 the part is still not done; only reaching the last page marks it.
        assertEquals("PPT（0.3学分）未完成", item(parts, 2));
        course.findViewById(R.id.ppt_next).performClick();
        assertEquals("3/3", text(course, R.id.ppt_page_tv));
        waitFor(() -> "PPT（0.3学分）已完成".equals(item(parts, 2)));
        assertTrue(server.json("studies").contains("\"PPTFlag\":\"true\""));
    }

    @Test
    public void theExamIsGradedAgainstItsAnswersAndCountsOnceSubmitted() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        NewPlayCourseActivity course = openFromSearch("基层治理创新实践", NewPlayCourseActivity.class).get();
        ListView parts = parts(course);
        parts.performItemClick(null, 3, 3);
        ViewGroup questions = course.findViewById(R.id.exam_questions);
        // Children alternate between question texts at even indexes and option groups at odd ones,
        // so question i's options are child 2 * i + 1.
        assertEquals("1. 基层治理要坚持以人民为中心。", ((TextView) questions.getChildAt(0)).getText().toString());
        // 1 A, 2 A, 3 A+B+D right; 4 A wrong (B)
        int[][] picks = {{0}, {0}, {0, 1, 3}, {0}};
        // Each pick clicks an option by index inside its group; question 3 takes three options, so
        // it is multiple choice.
        for (int i = 0; i < picks.length; i++) {
            for (int pick : picks[i]) {
                ((ViewGroup) questions.getChildAt(2 * i + 1)).getChildAt(pick).performClick();
            }
        }
        course.findViewById(R.id.exam_submit).performClick();
        // Three right of four gives 3 * 100 / 4 = 75 percent, the ExamRate expected in the upload
        // below.
        assertEquals("答对 3/4 题，正确率 75%", text(course, R.id.exam_result));
        waitFor(() -> "考试（0.4学分）已完成".equals(item(parts, 3)));
        String held = server.json("studies");
        assertTrue(held, held.contains("\"ExamFlag\":\"true\"") && held.contains("\"ExamRate\":\"75\"") && held.contains("\"ExamRightCount\":\"3\""));
    }

    @Test
    public void anUnknownTokenReachesTheRichCourseAsALoadError() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        // Replacing the session sign after login makes the course request be refused, which the
        // app must turn into the relogin dialog.
        User.getInstance().setSign("expired");
        // Starting the screen directly by COURSE_ID skips the search, so no course name is waited
        // for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPlayCourseActivity.class).putExtra("COURSE_ID", 109);
        Robolectric.buildActivity(NewPlayCourseActivity.class, intent).setup();
        waitForReloginDialog();
    }

    @Test
    public void aCourseTheServerDoesNotKnowEndsTheRichCourseWithALoadError() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        // Course id 999 has no detail, so the screen shows a load-failure toast and finishes
        // itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPlayCourseActivity.class).putExtra("COURSE_ID", 999);
        NewPlayCourseActivity course = Robolectric.buildActivity(NewPlayCourseActivity.class, intent).setup().get();
        waitForToast("课程加载失败");
        assertTrue(course.isFinishing());
    }

    @Test
    public void aDocumentCoursePagesAndReopensAtTheUploadedPage() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        PlayPdfActivity document = openFromSearch("公文写作规范手册", PlayPdfActivity.class).get();
        waitFor(() -> "1/5".equals(text(document, R.id.pdf_page_tv)));
        // Previous on page 1 stays at 1/5, so the page never goes below the first.
        document.findViewById(R.id.pdf_prev).performClick();
        assertEquals("1/5", text(document, R.id.pdf_page_tv));
        document.findViewById(R.id.pdf_next).performClick();
        // Progress counts the furthest page reached and updates after each next.
        waitFor(() -> "已学 2/5 页".equals(text(document, R.id.course_progress)));
        document.findViewById(R.id.pdf_next).performClick();
        waitFor(() -> "已学 3/5 页".equals(text(document, R.id.course_progress)));
        assertEquals("3/5", text(document, R.id.pdf_page_tv));
        assertEquals(View.VISIBLE, document.findViewById(R.id.pdf_page).getVisibility());

        PlayPdfActivity again = openFromSearch("公文写作规范手册", PlayPdfActivity.class).get();
        waitFor(() -> "3/5".equals(text(again, R.id.pdf_page_tv)));
        // Reopened at page 3, three nexts go to 4, then 5, then stay at 5, so paging stops at the
        // last page.
        for (int i = 0; i < 3; i++) {
            again.findViewById(R.id.pdf_next).performClick();
        }
        assertEquals("5/5", text(again, R.id.pdf_page_tv));
    }
}
