/*
 * Drives the training-class rating, evaluation and archive screens under Robolectric. Each test
 * signs in through AppTest helpers, then builds each activity from the start that the previous tap
 * or ARouter navigation recorded. Private helpers send raw touches to pick calendar days, tap
 * rating stars, drag seek bars and hit pie slices; each touch is only a down and an up, placed by
 * pixels worked out from laid-out sizes. Tests poll with waitFor rather than fixed delays, and
 * several reopen a screen after a submit to check that the new state was kept. disconnect and
 * reconnect around a submit exercise the failure path.
 */
package com.example.module.trainclass;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.AppTest;
import com.example.module.common.widget.MyRatingBar;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.trainclass.activity.CommentSubmitActivity;
import com.example.module.trainclass.activity.EvaluateActivity;
import com.example.module.trainclass.activity.EvaluateAdminActivity;
import com.example.module.trainclass.activity.ManualActivity;
import com.example.module.trainclass.activity.PxDetailActivity;
import com.example.module.trainclass.activity.ServiceAssessmentActivity;
import com.example.module.trainclass.activity.TrainArchivesActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.MPPointF;
import com.example.module.trainclass.bean.EvaluteData;
import com.example.module.trainclass.adapter.EvaluteListAdapter;
import com.example.module.trainclass.widght.IndicatorSeekBar;
import com.haibin.calendarview.MonthView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The training class's ratings, evaluations and records against the stand-in's seed (class 7 from 2020 that zhangsan joined, class 9 he runs, lisi's classes) */
public class TrainClassAppraiseJobsTest extends AppTest {

    /**
     * Sends a down at x0 and an up at x1 on the same row y, with one shared timestamp and no move
     * events between. Equal x values act as a tap and different ones as a drag whose only points
     * are its two ends. Coordinates are relative to the view.
     */
    private static void touch(View view, float x0, float x1, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /**
     * Searches the descendants depth first and returns the first view of the type in child order,
     * or null when none matches. The group itself is never tested, and a matching child ends the
     * search before its own children are visited.
     */
    private static View find(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = type.isInstance(child) ? child : child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Swipes the month grid back to the month and taps the day, as a finger does */
    private static void pickDay(Activity manual, int year, int month, int day) throws Exception {
        // The grid has no size until laid out, and both the swipe distances and the cell positions
        // below are fractions of its width and height.
        layOut(manual.getWindow().getDecorView());
        MonthView grid = (MonthView) find((ViewGroup) manual.findViewById(R.id.calendarView), MonthView.class);
        Calendar now = Calendar.getInstance();
        // Counts the months to page back from the current one. For example, in the third month
        // (MONTH index 2) of the target year with month 1, back = 0 * 12 + 2 + 1 - 1 = 2 swipes.
        // The current month gives 0, so there are no swipes.
        int back = (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) + 1 - month;
        float w = grid.getWidth();
        for (int i = 0; i < back; i++) {
            // Each left-to-right drag across 80% of the grid is one page; the header check after
            // the loop confirms that the grid shows the wanted month.
            touch(grid, w * 0.1f, w * 0.9f, 10);
        }
        assertEquals(year + "年" + month + "月", text(manual.getWindow().getDecorView(), R.id.curMonthTv));
        // Lays out again so the newly shown month's cells have their final size before the tap.
        layOut(manual.getWindow().getDecorView());
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // Takes the grid's first column as Sunday (DAY_OF_WEEK 1). For a 31-day month starting on
        // a Wednesday (DAY_OF_WEEK 4), day 10 gives cell = 3 + 9 = 12, which is column 5 of row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // Counts the rows the month fills with a ceiling division; the same month gives (3 + 31 +
        // 6) / 7 = 5 rows.
        int rows = (first.get(Calendar.DAY_OF_WEEK) - 1 + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        // Aims at the centre of the cell: column 5 gives x = 5.5 * width / 7 and row 1 gives y =
        // 1.5 * height / 5.
        float x = (cell % 7 + 0.5f) * w / 7;
        float y = (cell / 7 + 0.5f) * grid.getHeight() / rows;
        touch(grid, x, x, y);
    }

    private static void tapStars(RecyclerView list, int position, int star) {
        // Lays out first so the row at the position is bound; findViewHolderForAdapterPosition
        // returns null for a row without a bound holder.
        layOut(list.getRootView());
        MyRatingBar bar = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.comment_RatingBar);
        // Treats the bar as five equal slots and taps the middle of the chosen star. Star 4 on a
        // 200-pixel bar lands at 200 * 3.5 / 5 = 140.
        touch(bar, bar.getWidth() * (star - 0.5f) / 5, bar.getWidth() * (star - 0.5f) / 5, bar.getHeight() / 2f);
    }

    private static void confirm() throws Exception {
        // The confirmation appears only after the submit click has been handled, so this polls
        // until the latest alert dialog is showing and then presses its confirm button.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_confirm_btn).performClick();
    }

    /** The detail of class 7, opened by its route as the lists do, once loaded */
    private static PxDetailActivity detail() throws Exception {
        // The route navigation records a start, and the activity is built from the intent that
        // started returns for PxDetailActivity, so the screen receives PXB_ID 7.
        ARouter.getInstance().build("/trainclass/PxDetailActivity").withInt("PXB_ID", 7).navigation();
        PxDetailActivity detail = Robolectric.buildActivity(PxDetailActivity.class, started(PxDetailActivity.class)).setup().get();
        // Returns only after the class name has loaded, so callers click entries backed by loaded
        // data.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.pxNameTv).equals("政策理论在线研修班"));
        return detail;
    }

    @Test
    public void aMarkedDayListsItsSessionsAndARatedSessionShowsAsRated() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        // The manual entry on the loaded detail records the ManualActivity start that is built
        // next.
        detail().findViewById(R.id.manualLat).performClick();
        // Keeps the controller so the screen can later be paused and resumed to fetch its sessions
        // again.
        ActivityController<ManualActivity> controller = Robolectric.buildActivity(ManualActivity.class, started(ManualActivity.class)).setup();
        ManualActivity manual = controller.get();
        // Until a day is picked, the no-data image shows; waiting for it also lets the first load
        // finish.
        waitFor(() -> manual.findViewById(R.id.manualNoDataIv).getVisibility() == View.VISIBLE);
        pickDay(manual, 2020, 1, 10);
        RecyclerView sessions = manual.findViewById(R.id.timeRv);
        // The adapter is set only once the day's sessions arrive, so the null check comes before
        // the count.
        waitFor(() -> sessions.getAdapter() != null && sessions.getAdapter().getItemCount() == 3);
        View first = row(sessions, 0);
        assertEquals("政策理论导学", text(first, R.id.scheduleNameTv));
        assertEquals("08:30", text(first, R.id.tv_dateStart));
        assertEquals(2, count(manual, R.id.enclosureScheduleRv));

        // Rating the first session opens the submit screen with that session's course id as a
        // string extra.
        first.findViewById(R.id.normalCourseCommentTv).performClick();
        Intent rate = started(CommentSubmitActivity.class);
        assertEquals("701", rate.getStringExtra("CourseId"));
        CommentSubmitActivity submit = Robolectric.buildActivity(CommentSubmitActivity.class, rate).setup().get();
        waitFor(() -> submit.findViewById(R.id.commentSubmitBtn).getVisibility() == View.VISIBLE);
        // The question rows are in the RecyclerView nested in the star-list wrapper, looked up by
        // its inner id.
        RecyclerView questions = submit.findViewById(R.id.commentSubmitStarErv).findViewById(R.id.easy_recycler);
        // Rows 0 and 1 take star ratings and row 2 takes a free-text answer.
        tapStars(questions, 0, 5);
        tapStars(questions, 1, 4);
        ((EditText) questions.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.commentStandardEt)).setText("案例丰富");
        submit.findViewById(R.id.commentSubmitBtn).performClick();
        // The submit asks for confirmation first, so the success toast can only follow confirm.
        confirm();
        waitForToast("提交成功");
        assertTrue(submit.isFinishing());

        // Pausing and resuming the manual screen makes it reload, after which the first session
        // must report that it is already rated.
        controller.pause().resume();
        waitFor(() -> sessions.getAdapter().getItemCount() == 3 && isRated(sessions, 0));
    }

    private static boolean isRated(RecyclerView sessions, int position) {
        // Clicks the row's rate button and compares the latest toast. Because waitFor polls this,
        // every poll clicks again until the text matches.
        row(sessions, position).findViewById(R.id.normalCourseCommentTv).performClick();
        return "已评价".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServiceIsRatedOnceFromTheDetail() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        PxDetailActivity detail = detail();
        // The service entry opens the service rating screen that is built next.
        detail.findViewById(R.id.ServiceLat).performClick();
        ServiceAssessmentActivity service = Robolectric.buildActivity(ServiceAssessmentActivity.class, started(ServiceAssessmentActivity.class)).setup().get();
        waitFor(() -> service.findViewById(R.id.commentSubmitBtn).getVisibility() == View.VISIBLE);
        RecyclerView questions = service.findViewById(R.id.commentSubmitStarErv).findViewById(R.id.easy_recycler);
        // With only the first question rated, the submit is refused with a toast asking for the
        // missing star rating.
        tapStars(questions, 0, 3);
        service.findViewById(R.id.commentSubmitBtn).performClick();
        waitForToast("请选择后勤保障星级");
        tapStars(questions, 1, 5);
        service.findViewById(R.id.commentSubmitBtn).performClick();
        confirm();
        waitForToast("提交成功");
        assertTrue(service.isFinishing());

        // A fresh detail of the same class now answers the service entry with the already-rated
        // toast.
        PxDetailActivity again = detail();
        again.findViewById(R.id.ServiceLat).performClick();
        waitForToast("已评价");
        // No further start is queued, so the rating screen was not opened again.
        assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the screen by its route with the class id, as the app does */
    private static <T extends Activity> T open(String route, int id, Class<T> type) throws Exception {
        // The route carries the class id as the int extra PXB_ID, and the activity is built from
        // the start that the navigation recorded.
        ARouter.getInstance().build(route).withInt("PXB_ID", id).navigation();
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Drags the seek bar to where a finger lets go at this share of its width; the score it then shows */
    private static int drag(IndicatorSeekBar bar, float share) {
        // Lays out so the bar has a width, then drags from its midpoint to share of the width. For
        // example, 0.9 on a 300-pixel bar lets go at x = 270.
        layOut(bar.getRootView());
        touch(bar, bar.getWidth() / 2f, bar.getWidth() * share, bar.getHeight() / 2f);
        // Read back after the touch, so the result is the progress the bar settled on, not the
        // share.
        return bar.getProgress();
    }

    private static int[] scores(EvaluateActivity evaluate) {
        int[] out = new int[3];
        // The result order is teacher, course, total.
        int[] ids = {R.id.teacherEvaluationSb, R.id.courseEvaluationSb, R.id.totalEvaluationSb};
        for (int i = 0; i < 3; i++) {
            out[i] = ((IndicatorSeekBar) evaluate.findViewById(ids[i])).getProgress();
        }
        return out;
    }

    @Test
    public void anEvaluationIsSubmittedAndReopensWithTheNewScores() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        EvaluateActivity evaluate = open("/trainclass/EvaluateActivity", 7, EvaluateActivity.class);
        // Waits for the saved scores 80, 70 and 75 to load before changing any of them.
        waitFor(() -> Arrays.equals(new int[]{80, 70, 75}, scores(evaluate)));
        int teacher = drag(evaluate.findViewById(R.id.teacherEvaluationSb), 0.9f);
        // Letting go at 90% of the width must score the teacher above the loaded 80.
        assertTrue(teacher > 80);
        // a submission that fails on the network says so and stays
        disconnect();
        evaluate.findViewById(R.id.btnEvalure).performClick();
        waitForToast("请检查网络");
        assertFalse(evaluate.isFinishing());
        reconnect();
        evaluate.findViewById(R.id.btnEvalure).performClick();
        waitForToast("评价成功");
        // A successful submit closes the screen.
        assertTrue(evaluate.isFinishing());

        EvaluateActivity again = open("/trainclass/EvaluateActivity", 7, EvaluateActivity.class);
        // Reopening loads the stored scores: the dragged teacher score, with course and total
        // unchanged.
        waitFor(() -> Arrays.equals(new int[]{teacher, 70, 75}, scores(again)));
    }

    @Test
    public void theAdminScoresTheStudentsAndCloses() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        // Opening by route gives the admin screen class id 9.
        ARouter.getInstance().build("/trainclass/EvaluateAdminActivity").withInt("PXB_ID", 9).navigation();
        ActivityController<EvaluateAdminActivity> controller = Robolectric.buildActivity(EvaluateAdminActivity.class, started(EvaluateAdminActivity.class)).setup();
        EvaluateAdminActivity admin = controller.get();
        RecyclerView students = admin.findViewById(R.id.evaluateRecyclerView);
        // The checks read the adapter's data list, which is the model value rather than the text
        // on screen.
        EvaluteListAdapter adapter = (EvaluteListAdapter) students.getAdapter();
        // One student is listed, starting at a score of 60.
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals("李四", adapter.getData().get(0).getName());
        assertEquals(60, adapter.getData().get(0).getScore());
        // Lays out so the first row is bound and its seek bar measured before the drag.
        layOut(students.getRootView());
        // Lets go at 75% of the bar; the value the bar then shows is kept for the checks below.
        int score = drag(students.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.evaluationUserSb), 0.75f);
        // leaving the app briefly keeps the entered score; a submission that fails on the network says so and stays
        controller.pause().stop().restart().resume();
        // settle lets the restart and resume finish before the adapter data is read.
        settle(admin.getWindow().getDecorView());
        // The adapter still holds the dragged score after the screen returns, so the drag reached
        // the model as well as the bar.
        assertEquals(score, adapter.getData().get(0).getScore());
        disconnect();
        admin.findViewById(R.id.btnAdminEvalure).performClick();
        waitForToast("请检查网络");
        assertFalse(admin.isFinishing());
        reconnect();
        admin.findViewById(R.id.btnAdminEvalure).performClick();
        waitForToast("评价成功");
        assertTrue(admin.isFinishing());

        EvaluateAdminActivity again = open("/trainclass/EvaluateAdminActivity", 9, EvaluateAdminActivity.class);
        EvaluteListAdapter scored = (EvaluteListAdapter) ((RecyclerView) again.findViewById(R.id.evaluateRecyclerView)).getAdapter();
        // The reopened list must show the submitted score; the final check that it exceeds 60
        // confirms that the drag changed it.
        waitFor(() -> scored.getItemCount() == 1 && scored.getData().get(0).getScore() == score);
        assertTrue(score > 60);
    }

    @Test
    public void fewerEarlierScoresFillOnlyTheirBarsAndASignedOutUserIsAskedToLogIn() throws Exception {
        login("lisi", "Study#2024", null);
        waitForStart();
        // Class 4 has saved scores only for teacher and course, so the total bar stays at 0.
        EvaluateActivity evaluate = open("/trainclass/EvaluateActivity", 4, EvaluateActivity.class);
        waitFor(() -> Arrays.equals(new int[]{90, 85, 0}, scores(evaluate)));

        // Replacing the stored sign makes the next request carry a session value that gets
        // rejected.
        com.example.module.common.bean.User.getInstance().setSign("unknown");
        // Starts the submit screen directly with string TrainId and CourseId extras, without going
        // through the manual screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentSubmitActivity.class).putExtra("TrainId", "7").putExtra("CourseId", "702");
        Robolectric.buildActivity(CommentSubmitActivity.class, intent).setup();
        // The rejected session must bring up the re-login dialog.
        waitForReloginDialog();
    }

    /** Picks the year in the archives' year picker */
    private static void pickYear(TrainArchivesActivity archives, int year) throws Exception {
        // Settles first so the year selector is attached and its click is handled.
        settle(archives.getWindow().getDecorView());
        archives.findViewById(R.id.select_years_LL).performClick();
        // The year picker is looked up as the latest dialog once it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_year)).setValue(year);
        // Confirming applies the picked year, and the screen reloads the archives for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_confirm).performClick();
    }

    private static String[] totals(TrainArchivesActivity archives) {
        View root = archives.getWindow().getDecorView();
        // Reads the shown text for classes joined, classes completed and credits, in that order.
        return new String[]{text(root, R.id.train_join_number_TV), text(root, R.id.train_complete_number_TV), text(root, R.id.train_credit_TV)};
    }

    @Test
    public void theArchivesOfAYearShowTheirTotalsSlicesAndClassesAndAnotherYearReloads() throws Exception {
        login("lisi", "Study#2024", null);
        waitForStart();
        ARouter.getInstance().build("/trainclass/TrainArchivesActivity").navigation();
        TrainArchivesActivity archives = Robolectric.buildActivity(TrainArchivesActivity.class, started(TrainArchivesActivity.class)).setup().get();
        // The first year picked has four joined classes and nothing completed.
        pickYear(archives, 2098);
        assertEquals("2098 年", text(archives.getWindow().getDecorView(), R.id.select_years_TV));
        waitFor(() -> Arrays.equals(new String[]{"4", "0", "0"}, totals(archives)));
        // Only three of the four classes show until the open toggle is tapped; the toggle then
        // lists all four.
        assertEquals(3, count(archives, R.id.recyclerView));
        archives.findViewById(R.id.train_open_LL).performClick();
        assertEquals(4, count(archives, R.id.recyclerView));

        PieChart pie = archives.findViewById(R.id.pieChart);
        assertEquals(View.VISIBLE, archives.findViewById(R.id.pieChart_rl).getVisibility());
        // Lays out so the chart has a centre and a radius to aim at.
        layOut(archives.getWindow().getDecorView());
        MPPointF center = pie.getCenterCircleBox();
        // r is 70% of the radius, and the touch sits 0.7 * r left of and above the centre. That is
        // 0.49 of the radius on each axis and about 0.69 of the radius from the centre, in the
        // upper-left quarter.
        float r = pie.getRadius() * 0.7f;
        touch(pie, center.x - r * 0.7f, center.x - r * 0.7f, center.y - r * 0.7f);
        // The slice tap shows a popup holding the slice's label and value.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        int[] at = new int[2];
        pie.getLocationInWindow(at);
        // The popup's window y equals the chart's top in the window plus the touch's y inside the
        // chart, so the tip is placed at the touched height.
        assertEquals(at[1] + (int) (center.y - r * 0.7f), ((WindowManager.LayoutParams) tip.getContentView().getRootView().getLayoutParams()).y);
        assertEquals("线上培训", text(tip.getContentView(), R.id.lable_tv));
        assertEquals("1.0", text(tip.getContentView(), R.id.lable_number_tv));

        pickYear(archives, 2020);
        // Another year reloads to two joined, one completed and two credits, with two classes
        // listed and the open toggle hidden.
        waitFor(() -> Arrays.equals(new String[]{"2", "1", "2"}, totals(archives)));
        assertEquals(2, count(archives, R.id.recyclerView));
        assertEquals(View.GONE, archives.findViewById(R.id.train_screen_LL).getVisibility());

        pickYear(archives, 2000);
        // A year with no classes zeroes the totals and hides both the chart and the list.
        waitFor(() -> Arrays.equals(new String[]{"0", "0", "0"}, totals(archives)));
        assertEquals(View.GONE, archives.findViewById(R.id.pieChart_rl).getVisibility());
        assertEquals(View.GONE, archives.findViewById(R.id.recyclerView).getVisibility());
    }
}
