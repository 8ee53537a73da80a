/*
 * These tests cover the "me" tab and the screens it links to: the profile header, each link's
 * target, the avatar path from camera through uCrop to upload, sign-out, the feedback form, the
 * credit pages with their tabs and paging, the course list, the settings update check, a survey,
 * and error cases. Helpers drive the UI by clicks, while post and read talk HTTP directly to the
 * test server to check what it now holds. Screens opened from the tab are built from the intents
 * the tab started, so they receive the same extras as in the app.
 */
package com.example.module.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.AppTest;
import com.example.module.common.Loading.TipDialog;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.bean.User;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.exam.activity.OnLineExamActivity;
import com.example.module.home.activity.MessageActivity;
import com.example.module.main.Login.view.LoginActivity;
import com.example.module.main.MainActivity;
import com.example.module.me.activity.ClassHourFileActivity;
import com.example.module.me.activity.FeedbackActivity;
import com.example.module.me.activity.LearningSurveyDetailActivity;
import com.example.module.me.activity.MyCourseActivity;
import com.example.module.me.activity.SetActivity;
import com.example.module_video.activity.DownVideoActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab and its screens against the stand-in's seed (zhangsan's profile, courses, credit records and the questionnaire in stubs/data.json) */
public class MeJobsTest extends AppTest {

    /**
     * The tab only counts as ready once the user name is filled in, which means the profile
     * request has been answered.
     */
    private static View meTab(MainActivity main) throws Exception {
        View tab = showTab(main, "我的", MeFragment.class);
        waitFor(() -> "张三".equals(text(tab, R.id.personalUserNameTv)));
        return tab;
    }

    /**
     * Clicks the link, then builds the target screen from the intent that click started, so it
     * gets the extras the tab set.
     */
    private static <T extends Activity> T open(View tab, int link, Class<T> screen) throws Exception {
        tab.findViewById(link).performClick();
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /**
     * Logs in as zhangsan and lets the main screen start, for tests that then build their own
     * screen directly.
     */
    private static void signedIn() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
    }

    /** The body of a POST to the stand-in with this token */
    private String post(String path, String token) throws Exception {
        // Sends a POST with an empty body and the token in the ASPXAUTH header; setDoOutput plus
        // closing the output stream makes it a POST, and getInputStream throws IOException for any
        // HTTP status of 400 or above.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("ASPXAUTH", token);
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        return new String(read(connection.getInputStream()), StandardCharsets.UTF_8);
    }

    /**
     * Copies the stream in 8 KB reads until read returns -1 at end of stream, then closes it.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A picture as the camera or uCrop writes it: the host's part */
    private static byte[] picture(int color) {
        // A 64×64 PNG filled with one colour; PNG ignores the quality argument, and different
        // colours give different bytes, so the uploaded crop can be told apart from the camera
        // shot.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void theTabShowsTheProfileAndItsLinksOpenTheirScreens() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        View tab = meTab(main);
        // The header shows zhangsan's group and the value 4 in companyTv.
        assertEquals("培训部", text(tab, R.id.myGroupNameTV));
        assertEquals("4", text(tab, R.id.companyTv));

        // The two arrays are parallel: clicking links[i] must start screens[i]; two different
        // links both lead to MyCourseActivity.
        int[] links = {R.id.personalStudyScoreLL, R.id.personalCourseLL, R.id.mycourseLL, R.id.personalSetI, R.id.personalFeedbackLL,
                R.id.personalExamLL, R.id.personalDownLL, R.id.messageIv};
        Class<?>[] screens = {ClassHourFileActivity.class, MyCourseActivity.class, MyCourseActivity.class, SetActivity.class,
                FeedbackActivity.class, OnLineExamActivity.class, DownVideoActivity.class, MessageActivity.class};
        for (int i = 0; i < links.length; i++) {
            tab.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), waitForStart().getComponent().getClassName());
        }
        // the training-class screens
        tab.findViewById(R.id.personalpxTV).performClick();
        // These screens live in the training-class module, so their classes are named in full.
        started(com.example.module.trainclass.activity.MyTrainingListActivity.class);
        tab.findViewById(R.id.personalxueshiL).performClick();
        started(com.example.module.trainclass.activity.TrainArchivesActivity.class);
        // 使用指南: the guide page in the web page screen
        tab.findViewById(R.id.personalGuideLL).performClick();
        Intent guide = started(WebActivity.class);
        // The guide link passes Constants.Guide as the URL, and WebActivity shows the guide's
        // title in its header.
        assertEquals(Constants.Guide, guide.getStringExtra("URL"));
        assertEquals("使用指南", text(Robolectric.buildActivity(WebActivity.class, guide).setup().get().getWindow().getDecorView(), R.id.web_title_tv));
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        // With these permissions already granted, choosing the camera goes straight to the capture
        // intent without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = signIn("zhangsan", "Train@2024");
        View tab = meTab(main);
        tab.findViewById(R.id.myAvatarIv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View menu = popup.getContentView();
        // The avatar popup offers camera, gallery and cancel, in that order.
        assertEquals(Arrays.asList("拍照", "从图库选择", "取消"), Arrays.asList(text(menu, R.id.first), text(menu, R.id.second), text(menu, R.id.cancel)));
        menu.findViewById(R.id.first).performClick();

        ShadowActivity shadow = shadowOf(main);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the file provider's shundeganbu/ is that directory of the external storage
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "shundeganbu/" + shot.getLastPathSegment()))) {
            out.write(picture(0xFF43A047));
        }
        // The camera's result carries no data, since the picture was written to the EXTRA_OUTPUT
        // file; the tab then starts uCrop with that same Uri as input.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(shot, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] square = picture(0xFF1E88E5);
        // The crop's output Uri is a file path, so the cropped picture is written straight to it.
        try (OutputStream out = new FileOutputStream(new File(cropped.getPath()))) {
            out.write(square);
        }
        // The result carries the output Uri the way UCrop returns it, which triggers the upload
        // and its success toast.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        waitForToast("头像修改成功");

        // the stand-in keeps the file and names it in the profile, which the tab shows on return
        String photo = post("/api/apptraining/GetUserInfo", User.getInstance().getSign()).replaceAll(".*\"UserPhoto\":\"([^\"]+)\".*", "$1");
        assertTrue(photo, photo.startsWith(Constants.AVATAR_HEAD));
        // Only the path of the photo URL is fetched from the test server, so the host in
        // Constants.AVATAR_HEAD never has to resolve; the bytes must equal the cropped picture
        // exactly.
        assertArrayEquals(square, read(new URL(server.url() + new URL(photo).getPath()).openStream()));
        ImageView avatar = tab.findViewById(R.id.myAvatarIv);
        // The avatar view must hold the new photo URL both right after the upload and after
        // leaving and returning to the tab.
        assertEquals(photo, glideModel(avatar));
        showTab(main, "首页", com.example.module.home.HomeFragment.class);
        showTab(main, "我的", MeFragment.class);
        waitFor(() -> photo.equals(glideModel(avatar)));

        // an upload that fails as on a lost network says so (the crop's result again, straight to the tab)
        disconnect();
        // The crop result is delivered to MeFragment directly, with the network down, so the same
        // upload runs again and must report failure.
        main.getSupportFragmentManager().getFragments().stream().filter(MeFragment.class::isInstance).findFirst().get()
                .onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        waitFor(() -> ShadowToast.showedToast("头像上传失败"));
        reconnect();
    }

    /** What Glide was last asked to load into the view */
    private static Object glideModel(ImageView view) throws Exception {
        // Reads the request stored as the view's tag and takes its private "model" field;
        // getDeclaredField only searches the request's own class, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void signOutLandsOnLoginAndTheOldTokenIsRefused() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        View tab = meTab(main);
        // The token is kept before signing out so the server's refusal of it can be checked
        // afterwards.
        String token = User.getInstance().getSign();
        tab.findViewById(R.id.quitBtn).performClick();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        started(LoginActivity.class);
        waitFor(() -> !User.getInstance().isLogin());
        // The server answers the old token with a body holding Type 401, not with an HTTP error,
        // so post can read it.
        assertTrue(post("/api/apptraining/GetUserInfo", token).contains("\"Type\":401"));
    }

    @Test
    public void feedbackIsRefusedUntilTypeTitleAndContentAreSetThenKept() throws Exception {
        View tab = meTab(signIn("zhangsan", "Train@2024"));
        FeedbackActivity feedback = open(tab, R.id.personalFeedbackLL, FeedbackActivity.class);
        GridView types = feedback.findViewById(R.id.gv);
        // Four feedback types must be loaded before the form is tried.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        View publish = feedback.findViewById(R.id.publish);
        // The form checks the title, then the content, then the type, one toast per click.
        publish.performClick();
        waitForToast("请输入标题");
        ((EditText) feedback.findViewById(R.id.title)).setText("课程播放卡顿");
        publish.performClick();
        waitForToast("请输入反馈内容");
        ((EditText) feedback.findViewById(R.id.content)).setText("晚上播放视频课程时经常卡顿");
        publish.performClick();
        waitForToast("请选择反馈类型");

        // getView creates a fresh cell for position 1, which is clicked with position and id 1;
        // that type is stored with ClassCode BUG.
        View cell = types.getAdapter().getView(1, null, types);
        assertEquals("问题反馈", ((TextView) cell).getText().toString());
        types.performItemClick(cell, 1, 1);
        publish.performClick();
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());
        // The stored feedback sits under the user's account name, with title, content and class
        // code in that order.
        String held = server.json("feedbacks");
        assertTrue(held, held.contains("\"zhangsan\":[{\"Title\":\"课程播放卡顿\",\"Content\":\"晚上播放视频课程时经常卡顿\",\"ClassCode\":\"BUG\""));
    }

    /**
     * Joins the three counters with "/", e.g. 12, 8 and 12.0 give "12/8/12.0".
     */
    private static String totals(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.oneCountTv) + "/" + text(screen.getWindow().getDecorView(), R.id.twoCountTv) + "/"
                + text(screen.getWindow().getDecorView(), R.id.threeCountTv);
    }

    /** Another screen over this one, then back to it, and time for its answers */
    private static void awayAndBack(ActivityController<?> controller) throws Exception {
        // Runs the lifecycle a covering screen would cause, then lets about one second of wall
        // time pass so answers to any requests sent on return arrive.
        controller.pause().stop().restart().start().resume();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void myCreditsPageEachTabWithItsTotalsAndKeepTheTabOnReturn() throws Exception {
        View tab = meTab(signIn("zhangsan", "Train@2024"));
        tab.findViewById(R.id.personalStudyScoreLL).performClick();
        ActivityController<ClassHourFileActivity> controller = Robolectric.buildActivity(ClassHourFileActivity.class, started(ClassHourFileActivity.class)).setup();
        ClassHourFileActivity credits = controller.get();
        RecyclerView list = credits.findViewById(R.id.recyclerView);
        // The first tab loads a page of 10 rows, and its totals read 12/8/12.0.
        waitFor(() -> count(credits, R.id.recyclerView) == 10 && "12/8/12.0".equals(totals(credits)));
        assertEquals("选择课程数", text(credits.getWindow().getDecorView(), R.id.oneNameTv));
        assertEquals("已完成", text(row(list, 0), R.id.Status));
        // a load-more that fails as on a lost network, then again: the second page once
        loadMoreAfterAFailure(credits.findViewById(R.id.refreshLayout));
        // A failed load-more followed by a retry must give 12 rows, the 10 of page one plus 2 from
        // page two, with nothing appended twice.
        waitFor(() -> count(credits, R.id.recyclerView) == 12);
        // away and back: the list starts again from its first page, no row twice
        awayAndBack(controller);
        // On return the list reloads from page one, so it holds 10 rows again, not 12 or 20.
        assertEquals(10, count(credits, R.id.recyclerView));

        XTabLayout tabs = credits.findViewById(R.id.chasshourfileTL);
        // The list is settled before each tab change so the rows being counted belong to the new
        // tab.
        settle(list);
        tabs.getTabAt(1).select();
        // The second tab lists scores, with 3 rows and totals 235.5/78.5/3.5.
        waitFor(() -> count(credits, R.id.recyclerView) == 3 && "235.5/78.5/3.5".equals(totals(credits)));
        assertEquals("成绩：85.5", text(row(list, 0), R.id.numberTv));
        settle(list);
        tabs.getTabAt(2).select();
        waitFor(() -> count(credits, R.id.recyclerView) == 3 && "3/2/5.5".equals(totals(credits)));

        // away and back: still the training tab, its totals and its rows once
        awayAndBack(controller);
        // The selected tab survives the lifecycle cycle: the labels, totals and rows are those of
        // the training tab, each row once.
        assertEquals("培训项目数", text(credits.getWindow().getDecorView(), R.id.oneNameTv));
        assertEquals("3/2/5.5", totals(credits));
        assertEquals(3, count(credits, R.id.recyclerView));
        assertEquals("类别：面授", text(row(list, 0), R.id.numberTv));
    }

    @Test
    public void theTrainingTotalEarnsOnlyFinishedClasses() throws Exception {
        login("lisi", "Study#2024", null);
        waitForStart();
        // For lisi the training tab reads 2 classes, 1 finished and 2.0 credits: only the finished
        // class's 2 credits count, so the unfinished 1.5 does not raise it to 3.5.
        ClassHourFileActivity credits = Robolectric.buildActivity(ClassHourFileActivity.class).setup().get();
        settle(credits.getWindow().getDecorView());
        ((XTabLayout) credits.findViewById(R.id.chasshourfileTL)).getTabAt(2).select();
        // lisi's classes: 2 credits finished, 1.5 not yet
        waitFor(() -> count(credits, R.id.recyclerView) == 2 && "2/1/2.0".equals(totals(credits)));
    }

    @Test
    public void myCoursesListTheUsersCoursesAndARowOpensItsCourse() throws Exception {
        View tab = meTab(signIn("zhangsan", "Train@2024"));
        MyCourseActivity courses = open(tab, R.id.personalCourseLL, MyCourseActivity.class);
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        // zhangsan has 4 courses, and the first row, the newest chosen, opens course 108.
        waitFor(() -> count(courses, R.id.recyclerView) == 4);
        row(list, 0).performClick();
        // the newest chosen: 108, an Office course, opens in the document player
        assertEquals("108", openedCourseId());
    }

    @Test
    public void theSettingsUpdateCheckOffersTheNewVersion() throws Exception {
        signedIn();
        // The settings screen is built directly, and its update check must show the same update
        // TipDialog that appears at startup.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.setUpdateLl).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("有新版本啦", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("更新", ((TextView) dialog.findViewById(R.id.tv_no)).getText().toString());
    }

    /** The page of the survey whose question holds this text */
    private static ViewGroup page(ViewPager pager, String question) throws Exception {
        // A one-element array lets the lambda hand back the found page, since a captured local
        // must be effectively final. Only pages the pager has created are searched, and if several
        // match, the last one found wins.
        ViewGroup[] found = new ViewGroup[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (text(child, R.id.tv_exam_questiontitle).contains(question)) {
                    found[0] = child.findViewById(R.id.ll_exam_radioLayout);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aLearningSurveyIsAnsweredPageByPageAndSubmitted() throws Exception {
        signedIn();
        // Questionnaire 1 is the five-question survey held by the test server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningSurveyDetailActivity.class)
                .putExtra(LearningSurveyDetailActivity.QUESTION_NAIRE_ID, "1");
        LearningSurveyDetailActivity survey = Robolectric.buildActivity(LearningSurveyDetailActivity.class, intent).setup().get();
        View screen = survey.getWindow().getDecorView();
        // The counter starts at question 1 of 5 once the questionnaire has loaded.
        waitFor(() -> "试题 (1/5)".equals(text(screen, R.id.tv_exam_totalcount)));
        assertEquals("2026年学习需求调研", text(screen, R.id.examDetailTitleTv));
        ViewPager pager = survey.findViewById(R.id.vp_eaxm_contain);
        // The screen is laid out before clicking so the pager's pages exist and have sizes.
        layOut(screen);
        View next = survey.findViewById(R.id.btn_exam_next);

        // Option positions map to letters: position 1 here is stored as B, positions 0 and 2 on
        // the next page as AC, and position 0 after that as A.
        page(pager, "每周的学习时间").getChildAt(1).performClick();
        next.performClick();
        ViewGroup kinds = page(pager, "课程形式");
        kinds.getChildAt(0).performClick();
        kinds.getChildAt(2).performClick();
        next.performClick();
        page(pager, "线下培训").getChildAt(0).performClick();
        next.performClick();
        ((EditText) page(pager, "建议").findViewById(R.id.answer_content)).setText("希望多一些案例课程");
        next.performClick();
        // The fill-in page's answer field is its layout's last child.
        LinearLayout blanks = (LinearLayout) page(pager, "最想学习");
        ((EditText) blanks.getChildAt(blanks.getChildCount() - 1)).setText("党史学习");
        // On the last page the next button reads submit, and pressing it sends all five answers.
        assertEquals("试题 (5/5)", text(screen, R.id.tv_exam_totalcount));
        assertEquals("提交", ((TextView) next).getText().toString());
        next.performClick();
        waitForToast("提交成功");
        assertTrue(survey.isFinishing());
        String held = server.json("questionNaireResults");
        // Each answer must appear in the server's stored results: choice answers under their
        // question ids, text answers as Content.
        for (String answer : new String[]{"{\"QuestionId\":\"q1\",\"Answer\":\"B\"", "{\"QuestionId\":\"q2\",\"Answer\":\"AC\"", "{\"QuestionId\":\"q3\",\"Answer\":\"A\"",
                "\"Content\":\"希望多一些案例课程\"", "\"Content\":\"党史学习\""}) {
            assertTrue(held, held.contains(answer));
        }
    }

    @Test
    public void errorPaths() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        // a questionnaire that does not exist
        LearningSurveyDetailActivity survey = Robolectric.buildActivity(LearningSurveyDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LearningSurveyDetailActivity.class).putExtra(LearningSurveyDetailActivity.QUESTION_NAIRE_ID, "9")).setup().get();
        // An unknown questionnaire id gives a toast and leaves the pager without pages.
        waitForToast("问卷不存在");
        assertEquals(0, ((ViewPager) survey.findViewById(R.id.vp_eaxm_contain)).getChildCount());
        // the tab: a token the stand-in does not hold asks to log in again when the tab shows
        meTab(main);
        showTab(main, "首页", com.example.module.home.HomeFragment.class);
        User.getInstance().setSign("expired");
        showTab(main, "我的", MeFragment.class);
        waitForReloginDialog();
    }
}
