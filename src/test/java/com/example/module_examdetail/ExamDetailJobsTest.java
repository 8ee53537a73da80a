/*
 * Robolectric tests answer exams, class assessments and surveys against the stub server's seeded
 * question banks and check grading, attempt counts, the countdown and stored answers. Each screen
 * gets an Intent carrying the item, either a Gson-built ExamInfoBean or the Intent a list row
 * click started. Questions are then found in the ViewPager by their title text, options are ticked
 * by their letter prefix, and inputs are filled by child index. handIn pages forward with the next
 * button and taps it once more at the last page to raise the confirm dialog, and dialog texts are
 * read through ShadowAlertDialog. Survey answers are checked by reading the inherited server's
 * private data field by reflection. Some tests also expire the User sign or stop the server.
 */
package com.example.module_examdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.AppTest;
import com.example.module.common.bean.User;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.exam.TrainAssessListActivity;
import com.example.module.exam.activity.ExamInfoActivity;
import com.example.module.exam.activity.SurveyActivity;
import com.example.module.exam.adapter.SurveyListAdapter;
import com.example.module.exam.bean.ExamInfoBean;
import com.example.module.exam.bean.SurveyInfoBean;
import com.example.module_examdetail.activity.ExamAnswerActivity;
import com.example.module_examdetail.activity.ExamDetailActivity;
import com.example.module_examdetail.activity.SurveyDetailActivity;
import com.example.module_examdetail.activity.TrainAssessDetailActivity;
import com.example.stub.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking exams, class assessments and surveys against the stand-in's question banks (stubs/data.json) */
public class ExamDetailJobsTest extends AppTest {

    /**
     * Signs in with login and waitForStart, and unlike signIn it does not hand back the main
     * screen.
     */
    private static void signedIn() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
    }

    /** An exam of the seed as the exam list hands it on (zhangsan took exam 1 once, with a best of 85) */
    private static ExamInfoBean exam(int id, String title, String timeLimit, String triesLimit) {
        // Builds the bean from JSON with the server's field names. The title is placed between
        // quotes unescaped, so it must not itself contain a quote or backslash. TimeLimit is in
        // minutes, judging by the 60:00 clock and the 30-minute countdown below.
        return new Gson().fromJson("{\"ExamId\":" + id + ",\"ExamTitle\":\"" + title + "\",\"StartTime\":\"2026-12-01 08:00:00\","
                + "\"EndTime\":\"2099-12-31 23:59:59\",\"TimeLimit\":\"" + timeLimit + "\",\"TriesLimit\":\"" + triesLimit + "\","
                + "\"TotalScore\":\"100\",\"PassingScore\":\"60\",\"ThemeCount\":\"5\",\"UserCount\":\"3\",\"Description\":\"\","
                + "\"LattemptNumber\":\"1\",\"HighScore\":\"85\",\"Status\":\"Finish\"}", ExamInfoBean.class);
    }

    /** The pager's page of the question whose title holds this text, once the paper is in */
    private static View page(Activity screen, String title) throws Exception {
        ViewPager pager = screen.findViewById(R.id.vp_eaxm_contain);
        // A one-slot array lets the lambda store the match, since it cannot assign a local
        // variable.
        View[] found = new View[1];
        waitFor(() -> {
            layOut(pager);
            // Only pages the pager has as children are searched, so a question is found once its
            // page exists. A later match overwrites an earlier one.
            for (int i = 0; i < pager.getChildCount(); i++) {
                TextView question = pager.getChildAt(i).findViewById(R.id.tv_exam_questiontitle);
                if (question != null && question.getText().toString().contains(title)) {
                    found[0] = pager.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the options with these flags */
    private static void choose(View page, String... flags) {
        LinearLayout options = page.findViewById(R.id.ll_exam_radioLayout);
        for (String flag : flags) {
            for (int i = 0; i < options.getChildCount(); i++) {
                View option = options.getChildAt(i);
                // The trimmed option text must start with the flag plus a colon, so "A" matches
                // "A:..." only. Each flag taps every match, and tapping a multiple-choice option
                // twice unticks it, as aSurveyIsToldUnfinishedOnlyWhileAQuestionIsOpen relies on.
                if (option instanceof CheckBox && ((CheckBox) option).getText().toString().trim().startsWith(flag + ":")) {
                    option.performClick();
                }
            }
        }
    }

    /**
     * Fills the free-text answer box of an essay-style question.
     */
    private static void write(View page, String text) {
        ((EditText) page.findViewById(R.id.answer_content)).setText(text);
    }

    /** Types into the input of the question's layout at this index (a blank's inputs follow the layout) */
    private static void fill(View page, int index, String text) {
        ((EditText) ((LinearLayout) page.findViewById(R.id.ll_exam_radioLayout)).getChildAt(index)).setText(text);
    }

    private static String typed(View page, int index) {
        // Reads an input back, to check that a multi-character answer was kept whole.
        return ((EditText) ((LinearLayout) page.findViewById(R.id.ll_exam_radioLayout)).getChildAt(index)).getText().toString();
    }

    /** Pages with 下一题 to the last question and taps it once more, to hand in; returns the question asked */
    private static String handIn(Activity screen) throws Exception {
        // For 5 questions, the loop clicks next 4 times to reach item 4, and the click after it
        // hands the paper in. The dialog's content, unfinished or plain, is returned for the
        // caller to compare.
        ViewPager pager = screen.findViewById(R.id.vp_eaxm_contain);
        while (pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
            screen.findViewById(R.id.btn_exam_next).performClick();
        }
        screen.findViewById(R.id.btn_exam_next).performClick();
        return dialogText(R.id.dialog_content);
    }

    private static String dialogText(int id) throws Exception {
        // Waits until the latest dialog has a view with this id, so an earlier dialog that lacks
        // it is not read by mistake.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(id) != null);
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }

    private static void tapInDialog(int id) {
        // Does not wait, so it is called only after dialogText has seen this dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
    }

    @Test
    public void anExamAnsweredAcrossTypesIsGradedAndCountsAsAnAttempt() throws Exception {
        signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("EXAM_INFO", exam(1, "党章党规知识测试", "60", "3"));
        ActivityController<ExamInfoActivity> info = Robolectric.buildActivity(ExamInfoActivity.class, intent).setup();
        // The start button launches ExamDetailActivity, which the next line builds from that
        // started Intent.
        info.get().findViewById(R.id.examStartBtn).performClick();
        ExamDetailActivity screen = Robolectric.buildActivity(ExamDetailActivity.class, started(ExamDetailActivity.class)).setup().get();

        choose(page(screen, "党的最高领导机关"), "A");
        choose(page(screen, "预备期"), "C");
        choose(page(screen, "党的纪律"), "A", "B", "D");
        // Index 1 is the blank's input, which follows the question layout; all five answers here
        // are correct, giving 100.
        fill(page(screen, "民"), 1, "主");
        write(page(screen, "体会"), "坚持民主集中制");
        // The clock shows 60:00 or 59:xx depending on how much time has passed since the paper
        // loaded.
        assertTrue(((TextView) screen.findViewById(R.id.tv_exam_timeLimit)).getText().toString().matches("60:00|59:\\d\\d"));
        assertEquals("是否确认提交考试", handIn(screen));
        tapInDialog(R.id.btn_confirm);
        assertEquals("本次考试得分：100分", dialogText(R.id.tv_exam_score));

        // After the screen is paused and resumed, its description is waited on to show the new
        // state: 2 of 3 attempts, 1 left, and 100 replacing the seed's best of 85.
        info.pause().resume();
        TextView describe = info.get().findViewById(R.id.examTimeDescribeTv);
        waitFor(() -> describe.getText().toString().contains("已考2次"));
        assertEquals("本期考试已考2次，还剩1次机会，最高分100分", describe.getText().toString());
    }

    @Test
    public void submittingWithQuestionsOpenAsksFirstAndTheReviewShowsBothAnswers() throws Exception {
        signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class).putExtra("EXAM_INFO", exam(1, "党章党规知识测试", "60", "3"));
        ExamDetailActivity screen = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        choose(page(screen, "党的最高领导机关"), "B");
        choose(page(screen, "预备期"), "C");
        // A wrong two-character blank, with the essay and multiple choice left open, leaves one of
        // five questions right, which is 20 of 100.
        fill(page(screen, "民"), 1, "主张");
        assertEquals("主张", typed(page(screen, "民"), 1));
        assertEquals("试卷未做完，是否确认提交考试", handIn(screen));
        tapInDialog(R.id.btn_confirm);
        assertEquals("本次考试得分：20分", dialogText(R.id.tv_exam_score));
        tapInDialog(R.id.btn_exam_answer);

        ExamAnswerActivity review = Robolectric.buildActivity(ExamAnswerActivity.class, started(ExamAnswerActivity.class)).setup().get();
        ViewPager pager = review.findViewById(R.id.vp_exam_answer);
        layOut(pager);
        assertEquals(5, pager.getAdapter().getCount());
        // The review's first page shows both the correct answer A and the chosen B.
        assertEquals("正确答案：A\n您的答案：B", text(pager.getChildAt(0), R.id.tv_exam_userAnswer));
        assertEquals("试题 (1/5)", ((TextView) review.findViewById(R.id.tv_exam_totalcount)).getText().toString());
        // The header counter moves from 1/5 to 2/5 with the next button.
        review.findViewById(R.id.btn_exam_next).performClick();
        assertEquals("试题 (2/5)", ((TextView) review.findViewById(R.id.tv_exam_totalcount)).getText().toString());
    }

    @Test
    public void theCountdownHandsTheExamInAtZero() throws Exception {
        signedIn();
        // Exam 11 has 30 minutes and a tries limit of "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class).putExtra("EXAM_INFO", exam(11, "安全生产应急处置测试", "30", "0"));
        ExamDetailActivity screen = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        choose(page(screen, "通知可以用于"), "A");
        TextView clock = screen.findViewById(R.id.tv_exam_timeLimit);
        // After 29 minutes of main-looper time the clock shows under 2 minutes left; 2 more
        // minutes pass zero, and the paper is handed in without a confirm dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertTrue(clock.getText().toString().startsWith("00:") || clock.getText().toString().startsWith("01:"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("00:00", clock.getText().toString());
        // The one answer ticked before the clock ran out scores 40.
        assertEquals("本次考试得分：40分", dialogText(R.id.tv_exam_score));
    }

    @SuppressWarnings("unchecked")
    private static List<ExamInfoBean> rows(EasyRecyclerView list) {
        // The unchecked cast assumes the assessment list uses RecyclerArrayAdapter of
        // ExamInfoBean.
        return ((RecyclerArrayAdapter<ExamInfoBean>) list.getAdapter()).getAllData();
    }

    @Test
    public void aClassAssessmentSubmittedShowsDone() throws Exception {
        signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainAssessListActivity.class).putExtra("TRAIN_ID", "1");
        TrainAssessListActivity list = Robolectric.buildActivity(TrainAssessListActivity.class, intent).setup().get();
        EasyRecyclerView rows = list.findViewById(R.id.exam_recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows(rows).size() == 2);
        // Row 1 is the second of class 1's two assessments; the screen it opens receives the class
        // id as TRAINING_ID.
        row(rows, rows.getAdapter(), 1).performClick();
        Intent opened = started(TrainAssessDetailActivity.class);
        assertEquals("1", opened.getStringExtra("TRAINING_ID"));
        TrainAssessDetailActivity screen = Robolectric.buildActivity(TrainAssessDetailActivity.class, opened).setup().get();

        choose(page(screen, "总体评价"), "A");
        choose(page(screen, "表现突出"), "A", "C");
        write(page(screen, "意见和建议"), "讲解清楚");
        // a blank takes a word, not one character
        fill(page(screen, "增设的课程"), 1, "公文写作");
        assertEquals("公文写作", typed(page(screen, "增设的课程"), 1));
        assertEquals("是否确认提交评估", handIn(screen));
        tapInDialog(R.id.btn_confirm);
        waitForToast("提交成功");

        // The list is rebuilt from the same Intent to refetch it. A submitted assessment then
        // reports Finish, and its row shows a toast instead of opening.
        list = Robolectric.buildActivity(TrainAssessListActivity.class, intent).setup().get();
        EasyRecyclerView again = list.findViewById(R.id.exam_recycler_view);
        waitFor(() -> again.getAdapter() != null && rows(again).size() == 2);
        assertEquals("Finish", rows(again).get(1).getStatus());
        row(again, again.getAdapter(), 1).performClick();
        waitForToast("已评价");
    }

    /** The survey answers the stand-in holds for zhangsan */
    private JsonArray surveyAnswers() throws Exception {
        // Reflection reaches StubServer's private data object on the inherited server instance, so
        // the test checks what was stored rather than what the screen shows.
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((JsonObject) data.get(server)).getAsJsonObject("surveyAnswers").getAsJsonArray("zhangsan");
    }

    private static String content(JsonObject record, int questionId) {
        for (JsonElement answer : record.getAsJsonArray("Answers")) {
            // Returns the Content of the first answer with this QuestionId; a missing answer
            // raises AssertionError so the test fails with the id named.
            if (answer.getAsJsonObject().get("QuestionId").getAsInt() == questionId) {
                return answer.getAsJsonObject().get("Content").getAsString();
            }
        }
        throw new AssertionError("no answer to " + questionId);
    }

    @SuppressWarnings("unchecked")
    private static List<SurveyInfoBean> surveys(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The unchecked cast assumes the survey list uses SurveyListAdapter.
        return ((SurveyListAdapter) list.getAdapter()).getData();
    }

    @Test
    public void aSurveyWithTextAndBlanksIsSubmittedAndThenShowsAnswered() throws Exception {
        signedIn();
        SurveyActivity surveys = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        RecyclerView list = surveys.findViewById(R.id.recyclerView);
        waitFor(() -> surveys(surveys).size() == 10);
        // Row 2 holds survey 2, and its clickable LinearLayout opens the detail screen.
        assertEquals(2, surveys(surveys).get(2).getId());
        row(list, 2).findViewById(R.id.LinearLayout).performClick();
        SurveyDetailActivity screen = Robolectric.buildActivity(SurveyDetailActivity.class, started(SurveyDetailActivity.class)).setup().get();

        choose(page(screen, "总体满意度"), "B");
        choose(page(screen, "培训形式"), "A", "C");
        write(page(screen, "意见和建议"), "多安排现场教学");
        View blanks = page(screen, "在线学习");
        // one input per blank, and no other
        LinearLayout inputs = blanks.findViewById(R.id.ll_exam_radioLayout);
        int shown = 0;
        for (int i = 0; i < inputs.getChildCount(); i++) {
            // Only visible EditText children are counted, so inputs that exist but are hidden do
            // not count; two blanks give 2.
            shown += inputs.getChildAt(i) instanceof EditText && inputs.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(2, shown);
        // The two blank inputs sit at indexes 2 and 3 of this question's layout.
        fill(blanks, 2, "10");
        fill(blanks, 3, "2");
        assertEquals("是否确认提交考试", handIn(screen));
        tapInDialog(R.id.btn_confirm);
        waitForToast("提交成功");

        // The submission is appended, so the last record is this one, for survey 2.
        JsonObject record = surveyAnswers().get(surveyAnswers().size() - 1).getAsJsonObject();
        assertEquals(2, record.get("SurveyId").getAsInt());
        assertEquals("多安排现场教学", content(record, 2003));
        // The two blanks are stored as one Content, joined by ♩, so 10 and 2 become "10♩2".
        assertEquals("10♩2", content(record, 2004));

        SurveyActivity after = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        // After submission the reloaded list marks survey 2 with flag "true".
        waitFor(() -> surveys(after).size() == 10 && "true".equals(surveys(after).get(2).getFlag()));
    }

    @Test
    public void aClosedExamIsRefusedAndAStaleSessionAsksToLogInAgain() throws Exception {
        signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class).putExtra("EXAM_INFO", exam(4, "理论学习季度测验（第三季度）", "45", "1"));
        // Exam 4, with a tries limit of 1, is refused with a toast, and the screen finishes
        // itself.
        ExamDetailActivity refused = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        waitForToast("考试已结束");
        assertTrue(refused.isFinishing());

        User.getInstance().setSign("expired");
        intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class).putExtra("EXAM_INFO", exam(1, "党章党规知识测试", "60", "3"));
        ExamDetailActivity stale = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        waitForReloginDialog();
        // A stale sign brings up the relogin dialog but leaves the screen open, unlike a refused
        // or unreachable exam.
        assertFalse(stale.isFinishing());

        // no answer at all: the screen closes too
        server.stop();
        ExamDetailActivity unreached = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        waitForToast("网络连接失败");
        assertTrue(unreached.isFinishing());
    }

    /** Opens zhangsan's open survey with this id from the survey list */
    private static SurveyDetailActivity survey(int id) throws Exception {
        SurveyActivity surveys = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        waitFor(() -> surveys(surveys).size() == 10);
        List<SurveyInfoBean> rows = surveys(surveys);
        // Clicks the row whose survey id matches, then builds the detail screen from the Intent
        // that click started.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId() == id) {
                row((RecyclerView) surveys.findViewById(R.id.recyclerView), i).findViewById(R.id.LinearLayout).performClick();
            }
        }
        return Robolectric.buildActivity(SurveyDetailActivity.class, started(SurveyDetailActivity.class)).setup().get();
    }

    @Test
    public void aSurveyIsToldUnfinishedOnlyWhileAQuestionIsOpen() throws Exception {
        signedIn();
        // survey 3, every question answered, one a judge question
        SurveyDetailActivity screen = survey(3);
        choose(page(screen, "哪个功能"), "B");
        choose(page(screen, "播放流畅"), "A");
        write(page(screen, "改进哪些方面"), "增加离线学习");
        assertEquals("是否确认提交考试", handIn(screen));

        // survey 2, its multiple choice ticked and unticked again
        screen = survey(2);
        choose(page(screen, "总体满意度"), "B");
        choose(page(screen, "培训形式"), "A");
        // Tapping A a second time unticks it, leaving the multiple choice unanswered, so the
        // prompt becomes the unfinished one.
        choose(page(screen, "培训形式"), "A");
        write(page(screen, "意见和建议"), "多安排现场教学");
        fill(page(screen, "在线学习"), 2, "10");
        fill(page(screen, "在线学习"), 3, "2");
        assertEquals("试卷未做完，是否确认提交考试", handIn(screen));
    }
}
