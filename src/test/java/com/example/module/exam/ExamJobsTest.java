/*
 * Drives the exam module's screens under Robolectric as a signed-in user and checks them against
 * fixed seed data: the online exam list with its paging, type and pass-state filters, search, the
 * info page's attempt text and start rules, a class's exams and assessments, and surveys. Small
 * static helpers read the current adapter contents of a list, so each test can wait for an
 * expected row count and then assert on ids, titles, toasts and the intents that taps start. Most
 * tests begin with signedIn, which logs in and waits before any screen is built. The stale-session
 * test overwrites the session sign after signing in to provoke a dialog.
 */
package com.example.module.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.module.common.bean.User;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.exam.activity.ExamInfoActivity;
import com.example.module.exam.activity.OnLineExamActivity;
import com.example.module.exam.activity.SearchActivity;
import com.example.module.exam.activity.SurveyActivity;
import com.example.module.exam.activity.TrainExamInfoActivity;
import com.example.module.exam.adapter.SurveyListAdapter;
import com.example.module.exam.bean.ExamInfoBean;
import com.example.module.exam.bean.SurveyInfoBean;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module_examdetail.activity.ExamDetailActivity;
import com.example.module_examdetail.activity.SurveyDetailActivity;
import com.example.module_examdetail.activity.TrainAssessDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exam module's screens against the stand-in's seed (zhangsan's results and survey answers in stubs/data.json) */
public class ExamJobsTest extends AppTest {

    /**
     * Returns the adapter's full data, or a fresh empty list while no adapter is set yet, so
     * waitFor conditions can poll it before the first load without a NullPointerException. The
     * cast assumes a RecyclerArrayAdapter of ExamInfoBean; any other adapter type throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static List<ExamInfoBean> exams(EasyRecyclerView list) {
        return list.getAdapter() == null ? new ArrayList<>() : ((RecyclerArrayAdapter<ExamInfoBean>) list.getAdapter()).getAllData();
    }

    /**
     * Keeps adapter order and duplicates, so callers compare it to a fixed order or wrap it in a
     * HashSet to test uniqueness: 12 rows giving 12 distinct ids means the second page did not
     * repeat first-page rows.
     */
    private static List<Integer> ids(EasyRecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (ExamInfoBean exam : exams(list)) {
            ids.add(exam.getExamId());
        }
        return ids;
    }

    /**
     * Logs in the seeded test user with no third argument, then waits for startup so later screens
     * see the signed-in session.
     */
    private static void signedIn() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
    }

    /**
     * setup() runs create, start and resume, so the returned screen has already begun its first
     * load; callers still wait for the 10-row first page before asserting.
     */
    private static OnLineExamActivity onlineExams() throws Exception {
        signedIn();
        return Robolectric.buildActivity(OnLineExamActivity.class).setup().get();
    }

    /**
     * Linear search by id that throws AssertionError instead of returning null, so a missing seed
     * row fails with its id in the message rather than as a null pointer later.
     */
    private static ExamInfoBean exam(EasyRecyclerView list, int id) {
        for (ExamInfoBean exam : exams(list)) {
            if (exam.getExamId() == id) {
                return exam;
            }
        }
        throw new AssertionError("no exam " + id);
    }

    /**
     * Alternates 20 ms of simulated main-looper time with 20 ms of real sleep until the wall-clock
     * deadline passes, so work finishing off the main thread gets real time and its posted results
     * get run; runFor(500) makes about 25 rounds, fewer on a slow machine.
     */
    private static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void theOnlineExamsListPagesAndARowOpensItsInfo() throws Exception {
        OnLineExamActivity screen = onlineExams();
        EasyRecyclerView list = screen.findViewById(R.id.exam_recycler_view);
        // The first page holds 10 exams; the wait for 12 after layOut shows that a second page of
        // 2 was appended.
        waitFor(() -> exams(list).size() == 10);
        // newest first: 党史知识竞赛 opens in 2027
        assertEquals("党史知识竞赛", exams(list).get(0).getExamTitle());
        // Laying the list out comes before the wait for the second page; after it the test expects
        // 12 rows.
        layOut(list);
        waitFor(() -> exams(list).size() == 12);
        // Distinct ids equal to the row count rule out the second page repeating rows from the
        // first.
        assertEquals(12, new HashSet<>(ids(list)).size());

        RecyclerView.Adapter adapter = list.getAdapter();
        View first = row(list, adapter, 0);
        assertEquals("党史知识竞赛", text(first, R.id.examNameTv));
        assertEquals("未开始", text(first, R.id.examStatusTv));
        // Row 2 is an exam in progress, in contrast to row 0, which has not started yet.
        assertEquals("进行中", text(row(list, adapter, 2), R.id.examStatusTv));
        first.performClick();
        Intent info = started(ExamInfoActivity.class);
        // The first row is exam 5, and the tap passes the whole bean to the info screen as the
        // serializable extra "EXAM_INFO".
        assertEquals(5, ((ExamInfoBean) info.getSerializableExtra("EXAM_INFO")).getExamId());

        screen.findViewById(R.id.exam_search).performClick();
        started(SearchActivity.class);
    }

    @Test
    public void aPickedTypeNarrowsTheList() throws Exception {
        OnLineExamActivity screen = onlineExams();
        EasyRecyclerView list = screen.findViewById(R.id.exam_recycler_view);
        waitFor(() -> exams(list).size() == 10);
        settle(list);
        screen.findViewById(R.id.exam_mulu).performClick();
        // 党政理论 (1) with 党章党规, 廉政法规 and 理论学习 below it
        tapTreeRow(screen.findViewById(R.id.exam_leftrcyView), 0);
        // Picking the parent type yields exams 1 to 5, so exams under its child types are
        // included, not only those of the parent itself.
        waitFor(() -> exams(list).size() == 5);
        assertEquals(new HashSet<>(java.util.Arrays.asList(1, 2, 3, 4, 5)), new HashSet<>(ids(list)));
        // The list title switches from its default to the name of the picked type.
        assertEquals("党政理论", ((TextView) screen.findViewById(R.id.examListTitleTv)).getText().toString());
    }

    @Test
    public void aPickedPassStateNarrowsTheList() throws Exception {
        OnLineExamActivity screen = onlineExams();
        EasyRecyclerView list = screen.findViewById(R.id.exam_recycler_view);
        waitFor(() -> exams(list).size() == 10);
        settle(list);
        screen.findViewById(R.id.exam_filter).performClick();
        ListView states = screen.findViewById(R.id.lv_screen);
        // Four filter choices; index 1 selects passed exams and index 2 failed ones below.
        assertEquals(4, states.getAdapter().getCount());
        // 已过: zhangsan passed exams 1, 4 and 8
        states.performItemClick(states.getAdapter().getView(1, null, states), 1, 1);
        waitFor(() -> exams(list).size() == 3);
        assertEquals(new HashSet<>(java.util.Arrays.asList(1, 4, 8)), new HashSet<>(ids(list)));
        for (ExamInfoBean exam : exams(list)) {
            // Each passed exam carries the status "Finish".
            assertEquals("Finish", exam.getStatus());
        }
        // Picking a state hides the filter panel again.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_content_list_view).getVisibility());

        // 未过: 2 and 6
        settle(list);
        screen.findViewById(R.id.exam_filter).performClick();
        // A second pick replaces the first filter instead of narrowing it further: the list goes
        // from 3 rows to the 2 failed exams.
        states.performItemClick(states.getAdapter().getView(2, null, states), 2, 2);
        waitFor(() -> exams(list).size() == 2);
        assertEquals(new HashSet<>(java.util.Arrays.asList(2, 6)), new HashSet<>(ids(list)));
    }

    @Test
    public void aSearchFindsExamsAndShowsTheEmptyStateForNone() throws Exception {
        signedIn();
        // The search screen is built directly after sign-in rather than reached from the list
        // screen.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EasyRecyclerView list = search.findViewById(R.id.exam_recycler_view);
        ((EditText) search.findViewById(R.id.searchET)).setText("安全");
        search.findViewById(R.id.bt_search).performClick();
        // Three seeded titles contain the keyword, and each row is checked for it.
        waitFor(() -> exams(list).size() == 3);
        for (ExamInfoBean exam : exams(list)) {
            assertTrue(exam.getExamTitle().contains("安全"));
        }
        assertEquals(View.VISIBLE, list.getVisibility());

        ((EditText) search.findViewById(R.id.searchET)).setText("没有这样的考试");
        search.findViewById(R.id.bt_search).performClick();
        // A query with no match shows the no-data image and hides the list instead of leaving the
        // previous rows visible.
        waitFor(() -> search.findViewById(R.id.noDataIv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void anExamsInfoShowsItsAttemptsAndBestScoreAndStartsOnlyInsideItsWindow() throws Exception {
        OnLineExamActivity screen = onlineExams();
        EasyRecyclerView list = screen.findViewById(R.id.exam_recycler_view);
        waitFor(() -> exams(list).size() == 10);
        // Both pages are loaded so exam() can find each of the ids 1, 2, 4 and 5 used below.
        layOut(list);
        waitFor(() -> exams(list).size() == 12);

        // exam 1: taken once of 3, best 85, open until 2099
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("EXAM_INFO", exam(list, 1));
        ExamInfoActivity info = Robolectric.buildActivity(ExamInfoActivity.class, intent).setup().get();
        assertEquals("党章党规知识测试", ((TextView) info.findViewById(R.id.examTitleTv)).getText().toString());
        assertEquals("60分钟", ((TextView) info.findViewById(R.id.examTotalTimeTv)).getText().toString());
        // With a limit of 3 attempts and one taken, the remaining count is 3 - 1 = 2; the best
        // score is appended.
        assertEquals("本期考试已考1次，还剩2次机会，最高分85分", ((TextView) info.findViewById(R.id.examTimeDescribeTv)).getText().toString());
        info.findViewById(R.id.examStartBtn).performClick();
        Intent start = started(ExamDetailActivity.class);
        assertEquals(1, ((ExamInfoBean) start.getSerializableExtra("EXAM_INFO")).getExamId());

        // exam 2: no limit, taken twice, best 50
        intent = new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("EXAM_INFO", exam(list, 2));
        info = Robolectric.buildActivity(ExamInfoActivity.class, intent).setup().get();
        // An exam with no time limit shows this text in place of a minute count.
        assertEquals("不限时", ((TextView) info.findViewById(R.id.examTotalTimeTv)).getText().toString());
        assertEquals("本期考试已考2次，无次数限制，最高分50分", ((TextView) info.findViewById(R.id.examTimeDescribeTv)).getText().toString());

        // exam 5 opens in 2027, exam 4 closed in September 2026
        intent = new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("EXAM_INFO", exam(list, 5));
        // Outside its window the start button only toasts; no detail screen is started.
        Robolectric.buildActivity(ExamInfoActivity.class, intent).setup().get().findViewById(R.id.examStartBtn).performClick();
        waitForToast("考试未开始");
        intent = new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("EXAM_INFO", exam(list, 4));
        Robolectric.buildActivity(ExamInfoActivity.class, intent).setup().get().findViewById(R.id.examStartBtn).performClick();
        waitForToast("考试已截止");
    }

    @Test
    public void aClassesExamsListAndOpenTheOnePicked() throws Exception {
        signedIn();
        // TRAIN_ID is passed as a String, and the same string comes back on the intent the row
        // opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainExamListActivity.class).putExtra("TRAIN_ID", "1");
        TrainExamListActivity screen = Robolectric.buildActivity(TrainExamListActivity.class, intent).setup().get();
        EasyRecyclerView list = screen.findViewById(R.id.exam_recycler_view);
        waitFor(() -> exams(list).size() == 3);
        // The exact order 101, 102, 103 is asserted, not just the set.
        assertEquals(java.util.Arrays.asList(101, 102, 103), ids(list));
        assertEquals("培训测试", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        // the second exam (102): the info shows its own attempts, not the first row's
        row(list, list.getAdapter(), 1).performClick();
        Intent opened = started(TrainExamInfoActivity.class);
        assertEquals("1", opened.getStringExtra("TRAIN_ID"));
        // The info screen is built from the very intent the row started, so it sees only what the
        // list put into it.
        TrainExamInfoActivity info = Robolectric.buildActivity(TrainExamInfoActivity.class, opened).setup().get();
        TextView describe = info.findViewById(R.id.examTimeDescribeTv);
        // The attempts text is filled in after the screen is set up, so the test waits for it to
        // be non-empty.
        waitFor(() -> describe.getText().length() > 0);
        assertEquals("本期考试已考1次，无次数限制，最高分78分", describe.getText().toString());
        info.findViewById(R.id.examStartBtn).performClick();
        Intent start = started(ExamDetailActivity.class);
        assertEquals(102, ((ExamInfoBean) start.getSerializableExtra("EXAM_INFO")).getExamId());

        // 103 closed at noon on its first day
        row(list, list.getAdapter(), 2).performClick();
        // Built from the newly started intent for row 2, exam 103, whose window has closed, so the
        // start tap toasts.
        info = Robolectric.buildActivity(TrainExamInfoActivity.class, started(TrainExamInfoActivity.class)).setup().get();
        info.findViewById(R.id.examStartBtn).performClick();
        waitForToast("考试已截止");
    }

    @Test
    public void aClassesAssessmentsOpenTheUndoneOneAndToastTheDoneOne() throws Exception {
        signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainAssessListActivity.class).putExtra("TRAIN_ID", "1");
        TrainAssessListActivity screen = Robolectric.buildActivity(TrainAssessListActivity.class, intent).setup().get();
        EasyRecyclerView list = screen.findViewById(R.id.exam_recycler_view);
        waitFor(() -> exams(list).size() == 2);
        assertEquals(java.util.Arrays.asList(201, 202), ids(list));

        row(list, list.getAdapter(), 1).performClick();
        Intent rate = started(TrainAssessDetailActivity.class);
        assertEquals(202, ((ExamInfoBean) rate.getSerializableExtra("EXAM_INFO")).getExamId());
        // The class id travels under TRAINING_ID here, not TRAIN_ID, and is read back as a
        // serializable value that equals the String "1".
        assertEquals("1", rate.getSerializableExtra("TRAINING_ID"));

        row(list, list.getAdapter(), 0).performClick();
        // Row 0 is already rated, so a tap toasts instead of starting the detail screen.
        waitForToast("已评价");
    }

    /**
     * Casts the adapter to SurveyListAdapter and returns its data; call it once the screen has set
     * that adapter.
     */
    @SuppressWarnings("unchecked")
    private static List<SurveyInfoBean> surveys(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        return ((SurveyListAdapter) list.getAdapter()).getData();
    }

    @Test
    public void theSurveysOpenAnOpenOneToastTheOthersAndDoNotRepeatOnReturn() throws Exception {
        signedIn();
        // The controller is kept so the test can pause and resume the same screen later.
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class).setup();
        SurveyActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> surveys(screen).size() == 10);
        // newest first: 6 (opens 2027), 1 (answered), 2 (open), 3, 5 and 4 (ended), then the 2025 ones
        assertEquals(6, surveys(screen).get(0).getId());
        // A flag of "true" marks the survey the user already answered.
        assertEquals("true", surveys(screen).get(1).getFlag());

        // Taps go to the LinearLayout inside each row, not to the row view itself.
        row(list, 2).findViewById(R.id.LinearLayout).performClick();
        Intent open = started(SurveyDetailActivity.class);
        assertEquals(2, ((SurveyInfoBean) open.getSerializableExtra("EXAM_INFO")).getId());
        row(list, 1).findViewById(R.id.LinearLayout).performClick();
        waitForToast("已调研");
        row(list, 0).findViewById(R.id.LinearLayout).performClick();
        waitForToast("调研未开始");
        row(list, 5).findViewById(R.id.LinearLayout).performClick();
        waitForToast("调研已结束");

        // a load-more, then back from a survey: the list is reloaded from its first page
        screen.onLoadMore((RefreshLoadLayout) screen.findViewById(R.id.refreshLayout));
        // Gives the load-more response time to arrive before the screen is paused.
        runFor(500);
        // Pausing and resuming stands for coming back from another screen.
        controller.pause().resume();
        runFor(1000);
        // Exactly 10 rows and no duplicate ids show the resume reload replaced the list rather
        // than appending to the loaded-more rows.
        assertEquals(10, surveys(screen).size());
        Set<Integer> ids = new HashSet<>();
        for (SurveyInfoBean survey : surveys(screen)) {
            // Set.add returns false for an id already seen, failing the assertion on any
            // duplicate.
            assertTrue(ids.add(survey.getId()));
        }
    }

    @Test
    public void aLoadMoreThatFailedLoadsTheSamePageWhenTriedAgain() throws Exception {
        // the surveys: the second page (survey 11) once the network is back
        signedIn();
        SurveyActivity screen = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        RefreshLoadLayout refresh = screen.findViewById(R.id.refreshLayout);
        waitFor(() -> surveys(screen).size() == 10);
        loadMoreAfterAFailure(refresh.getSmartRefreshLayout());
        settle(refresh);
        // An 11th row with id 11 shows the retry requested page two again rather than skipping it.
        assertEquals(11, surveys(screen).size());
        assertEquals(11, surveys(screen).get(10).getId());

        // the online exams: the footer offers a retry, which loads exams 11 and 12
        OnLineExamActivity exams = Robolectric.buildActivity(OnLineExamActivity.class).setup().get();
        EasyRecyclerView list = exams.findViewById(R.id.exam_recycler_view);
        waitFor(() -> exams(list).size() == 10);
        settle(list);
        // The connection is cut only while the list is laid out, so the second-page request fails
        // and the retry footer appears.
        disconnect();
        layOut(list);
        settle(list);
        reconnect();
        // The last adapter position is taken to be the retry footer; it is tapped after
        // reconnecting.
        row(list, list.getAdapter(), list.getAdapter().getItemCount() - 1).performClick();
        layOut(list);
        settle(list);
        // 12 distinct ids after the retry mean exams 11 and 12 arrived once each.
        assertEquals(12, new HashSet<>(ids(list)).size());
    }

    @Test
    public void aStaleSessionOnTheExamListAsksToLogInAgain() throws Exception {
        signedIn();
        // The session sign is overwritten with a value the server side does not accept, so the
        // list's first request is refused.
        User.getInstance().setSign("expired");
        Robolectric.buildActivity(OnLineExamActivity.class).setup();
        // The refused request shows an alert dialog; the test waits for one to appear.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
