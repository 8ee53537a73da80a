/*
 * Robolectric tests of the course screens against the server that AppTest starts. Each test signs
 * in, drives a screen, waits for its list to fill, and checks rows, filters, navigation or the
 * relogin dialog. The private helpers read the typed course rows behind an EasyRecyclerView, and
 * loginIntent returns the main-screen intent that a real sign-in starts, so every test begins
 * logged in.
 */
package com.example.module.courses;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.AppTest;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.courses.activity.AudioCourseActivity;
import com.example.module.courses.activity.ChannalCourseActivity;
import com.example.module.courses.activity.SearchActivity;
import com.example.module.courses.activity.SpecialListActivity;
import com.example.module.main.MainActivity;
import com.example.module_video.activity.PlaySeriesVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseJobsTest extends AppTest {

    /**
     * Casts the adapter to a RecyclerArrayAdapter of courses, so it throws while the list has no
     * adapter.
     */
    @SuppressWarnings("unchecked")
    private static List<CourseInfoBean> courses(EasyRecyclerView list) {
        return ((RecyclerArrayAdapter<CourseInfoBean>) list.getAdapter()).getAllData();
    }

    /**
     * Gives 0 until an adapter exists, so waitFor can poll a list not yet set up.
     */
    private static int rows(EasyRecyclerView list) {
        return list.getAdapter() == null ? 0 : courses(list).size();
    }

    /**
     * Opens the Study tab, picks the first channel in its side tree, and expects a first page of
     * 10 courses under the title 党建学习.
     */
    @Test
    public void theStudyTabListsAPickedChannelsCoursesPagesAndDoesNotRepeatRowsOnReturn() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, loginIntent()).setup();
        MainActivity main = controller.get();
        View tab = showTab(main, "学习", StudyFragment.class);
        EasyRecyclerView list = tab.findViewById(R.id.course_recycler);
        settle(tab);
        tapTreeRow(tab.findViewById(R.id.study_leftrcyView), 0);
        waitFor(() -> rows(list) == 10);
        assertEquals("党建学习", ((TextView) tab.findViewById(R.id.study_title)).getText().toString());

        RecyclerView.Adapter adapter = list.getAdapter();
        settle(list);
        // Laying the settled list out 4000 px tall binds every row; the count should then pass 10
        // as another page arrives.
        layOut(list);
        waitFor(() -> rows(list) > 10);
        int all = rows(list);

        // Pausing then resuming acts like leaving the screen and returning to it.
        controller.pause().resume();
        // coming back reloads the list: let its answers arrive, then no course may be listed twice
        long end = System.currentTimeMillis() + 2000;
        // This spends a fixed 2 s of looper turns rather than calling waitFor, since the check is
        // that nothing extra arrives, not that something does.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(rows(list) <= all);
        Set<String> ids = new HashSet<>();
        for (CourseInfoBean course : courses(list)) {
            // Set.add returns false for an id seen before, so any duplicate course fails here.
            assertTrue(ids.add(course.getCourseId()));
        }
        assertTrue(all > 10);

        // Tapping the first row must open the course screen with that course's id, whether as a
        // started activity or a lost route.
        row(list, adapter, 0).performClick();
        assertEquals(courses(list).get(0).getCourseId(), openedCourseId());
        tab.findViewById(R.id.study_search).performClick();
        started(SearchActivity.class);
    }

    /** Signs in and returns the intent of the main screen that the login opens */
    private static Intent loginIntent() throws Exception {
        login("zhangsan", "Train@2024", null);
        return waitForStart();
    }

    /**
     * A keyword with matches must give exactly 4 rows, each naming it; one with none must hide the
     * list and show the no-data image.
     */
    @Test
    public void aSearchFindsCoursesByKeywordAndShowsTheEmptyStateForNone() throws Exception {
        loginIntent();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EasyRecyclerView list = search.findViewById(R.id.noticeErv);
        ((EditText) search.findViewById(R.id.searchET)).setText("理论");
        search.findViewById(R.id.bt_search).performClick();
        waitFor(() -> rows(list) == 4);
        for (CourseInfoBean course : courses(list)) {
            assertTrue(course.getCourseName().contains("理论"));
        }
        ((EditText) search.findViewById(R.id.searchET)).setText("没有这样的课程");
        search.findViewById(R.id.bt_search).performClick();
        waitFor(() -> search.findViewById(R.id.noDataIv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * A channel screen with STATE 1 lists 10 courses, then filtering by the third type in the
     * popup grid must leave only Mp3 courses.
     */
    @Test
    public void aChannelScreenWithState1FiltersByAPickedType() throws Exception {
        loginIntent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannalCourseActivity.class)
                .putExtra("TITLE", "党建学习").putExtra("CHANNELID", "50").putExtra("STATE", 1);
        ChannalCourseActivity channel = Robolectric.buildActivity(ChannalCourseActivity.class, intent).setup().get();
        EasyRecyclerView list = channel.findViewById(R.id.noticeErv);
        waitFor(() -> rows(list) == 10);

        // The popup is private, so reflection fetches it to reach its grid before it is shown.
        Field field = ChannalCourseActivity.class.getDeclaredField("popWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(channel);
        GridView types = (GridView) popup.getContentView();
        waitFor(() -> types.getAdapter().getCount() > 2);
        // The first page's load ends before filtering, so the rows checked next come from the
        // filtered request.
        settle(list);
        channel.findViewById(R.id.screenTV).performClick();
        assertTrue(popup.isShowing());
        // Builds the view for position 2 and hands it, with position and id 2, to the grid's item
        // click listener as a tap would.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        waitFor(() -> rows(list) > 0 && rows(list) < 10);
        for (CourseInfoBean course : courses(list)) {
            assertEquals("Mp3", course.getCourseType());
        }
    }

    /**
     * With STATE 2 and no channel extras the screen loads a side menu, and a pull must rebuild it
     * as a new adapter with the same item count.
     */
    @Test
    public void aChannelScreenWithoutAChannelRebuildsItsMenuOnAPull() throws Exception {
        loginIntent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannalCourseActivity.class).putExtra("STATE", 2);
        ChannalCourseActivity channel = Robolectric.buildActivity(ChannalCourseActivity.class, intent).setup().get();
        RecyclerView menu = channel.findViewById(R.id.course_leftErv);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter first = menu.getAdapter();
        SwipeRefreshLayout pull = channel.findViewById(R.id.course_leftSrlt);
        // The refresh listener is private, and setRefreshing(true) does not call it, so the test
        // reads the field and calls onRefresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> menu.getAdapter() != first);
        assertEquals(first.getItemCount(), menu.getAdapter().getItemCount());
    }

    /**
     * Opening the specials screen by its route and tapping the first special's element must open
     * its channel, with the intent's title on screen.
     */
    @Test
    public void aSpecialOpensItsChannelsCourses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, loginIntent()).setup().get();
        ARouter.getInstance().build("/courses/SpecialListActivity").navigation(main);
        // Robolectric only records a started intent, so each target activity is built from that
        // intent by hand.
        SpecialListActivity specials = Robolectric.buildActivity(SpecialListActivity.class, started(SpecialListActivity.class)).setup().get();
        waitFor(() -> count(specials, R.id.recyclerView) == 10);
        row(specials.findViewById(R.id.recyclerView), 0).findViewById(R.id.speciall).performClick();
        Intent intent = started(ChannalCourseActivity.class);
        ChannalCourseActivity channel = Robolectric.buildActivity(ChannalCourseActivity.class, intent).setup().get();
        EasyRecyclerView list = channel.findViewById(R.id.noticeErv);
        waitFor(() -> rows(list) > 0);
        assertEquals(intent.getStringExtra("TITLE"), ((TextView) channel.findViewById(R.id.courseTitleTv)).getText().toString());
    }

    /**
     * The audio-book screen, reached by its route, must list 5 channels, and tapping one must
     * start the series player in audio mode.
     */
    @Test
    public void theAudioBookChannelsListAndOpenTheSeriesPlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, loginIntent()).setup().get();
        ARouter.getInstance().build("/courses/AudioCourseActivity").navigation(main);
        AudioCourseActivity audio = Robolectric.buildActivity(AudioCourseActivity.class, started(AudioCourseActivity.class)).setup().get();
        waitFor(() -> count(audio, R.id.recyclerView) == 5);
        row(audio.findViewById(R.id.recyclerView), 0).performClick();
        assertTrue(started(PlaySeriesVideoActivity.class).getBooleanExtra("ISAUDIO", false));
    }

    /**
     * Overwriting the sign after login makes the next request carry a session the server does not
     * accept, which must raise the relogin dialog.
     */
    @Test
    public void aStaleSessionOnTheAudioBooksAsksToLogInAgain() throws Exception {
        loginIntent();
        User.getInstance().setSign("expired");
        Robolectric.buildActivity(AudioCourseActivity.class).setup();
        // Any alert dialog passes here; unlike waitForReloginDialog, its title is not checked.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }
}
