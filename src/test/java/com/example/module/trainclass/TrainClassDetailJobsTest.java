/*
 * Exercises a training class's detail screen and the screens it launches under Robolectric.
 * Covered are enrolment with and without review, attachments, the exam, paper, sign-in, manual and
 * service entries, QR sign-in, and the paged course, paper and sign lists. Tests sign in through
 * AppTest helpers and build each activity either from a hand-made intent carrying the class id or
 * from the start the previous tap recorded. They poll with waitFor until loaded data appears.
 * Launches are checked through the extras on the recorded intent, and an altered sign value forces
 * the re-login dialog.
 */
package com.example.module.trainclass;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.example.AppTest;
import com.example.module.common.bean.User;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.exam.TrainExamListActivity;
import com.example.module.main.MainActivity;
import com.example.module.trainclass.activity.ManualActivity;
import com.example.module.trainclass.activity.PaperActivity;
import com.example.module.trainclass.activity.PxDetailActivity;
import com.example.module.trainclass.activity.PxbCourseActivity;
import com.example.module.trainclass.activity.ServiceAssessmentActivity;
import com.example.module.trainclass.activity.SignDetailActivity;
import com.example.module.trainclass.activity.SignUserListActivity;
import com.example.module_video.activity.PlayFileActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** A training class's detail and the screens it opens, against the stand-in's seed (zhangsan: class 1 joined, 2 under review) */
public class TrainClassDetailJobsTest extends AppTest {

    /**
     * Signs the first seeded account in and waits for the app to start before any screen opens.
     */
    private static void signedIn() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
    }

    /**
     * Builds the activity straight from an explicit intent that carries one int extra.
     */
    private static <T extends Activity> T open(Class<T> type, String extra, int value) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, value)).setup().get();
    }

    /**
     * Reads the text of the view with this id anywhere in the window.
     */
    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static MainActivity home() throws Exception {
        // A fresh home screen, returned once its class list holds four rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> count(main, com.example.module.home.R.id.home_pxErv) == 4);
        return main;
    }

    private static String homeState(MainActivity main, int position) {
        return text(row(main.findViewById(com.example.module.home.R.id.home_pxErv), position), com.example.module.home.R.id.tv_state);
    }

    @Test
    public void theDetailEnrolsAndShowsTheClassAsJoinedOrUnderReview() throws Exception {
        // signIn returns the home screen, so its class list can be read directly.
        MainActivity main = signIn("zhangsan", "Train@2024");
        waitFor(() -> count(main, com.example.module.home.R.id.home_pxErv) == 4);
        // Row 2 starts as not enrolled.
        assertEquals("未报名", homeState(main, 2));
        // Tapping the row records the detail's start, which the next line builds from.
        row(main.findViewById(com.example.module.home.R.id.home_pxErv), 2).performClick();
        PxDetailActivity detail = Robolectric.buildActivity(PxDetailActivity.class, started(PxDetailActivity.class)).setup().get();
        // a tap before the detail has loaded opens the class's courses
        detail.findViewById(R.id.courseMoreLat).performClick();
        // The courses screen already receives class id 3 as an int extra, before the detail has
        // loaded.
        assertEquals(3, started(PxbCourseActivity.class).getIntExtra("TrainingId", -1));
        waitFor(() -> "安全生产管理人员培训班".equals(shown(detail, R.id.pxNameTv)));
        assertEquals("报名", shown(detail, R.id.unJoinBtn));
        // Enrolling in this class succeeds at once: the joined layout appears and the enrol button
        // hides.
        detail.findViewById(R.id.unJoinBtn).performClick();
        waitForToast("报名成功");
        assertEquals(View.VISIBLE, visibility(detail, R.id.joinLat));
        assertEquals(View.GONE, visibility(detail, R.id.unJoinBtn));

        // Class 5 needs approval after enrolling.
        PxDetailActivity audited = open(PxDetailActivity.class, "PXB_ID", 5);
        // the layout's button already says 报名 (hidden): wait for the loaded detail to show it
        waitFor(() -> visibility(audited, R.id.unJoinBtn) == View.VISIBLE && "报名".equals(shown(audited, R.id.unJoinBtn)));
        audited.findViewById(R.id.unJoinBtn).performClick();
        // Its toast asks the user to wait for review, and the button then shows the under-review
        // text.
        waitForToast("报名成功，请等待审核");
        assertEquals("审核中", shown(audited, R.id.unJoinBtn));

        // A new home screen shows row 2 as enrolled, and reopening class 3 goes straight to the
        // joined layout.
        MainActivity again = home();
        assertEquals("已报名", homeState(again, 2));
        PxDetailActivity reopened = open(PxDetailActivity.class, "PXB_ID", 3);
        waitFor(() -> reopened.findViewById(R.id.joinLat).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aJoinedClassShowsItsAttachmentsAndOpensItsScreens() throws Exception {
        signedIn();
        // The controller is kept for the pause and resume at the end.
        ActivityController<PxDetailActivity> screen = Robolectric.buildActivity(PxDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PxDetailActivity.class).putExtra("PXB_ID", 1)).setup();
        PxDetailActivity detail = screen.get();
        // Both lists must finish loading, with two attachments and seven signed-in users, before
        // the checks.
        waitFor(() -> count(detail, R.id.enclosureRv) == 2 && count(detail, R.id.signUserListRv) == 7);
        assertEquals(View.VISIBLE, visibility(detail, R.id.pxScannerIV));
        assertEquals("培训时间:  2026.12.15 - 2026.12.19", shown(detail, R.id.px_DateTv));
        RecyclerView attachments = detail.findViewById(R.id.enclosureRv);
        // Tapping an attachment opens the file viewer with the attachment's full address as
        // FILE_URL.
        row(attachments, 0).performClick();
        assertEquals("http://www.training.example/Content/Upload/Training/1/notice.pdf", started(PlayFileActivity.class).getStringExtra("FILE_URL"));

        // Each entry passes the class id under its own key and type. Exams get a string TRAIN_ID,
        // papers an int TrainingId, the sign list an int PX_ID, and the manual and service screens
        // a string ID. Reading one with the wrong getter returns the default.
        detail.findViewById(R.id.examBtn).performClick();
        assertEquals("1", started(TrainExamListActivity.class).getStringExtra("TRAIN_ID"));
        detail.findViewById(R.id.ksLL).performClick();
        assertEquals(1, started(PaperActivity.class).getIntExtra("TrainingId", -1));
        detail.findViewById(R.id.signUserMoreLat).performClick();
        assertEquals(1, started(SignUserListActivity.class).getIntExtra("PX_ID", -1));
        detail.findViewById(R.id.manualLat).performClick();
        assertEquals("1", started(ManualActivity.class).getStringExtra("ID"));
        detail.findViewById(R.id.ServiceLat).performClick();
        assertEquals("1", started(ServiceAssessmentActivity.class).getStringExtra("ID"));

        // back on the screen: the divider is not added again
        screen.pause().resume();
        // The attachments reload on resume; waiting for two rows lets that reload finish before
        // the decoration count is read.
        waitFor(() -> count(detail, R.id.enclosureRv) == 2);
        assertEquals(1, attachments.getItemDecorationCount());
    }

    @Test
    public void scanningOnTheDetailSignsTheUserIn() throws Exception {
        signedIn();
        PxDetailActivity detail = open(PxDetailActivity.class, "PXB_ID", 1);
        waitFor(() -> count(detail, R.id.signUserListRv) == 7);
        // Scanning needs a location fix, so one is supplied before the first scan.
        giveLocationFix(detail);
        // The same code is scanned twice: the first scan signs the user in and the second reports
        // that they already signed.
        scan(detail, R.id.pxScannerIV, "TRAINING-1");
        waitForToast("签到成功");
        scan(detail, R.id.pxScannerIV, "TRAINING-1");
        waitForToast("您已签到");
        // A null scan result is treated as an unreadable code.
        scan(detail, R.id.pxScannerIV, null);
        waitForToast("解析二维码失败,请扫描正确的二维码");

        // Afterwards the sign list has ten rows, with the current user first and the next row
        // carrying its sign date.
        SignUserListActivity list = open(SignUserListActivity.class, "PX_ID", 1);
        RecyclerView signed = list.findViewById(R.id.recyclerView);
        waitFor(() -> count(list, R.id.recyclerView) == 10);
        assertEquals("张三", text(row(signed, 0), R.id.signUsernameTv));
        assertEquals("2026.12.15", text(row(signed, 1), R.id.signDateTv));
    }

    @Test
    public void theClassCoursesPageAndOpenByType() throws Exception {
        signedIn();
        PxbCourseActivity courses = open(PxbCourseActivity.class, "TrainingId", 1);
        EasyRecyclerView list = courses.findViewById(R.id.noticeErv);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        // The first page holds ten courses. Laying the list out is followed by an eleventh course
        // loading.
        waitFor(() -> adapter.getAllData().size() == 10);
        layOut(list);
        waitFor(() -> adapter.getAllData().size() == 11);
        // The first course opens with its id 101.
        row(list, adapter, 0).performClick();
        assertEquals("101", openedCourseId());
    }

    @Test
    public void thePapersPageOpenAndDelete() throws Exception {
        signedIn();
        PaperActivity papers = open(PaperActivity.class, "TrainingId", 1);
        RecyclerView list = papers.findViewById(R.id.recyclerView);
        // Papers come newest first: ten rows on the first page, with the eleventh paper on top.
        waitFor(() -> count(papers, R.id.recyclerView) == 10);
        assertEquals("第11次作业.docx", text(row(list, 0), R.id.paperNameTv));
        ((RefreshLoadLayout) papers.findViewById(R.id.refreshLayout)).getSmartRefreshLayout().autoLoadMore();
        waitFor(() -> count(papers, R.id.recyclerView) == 11);

        // Tapping a row's content opens the file viewer with the paper's name and full address.
        row(list, 0).findViewById(R.id.content_view).performClick();
        Intent file = started(PlayFileActivity.class);
        assertEquals("第11次作业.docx", file.getStringExtra("FILE_NAME"));
        assertEquals("http://www.training.example/Content/Upload/Paper/zhangsan/11.docx", file.getStringExtra("FILE_URL"));

        // The delete menu stays hidden until edit mode is switched on.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.right_menu).getVisibility());
        papers.findViewById(R.id.editTv).performClick();
        View first = row(list, 0).findViewById(R.id.right_menu);
        assertEquals(View.VISIBLE, first.getVisibility());
        // Deleting the top paper leaves ten rows, now topped by the tenth paper.
        first.performClick();
        waitForToast("删除成功");
        waitFor(() -> count(papers, R.id.recyclerView) == 10 && "第10次作业.docx".equals(text(row(list, 0), R.id.paperNameTv)));
    }

    @Test
    public void aPaperDatedWithoutItsTimeShowsWithoutADate() throws Exception {
        login("lisi", "Study#2024", null);
        waitForStart();
        PaperActivity papers = open(PaperActivity.class, "TrainingId", 2);
        // This account has a single paper whose stored date has no time part. Its date view shows
        // blank once spaces are trimmed.
        waitFor(() -> count(papers, R.id.recyclerView) == 1);
        View paper = row(papers.findViewById(R.id.recyclerView), 0);
        assertEquals("结业论文.pdf", text(paper, R.id.paperNameTv));
        assertEquals("", text(paper, R.id.paperDateTv).trim());
    }

    @Test
    public void theSignListsShowWhoSignedInAndWhoDidNot() throws Exception {
        signedIn();
        SignUserListActivity list = open(SignUserListActivity.class, "PX_ID", 1);
        RecyclerView users = list.findViewById(R.id.recyclerView);
        // The signed-in tab loads first, with ten rows.
        waitFor(() -> count(list, R.id.recyclerView) == 10);
        assertEquals("朱琳", text(row(users, 0), R.id.signUsernameTv));
        SmartRefreshLayout refresh = ((RefreshLoadLayout) list.findViewById(R.id.refreshLayout)).getSmartRefreshLayout();
        // Loading more brings the list to twelve rows. Waiting for state None makes sure the load
        // has ended before the tab changes.
        refresh.autoLoadMore();
        waitFor(() -> count(list, R.id.recyclerView) == 12 && refresh.getState() == RefreshState.None);

        ((XTabLayout) list.findViewById(R.id.sign_tabs)).getTabAt(1).select();
        // The second tab lists four users, with the current user last and no date shown.
        waitFor(() -> count(list, R.id.recyclerView) == 4);
        assertEquals("张三", text(row(users, 3), R.id.signUsernameTv));
        assertEquals(View.GONE, row(users, 3).findViewById(R.id.signDateTv).getVisibility());
    }

    @Test
    public void theSignDetailSignsInAndListsTheSignedIn() throws Exception {
        signedIn();
        SignDetailActivity sign = open(SignDetailActivity.class, "PXB_ID", 1);
        EasyRecyclerView list = sign.findViewById(R.id.noticeErv);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        // Ten signed-in users load before scanning.
        waitFor(() -> adapter.getAllData().size() == 10);
        // Supplies the location fix that scanning needs.
        giveLocationFix(sign);
        scan(sign, R.id.scannerIV, "TRAINING-1");
        waitForToast("签到成功");
        // After signing in, the current user appears as the first row.
        waitFor(() -> "张三".equals(text(row(list, adapter, 0), R.id.signUsernameTv)));

        // Class 5 is not joined: its list stays empty, and scanning its code is refused with a
        // not-enrolled toast.
        SignDetailActivity notJoined = open(SignDetailActivity.class, "PXB_ID", 5);
        waitFor(() -> notJoined.findViewById(R.id.noDataIv).getVisibility() == View.VISIBLE);
        scan(notJoined, R.id.scannerIV, "TRAINING-5");
        waitForToast("您未报名该培训班");
    }

    @Test
    public void underReviewAndAStaleSessionAreReported() throws Exception {
        signedIn();
        PxDetailActivity review = open(PxDetailActivity.class, "PXB_ID", 2);
        // Class 2 is under review: its button shows the review text, and tapping it does not
        // reveal the joined layout.
        waitFor(() -> "审核中".equals(shown(review, R.id.unJoinBtn)));
        review.findViewById(R.id.unJoinBtn).performClick();
        assertEquals(View.GONE, visibility(review, R.id.joinLat));

        // Changing the stored sign makes the next load fail its session check, so opening class 1
        // brings up the re-login dialog.
        User.getInstance().setSign("expired");
        open(PxDetailActivity.class, "PXB_ID", 1);
        waitForReloginDialog();
    }
}
