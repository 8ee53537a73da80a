/*
 * Drives MainActivity's home tab under Robolectric and checks its banners, notices, credit line,
 * trainings, course tabs and tiles, plus the screens they open: messages, channel pages, the live
 * list and QR scans. home() signs in and waits for the sections that load on their own before a
 * test asserts anything. tapBanner reaches the ViewPager inside an XBanner and clicks the page
 * whose layout position matches, found by reflection; wholeCourseRows checks on-screen geometry so
 * the course tab shows each row whole. One test calls RemoteHomeDataSource directly while
 * disconnected to check its failure callback.
 */
package com.example.module.home;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.AppTest;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.adapter.CourseListAdapter;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.courses.StudyFragment;
import com.example.module.courses.activity.ChannalCourseActivity;
import com.example.module.courses.activity.SpecialListActivity;
import com.example.module.exam.activity.OnLineExamActivity;
import com.example.module.exam.activity.SurveyActivity;
import com.example.module.home.activity.BeautifulShunDeActivity;
import com.example.module.home.activity.LiveRoomActivity;
import com.example.module.home.activity.MessageActivity;
import com.example.module.home.activity.ScsnnerQrActivity;
import com.example.module.home.data.bean.LinkListBean;
import com.example.module.home.data.bean.MessageContentBean;
import com.example.module.home.data.source.HomeDataSource;
import com.example.module.home.data.source.RemoteHomeDataSource;
import com.example.module.main.Login.view.LoginActivity;
import com.example.module.main.MainActivity;
import com.example.module.trainclass.activity.SearchTrainingActivity;
import com.example.module.trainclass.activity.TrainingListActivity;
import com.example.module.trainclass.activity.PxDetailActivity;
import com.example.module_article.activity.ChannelArticleActivity;
import com.example.module_article.activity.NoticeListActivity;
import com.example.module_video.activity.NewIntelligenceLearnActivity;
import com.example.module_video.activity.PlayVideoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tests share fixed seed data, so counts, titles and ids below are exact.
 */
public class HomeJobsTest extends AppTest {
    /** Signs in and shows the home tab once its lists have loaded */
    private MainActivity home() throws Exception {
        // The course list, the training list and the main banner's adapter are all waited for,
        // since each is filled separately and asserting on one alone could race the others.
        MainActivity main = signIn("zhangsan", "Train@2024");
        waitFor(() -> count(main, R.id.homeCourseTypeRV) > 0 && count(main, R.id.home_pxErv) > 0 && banner(main, R.id.homeBanner).getAdapter() != null);
        return main;
    }

    /**
     * The XBanner's first child is taken to be its ViewPager; if it is not, the cast throws.
     */
    private static ViewPager banner(Activity activity, int id) {
        return (ViewPager) ((XBanner) activity.findViewById(id)).getChildAt(0);
    }

    /** Taps the banner's page at this position */
    private static void tapBanner(Activity activity, int id, int position) throws Exception {
        // The page is jumped to without smooth scrolling, so the wanted page is attached right
        // away.
        ViewPager pager = banner(activity, id);
        pager.setCurrentItem(position, false);
        // Children of a ViewPager are not kept in adapter order, so each child's position is read
        // from the private position field of ViewPager.LayoutParams through reflection.
        Field pagePosition = ViewPager.LayoutParams.class.getDeclaredField("position");
        pagePosition.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (pagePosition.getInt(page.getLayoutParams()) == position) {
                page.performClick();
                return;
            }
        }
        // Only pages near the current one are attached; a position with no attached child fails
        // here.
        throw new AssertionError("no page " + position);
    }

    @Test
    public void theHomeTabShowsTheStandInsBannersNoticesTrainingsAndCourseTabs() throws Exception {
        MainActivity main = home();
        // The main banner has 5 slides and the special-course banner 4.
        assertEquals(5, banner(main, R.id.homeBanner).getAdapter().getCount());
        assertEquals(4, banner(main, R.id.homeCouresSpecialBanner).getAdapter().getCount());
        MarqueeView marquee = main.findViewById(R.id.marqueeView);
        assertEquals(4, marquee.getChildCount());
        assertEquals("关于开展2026年度网络学习考核的通知", ((TextView) marquee.getChildAt(0)).getText().toString());
        TextView credits = main.findViewById(R.id.homeNoticeTv);
        // The credits line is set later than the other sections, so the test waits for the full
        // text instead of asserting at once.
        waitFor(() -> "张三，网络培训学分：12.5，脱产培训学分：4.0".equals(credits.getText().toString()));

        RecyclerView trainings = main.findViewById(R.id.home_pxErv);
        assertEquals(4, trainings.getAdapter().getItemCount());
        assertEquals("2026年新任干部综合能力提升班", text(row(trainings, 0), R.id.tv_title));
        // Rows 0 to 2 each show a different enrolment state.
        assertEquals("已报名", text(row(trainings, 0), R.id.tv_state));
        assertEquals("审核中", text(row(trainings, 1), R.id.tv_state));
        assertEquals("未报名", text(row(trainings, 2), R.id.tv_state));

        RecyclerView courses = main.findViewById(R.id.homeCourseTypeRV);
        // The first course tab lists 7 rows; selecting tab 1 replaces them with 5.
        assertEquals(7, courses.getAdapter().getItemCount());
        XTabLayout tabs = main.findViewById(R.id.homeCourseTypeTL);
        settle(courses);
        tabs.getTabAt(1).select();
        waitFor(() -> courses.getAdapter().getItemCount() == 5);
        assertEquals("群众工作方法微课", text(row(courses, 0), R.id.homeCourseTitleTv));
        settle(courses);
        tabs.getTabAt(3).select();
        // Tab 3 lists 4 rows whose browse field starts with a study-progress label instead of
        // plain course details.
        waitFor(() -> courses.getAdapter().getItemCount() == 4 && text(row(courses, 0), R.id.myCourseBrowseTv).startsWith("学习进度"));
    }

    /** Every row of the course tab laid out whole, one under the other, from the tabs down to 更多课程 */
    private static boolean wholeCourseRows(MainActivity main) {
        // Walks the rows from the bottom of the tab strip: each must be attached, taller than 1
        // pixel and start exactly where the previous one ended, and the more-courses text must
        // start right after the last row. With tabs at top 400 and height 48, row 0 must start at
        // 448, and a 120-pixel row moves the expected top to 568. An empty list returns false.
        RecyclerView courses = main.findViewById(R.id.homeCourseTypeRV);
        View tabs = main.findViewById(R.id.homeCourseTypeTL);
        int top = windowTop(tabs) + tabs.getHeight();
        for (int i = 0; i < courses.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = courses.findViewHolderForAdapterPosition(i);
            if (row == null || row.itemView.getHeight() <= 1 || windowTop(row.itemView) != top) {
                return false;
            }
            top += row.itemView.getHeight();
        }
        return courses.getAdapter().getItemCount() > 0 && windowTop(main.findViewById(R.id.homeCourseTypeTv)) == top;
    }

    /**
     * Vertical position of the view's top within its window, so views in different parents can be
     * compared.
     */
    private static int windowTop(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    @Test
    public void everyCourseRowOfATabIsOnTheScreenAndOneOpensItsPlayerAndPullingUpLoadsNothing() throws Exception {
        MainActivity main = home();
        View screen = main.getWindow().getDecorView();
        RecyclerView courses = main.findViewById(R.id.homeCourseTypeRV);
        // The whole window is settled, not just the list, because the geometry check compares
        // views across the layout.
        settle(screen);
        waitFor(() -> courses.getAdapter().getItemCount() == 7 && wholeCourseRows(main));
        ((XTabLayout) main.findViewById(R.id.homeCourseTypeTL)).getTabAt(1).select();
        settle(screen);
        waitFor(() -> courses.getAdapter().getItemCount() == 5 && wholeCourseRows(main));

        // pulled down: every section reloads, the tab keeps its rows whole
        SmartRefreshLayout refresh = main.findViewById(R.id.homeSRL);
        // autoRefresh returns true once a pull-down refresh has begun.
        assertTrue(refresh.autoRefresh());
        settle(screen);
        waitFor(() -> courses.getAdapter().getItemCount() == 5 && wholeCourseRows(main));

        View third = courses.findViewHolderForAdapterPosition(2).itemView;
        // The third row is scrolled onto the screen and the test waits until part of it is visible
        // before tapping it.
        third.requestRectangleOnScreen(new Rect(0, 0, third.getWidth(), third.getHeight()), true);
        waitFor(() -> third.getGlobalVisibleRect(new Rect()));
        third.performClick();
        CourseInfoBean course = ((CourseListAdapter) courses.getAdapter()).getAllData().get(2);
        // The course id handed to the player must be the id of the third row's bean.
        assertEquals(course.getCourseId(), openedCourseId());
        // autoLoadMore returns false: pulling up starts no load on the home tab.
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void aBannerTapFollowsTheLinkType() throws Exception {
        MainActivity main = home();
        tapBanner(main, R.id.homeBanner, 0);
        // Each banner slide carries a different link type: an article opens the web screen, then a
        // channel, a video, and a course channel in turn.
        assertTrue(started(WebActivity.class).getStringExtra("URL").endsWith("/api/apptraining/GetArticleDetail?id=301"));

        tapBanner(main, R.id.homeBanner, 1);
        assertEquals("21", started(ChannelArticleActivity.class).getStringExtra("CategoryId"));

        tapBanner(main, R.id.homeBanner, 2);
        assertEquals("101", started(PlayVideoActivity.class).getCharSequenceExtra("COURSE_ID").toString());

        tapBanner(main, R.id.homeBanner, 3);
        assertEquals("51", started(ChannalCourseActivity.class).getStringExtra("CHANNELID"));

        tapBanner(main, R.id.homeBanner, 4);
        // The fifth slide's link type is not handled by any screen, so a toast appears instead.
        waitForToast("建设中");
    }

    @Test
    public void theTilesSpecialsTrainingsNoticesAndSearchOpenTheirScreens() throws Exception {
        MainActivity main = home();
        GridView tiles = main.findViewById(R.id.homeFunctionGv);
        // Tiles 0 to 3 each start a different screen; the view, position and id passed to
        // performItemClick all match the tile.
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        started(OnLineExamActivity.class);
        tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
        started(SurveyActivity.class);
        tiles.performItemClick(tiles.getAdapter().getView(2, null, tiles), 2, 2);
        started(TrainingListActivity.class);
        tiles.performItemClick(tiles.getAdapter().getView(3, null, tiles), 3, 3);
        started(NewIntelligenceLearnActivity.class);
        tapBanner(main, R.id.homeCouresSpecialBanner, 1);
        assertEquals("2", started(ChannalCourseActivity.class).getStringExtra("CHANNELID"));

        main.findViewById(R.id.homeCouresSpecialMoreTV).performClick();
        started(SpecialListActivity.class);
        row(main.findViewById(R.id.home_pxErv), 0).performClick();
        // The training id travels as an int; the -1 default would show that the extra was absent.
        assertEquals(1, started(PxDetailActivity.class).getIntExtra("PXB_ID", -1));

        main.findViewById(R.id.homeSearchRL).performClick();
        started(SearchTrainingActivity.class);
        main.findViewById(R.id.NoticeMoreTv).performClick();
        started(NoticeListActivity.class);

        MarqueeView marquee = main.findViewById(R.id.marqueeView);
        marquee.getChildAt(0).performClick();
        assertTrue(started(WebActivity.class).getStringExtra("URL").endsWith("/api/apptraining/GetNoticeInfoContent?id=1"));
    }

    @Test
    public void moreCoursesSwitchesToTheStudyTab() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.homeCourseTypeTv).performClick();
        shownPage(main, StudyFragment.class);
    }

    @Test
    public void signedOutTheGuardedTapsOpenLogin() throws Exception {
        // No sign-in here: the screen is built signed out and only the banner is waited for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> banner(main, R.id.homeBanner).getAdapter() != null);
        main.findViewById(R.id.homeMessageRL).performClick();
        started(LoginActivity.class);
        main.findViewById(R.id.homeCourseTypeTv).performClick();
        started(LoginActivity.class);
        // Banner slide 2 opens a video, which needs a signed-in user, so login is started instead.
        tapBanner(main, R.id.homeBanner, 2);
        started(LoginActivity.class);
    }

    /**
     * Taps the message entry on the home tab, then builds the screen from the intent that tap
     * started, waiting for its first rows.
     */
    private MessageActivity messages(MainActivity main) throws Exception {
        main.findViewById(R.id.homeMessageRL).performClick();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, started(MessageActivity.class)).setup().get();
        waitFor(() -> count(activity, R.id.recyclerView) > 0);
        return activity;
    }

    @Test
    public void messagesPageAndOpenANoticeOrACourse() throws Exception {
        MessageActivity activity = messages(home());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        // a load-more that fails asks for the same page again
        loadMoreAfterAFailure(activity.findViewById(R.id.refreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 13);

        List<MessageContentBean> rows = ((RecyclerArrayAdapter<MessageContentBean>) list.getAdapter()).getAllData();
        int notice = 0;
        // Finds the first row of type Notice; if none exists, get() throws
        // IndexOutOfBoundsException.
        while (!"Notice".equals(rows.get(notice).getType())) {
            notice++;
        }
        row(list, notice).performClick();
        assertTrue(started(WebActivity.class).getStringExtra("URL").endsWith("GetNoticeInfoContent?id=" + rows.get(notice).getId()));

        int course = 0;
        while (!"Course".equals(rows.get(course).getType())) {
            course++;
        }
        row(list, course).performClick();
        // The opened course id is compared as a String with the row's id.
        assertEquals(String.valueOf(rows.get(course).getId()), openedCourseId());
    }

    @Test
    public void aStaleSessionOnTheMessagesAsksToLogInAgain() throws Exception {
        MainActivity main = home();
        User.getInstance().setSign("expired");
        main.findViewById(R.id.homeMessageRL).performClick();
        Robolectric.buildActivity(MessageActivity.class, started(MessageActivity.class)).setup();
        waitForReloginDialog();
    }

    @Test
    public void aFailedBannerRequestReachesItsFailureCallback() throws Exception {
        // Disconnected before the request, so only the failure callback can fire.
        disconnect();
        // A one-element array lets the anonymous callback store the message, since a captured
        // local cannot be reassigned.
        String[] failure = new String[1];
        new RemoteHomeDataSource().requestRollList(new HomeDataSource.RollCallback() {
            @Override
            public void onGetRollSuccess(LinkListBean linkListBean) {
            }

            @Override
            public void onGetRollFailure(int type, String message) {
                failure[0] = message;
            }
        });
        waitFor(() -> failure[0] != null);
    }

    @Test
    public void anOfficeCourseRowShowsItsDurationTextAsItIs() throws Exception {
        RecyclerView courses = home().findViewById(R.id.homeCourseTypeRV);
        CourseInfoBean course = ((CourseListAdapter) courses.getAdapter()).getAllData().get(0);
        // Changes the bean behind row 0 so the row is bound as an office course; its duration text
        // must appear exactly as set, not reformatted.
        course.setType("OfficeCourse");
        course.setDuration("共12页");
        assertEquals("共12页", text(row(courses, 0), R.id.homeCourseDurationTv));
    }

    private BeautifulShunDeActivity channelPage(MainActivity main, String channelType) throws Exception {
        // Navigates through the ARouter path with a channel type, then builds the activity from
        // the intent that navigation started.
        ARouter.getInstance().build("/home/BeautifulShunDeActivity").withString("ChannelType", channelType).navigation(main);
        BeautifulShunDeActivity activity = Robolectric.buildActivity(BeautifulShunDeActivity.class, started(BeautifulShunDeActivity.class)).setup().get();
        waitFor(() -> count(activity, R.id.recyclerView) > 0);
        return activity;
    }

    @Test
    public void aChannelPageListsTheArticlesOrCoursesOfTheChosenChannel() throws Exception {
        MainActivity main = home();
        BeautifulShunDeActivity articles = channelPage(main, "1");
        TextView title = articles.findViewById(R.id.titleTv);
        assertEquals("区情概览", title.getText().toString());
        RecyclerView list = articles.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = articles.findViewById(R.id.refreshLayout);
        settle(refresh);
        // Picking the second channel in the side tree swaps the list from 4 rows to 5 and changes
        // the title.
        tapTreeRow(articles.findViewById(R.id.home_leftErv), 1);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("学习园地", title.getText().toString());
        View article = row(list, 0);
        assertEquals("全区干部教育培训工作会议召开", text(article, R.id.articleNameTv));
        article.performClick();
        assertTrue(started(WebActivity.class).getStringExtra("URL").endsWith("GetArticleDetail?id=301"));

        BeautifulShunDeActivity courses = channelPage(main, "2");
        assertEquals("党建学习", ((TextView) courses.findViewById(R.id.titleTv)).getText().toString());
        // Channel type 2 lists courses, not articles, so its rows show a teacher field with its
        // label prefix.
        assertTrue(text(row(courses.findViewById(R.id.recyclerView), 0), R.id.homeCourseTeacherTv).startsWith("讲师："));
    }

    @Test
    public void theLiveListOpensAnAllowedWebinarAndShowsARefusal() throws Exception {
        MainActivity main = home();
        ARouter.getInstance().build("/live/LiveRoomActivity").navigation(main);
        LiveRoomActivity activity = Robolectric.buildActivity(LiveRoomActivity.class, started(LiveRoomActivity.class)).setup().get();
        EasyRecyclerView lives = activity.findViewById(R.id.liveErv);
        // Waits for rows, then checks the no-data image stays hidden.
        waitFor(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.noDataIv).getVisibility());
        RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) lives.getAdapter();
        assertEquals(6, adapter.getAllData().size());
        View first = row(lives, lives.getAdapter(), 0);
        assertEquals("直播中", text(first, R.id.liveStateTipTv));
        first.performClick();
        String url = started(WebActivity.class).getStringExtra("URL");
        // The webinar URL carries the signed-in user's email and display name as query parameters.
        assertEquals("https://e.vhall.com/webinar/inituser/512340001?email=zhangsan@mail.example&name=张三", url);

        row(lives, lives.getAdapter(), 5).performClick();
        // Row 5 is a webinar this user may not watch, so a refusal toast appears instead of the
        // web screen.
        waitForToast("对不起，您无权观看此次直播!");
    }

    @Test
    public void scanningSignsInToAClassAndLogsInTheWebClient() throws Exception {
        MainActivity main = home();
        // A location fix is given before any scan is attempted.
        giveLocationFix(main);

        // The same class code is scanned twice: the first scan signs in, the second reports an
        // earlier sign-in.
        scan(main, R.id.searchSweepcodeIv, "{\"TrainingId\":1,\"SignType\":\"Sign\"}");
        waitForToast("签到成功");
        scan(main, R.id.searchSweepcodeIv, "{\"TrainingId\":1,\"SignType\":\"Sign\"}");
        waitForToast("您已签到");
        // A class the user is not enrolled in is refused.
        scan(main, R.id.searchSweepcodeIv, "{\"TrainingId\":3,\"SignType\":\"Sign\"}");
        waitForToast("您未报名该培训班");
        // A null scan result cannot be parsed and gives the parse-failure toast.
        scan(main, R.id.searchSweepcodeIv, null);
        waitForToast("解析二维码失败,请扫描正确的二维码");
        // A code that is not JSON takes the web-login path instead of a class sign-in.
        scan(main, R.id.searchSweepcodeIv, "WEBLOGIN-7F3A9C21");
        waitForToast("扫码登录成功");
    }
}
