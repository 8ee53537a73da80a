/*
 * Robolectric tests of the guided-learning screen reached from the home tile grid. Each test signs
 * in through guide(), which taps the fourth tile and builds the started activity. It then waits
 * for the default tab's seven rows and an idle refresh layout before acting. Tab 1 pages ten rows
 * at a time with load-more, and tab 2 adds a row of series channels that start the series player.
 * One test swaps the session sign for an unknown one to see how a refresh ends.
 */
package com.example.module_video;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.module.common.bean.User;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.main.MainActivity;
import com.example.module_video.activity.NewIntelligenceLearnActivity;
import com.example.module_video.activity.PlaySeriesVideoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class GuideJobsTest extends AppTest {
    /** Signs in, taps the home tile 智能导学 and shows the screen it starts */
    private NewIntelligenceLearnActivity guide() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        GridView tiles = main.findViewById(R.id.homeFunctionGv);
        // The wait asks for more than three tiles so that position 3, the fourth tile, exists.
        // getView builds a fresh row view for that position to pass along with the click.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 3);
        tiles.performItemClick(tiles.getAdapter().getView(3, null, tiles), 3, 3);
        // The tile click only records the intent, so the screen is built from it here.
        Intent intent = started(NewIntelligenceLearnActivity.class);
        return Robolectric.buildActivity(NewIntelligenceLearnActivity.class, intent).setup().get();
    }

    private static String title(RecyclerView list, int position) {
        // The title is read from the course title view of the row at that position.
        return text(row(list, position), R.id.homeCourseTitleTv);
    }

    @Test
    public void theGuideTileListsTheRecommendedCoursesAndARowOpensItsCourse() throws Exception {
        NewIntelligenceLearnActivity guide = guide();
        RecyclerView list = guide.findViewById(R.id.recyclerView);
        // The default tab holds seven rows, and row 2 leads to course id 106.
        waitFor(() -> count(guide, R.id.recyclerView) == 7);
        assertEquals("群众工作方法微课", title(list, 0));
        assertEquals("疫情防控直播回看", title(list, 6));

        row(list, 2).performClick();
        assertEquals("106", openedCourseId());
    }

    @Test
    public void theNewestTabPagesAllCourses() throws Exception {
        NewIntelligenceLearnActivity guide = guide();
        RecyclerView list = guide.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = guide.findViewById(R.id.refreshLayout);
        waitFor(() -> count(guide, R.id.recyclerView) == 7 && refresh.getState() == RefreshState.None);

        ((XTabLayout) guide.findViewById(R.id.intellTypeTL)).getTabAt(1).select();
        // Tab 1 shows a first page of ten rows. Also waiting for RefreshState.None keeps the
        // load-more from starting while the tab's own load still runs.
        waitFor(() -> count(guide, R.id.recyclerView) == 10 && refresh.getState() == RefreshState.None);
        assertEquals("群众工作方法微课", title(list, 0));
        // a load-more that fails on the network asks for the same page again
        loadMoreAfterAFailure(refresh);
        // Twenty rows means the retry appended exactly one page of ten after the first, so
        // positions 10 and 19 are that page's first and last rows.
        waitFor(() -> count(guide, R.id.recyclerView) == 20);
        assertEquals("理论学习图解", title(list, 10));
        assertEquals("学习贯彻新思想富媒体课", title(list, 19));
    }

    @Test
    public void aTabTappedWhileALoadMoreFinishesShowsThatTabsFirstPage() throws Exception {
        NewIntelligenceLearnActivity guide = guide();
        SmartRefreshLayout refresh = guide.findViewById(R.id.refreshLayout);
        XTabLayout tabs = guide.findViewById(R.id.intellTypeTL);
        waitFor(() -> count(guide, R.id.recyclerView) == 7 && refresh.getState() == RefreshState.None);
        tabs.getTabAt(1).select();
        waitFor(() -> count(guide, R.id.recyclerView) == 10 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitFor(() -> count(guide, R.id.recyclerView) == 20);
        // The second page has arrived but the layout has not yet gone back to idle, so the tab
        // switch below happens while the load-more is still finishing.
        assertNotEquals(RefreshState.None, refresh.getState());

        tabs.getTabAt(0).select();
        // The first tab must come back with its own seven rows, not the other tab's twenty, with
        // its last row at position 6.
        waitFor(() -> count(guide, R.id.recyclerView) == 7 && refresh.getState() == RefreshState.None);
        assertEquals("疫情防控直播回看", title(guide.findViewById(R.id.recyclerView), 6));
    }

    @Test
    public void theReleaseTabListsTheSeriesCoursesAndAChannelOpensItsSeries() throws Exception {
        NewIntelligenceLearnActivity guide = guide();
        RecyclerView list = guide.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = guide.findViewById(R.id.refreshLayout);
        waitFor(() -> count(guide, R.id.recyclerView) == 7 && refresh.getState() == RefreshState.None);

        ((XTabLayout) guide.findViewById(R.id.intellTypeTL)).getTabAt(2).select();
        ViewGroup channels = guide.findViewById(R.id.intellSeriesLl);
        // Tab 2 fills five rows and three channel views; the channel at index 1 is the one checked
        // and tapped.
        waitFor(() -> count(guide, R.id.recyclerView) == 5 && channels.getChildCount() == 3);
        assertEquals("群众工作方法微课", title(list, 0));
        assertEquals("党的二十大精神学习", title(list, 4));
        assertEquals("创新理论系列", ((TextView) channels.getChildAt(1)).getText().toString());

        channels.getChildAt(1).performClick();
        Intent series = started(PlaySeriesVideoActivity.class);
        // The started intent hands the channel id and its base type to the series player.
        assertEquals("91", series.getStringExtra("CHANNEL_ID"));
        assertEquals("Video", series.getStringExtra("CHANNELBASETYPE"));
    }

    @Test
    public void aStaleSessionOnTheGuideEndsTheRefreshWithTheServersMessage() throws Exception {
        NewIntelligenceLearnActivity guide = guide();
        SmartRefreshLayout refresh = guide.findViewById(R.id.refreshLayout);
        waitFor(() -> count(guide, R.id.recyclerView) == 7 && refresh.getState() == RefreshState.None);
        // An unknown sign makes the next refresh fail on the session. The wait needs both the
        // server's message as the latest toast and the layout back at None, so a refresh left
        // spinning fails the test.
        User.getInstance().setSign("expired");
        refresh.autoRefresh();
        waitFor(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()) && refresh.getState() == RefreshState.None);
    }
}
