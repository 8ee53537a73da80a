/*
 * Robolectric tests drive the training-class screens against the seeded stub data: the main
 * screen's class tab, PxActivity, the home tile's TrainingListActivity, the keyword search and the
 * user's own classes. Each test signs in through the inherited AppTest helpers and builds whatever
 * activity the last click started, using the Intent that started returns. It then pages, switches
 * type tabs or join-state filters, and checks which detail, rating or search screen a row click
 * starts. The waits poll adapter item counts whose target values come from the seed, so a changed
 * seed or page size breaks them. Several tests finish by putting an expired sign on the User
 * singleton to exercise the relogin path.
 */
package com.example.module.trainclass;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.AppTest;
import com.example.module.common.bean.User;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.widget.SearchEditText;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.main.Login.view.LoginActivity;
import com.example.module.main.MainActivity;
import com.example.module.trainclass.activity.MyTrainingListActivity;
import com.example.module.trainclass.activity.PxActivity;
import com.example.module.trainclass.activity.PxDetailActivity;
import com.example.module.trainclass.activity.SearchTrainingActivity;
import com.example.module.trainclass.activity.TrainingListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The training-class lists against the stand-in's seed: types 1-3, trainings 1-14, zhangsan's joins in stubs/data.json */
public class TrainClassListJobsTest extends AppTest {

    /**
     * The home search box must be clicked first, because the screen is built from the Intent that
     * started returns for SearchTrainingActivity, so any extras that click set reach it. Setting
     * the text and firing IME_ACTION_SEARCH submits the keyword as the keyboard's search key
     * would. The returned screen has only sent its first request, so callers wait on a row count
     * before asserting.
     */
    private static SearchTrainingActivity search(MainActivity main, String keyword) throws Exception {
        main.findViewById(R.id.homeSearchRL).performClick();
        SearchTrainingActivity search = Robolectric.buildActivity(SearchTrainingActivity.class, started(SearchTrainingActivity.class)).setup().get();
        SearchEditText field = search.findViewById(R.id.searchET);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /**
     * The route path must resolve to MyTrainingListActivity, or started finds no Intent for it.
     */
    private static MyTrainingListActivity myClasses() throws Exception {
        signIn("zhangsan", "Train@2024");
        ARouter.getInstance().build("/trainclass/MyTrainingListActivity").navigation();
        return Robolectric.buildActivity(MyTrainingListActivity.class, started(MyTrainingListActivity.class)).setup().get();
    }

    /**
     * Reads the item count of the RecyclerView with this id under the view; it throws if that list
     * has no adapter yet.
     */
    private static int rows(View view, int id) {
        return ((RecyclerView) view.findViewById(id)).getAdapter().getItemCount();
    }

    /** The text the load-more footer shows */
    private static String footer(SmartRefreshLayout refresh) {
        // Returns the first TextView child of the footer view, or "" when there is none. That way
        // a comparison against a real label stays false until the footer has inflated its text.
        ViewGroup footer = (ViewGroup) refresh.getRefreshFooter().getView();
        for (int i = 0; i < footer.getChildCount(); i++) {
            if (footer.getChildAt(i) instanceof TextView) {
                return ((TextView) footer.getChildAt(i)).getText().toString();
            }
        }
        return "";
    }

    @Test
    public void theClassTabPagesATypesClassesFiltersThemByJoinStateAndOpensOne() throws Exception {
        View tab = showTab(signIn("zhangsan", "Train@2024"), "培训班", PxbFragment.class);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        // type 1 (干部综合): 11 classes; zhangsan joined 1, waits on 8
        waitFor(() -> rows(tab, R.id.recyclerView) == 10);
        assertEquals("2026年新任干部综合能力提升班 (48人报名)", text(row(list, 0), R.id.pxNameTv));
        assertEquals("已报名", text(row(list, 0), R.id.pxStatusTv));
        // Row 4 is a class that zhangsan has applied to and is still waiting on, so it shows the
        // pending state rather than joined or not joined.
        assertEquals("审核中", text(row(list, 4), R.id.pxStatusTv));
        // a load-more that fails on the network asks for the same page again
        loadMoreAfterAFailure(refresh);
        // Waiting for state None as well as 11 rows makes sure the load has finished before the
        // next autoLoadMore. A load started while one is still running would not be a fresh
        // request.
        waitFor(() -> rows(tab, R.id.recyclerView) == 11 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // Reading the library's own "nothing more" string from its resources, rather than a
        // literal, keeps the check tied to whatever that footer actually displays.
        String nothing = tab.getContext().getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing);
        waitFor(() -> refresh.getState() == RefreshState.None && nothing.equals(footer(refresh)));

        tab.findViewById(R.id.screenTV).performClick();
        ListView states = tab.findViewById(R.id.lv_screen);
        // performItemClick takes the row view, its position and its id. Position 2 of the
        // join-state panel leaves one type 1 class.
        states.performItemClick(states.getAdapter().getView(2, null, states), 2, 2);
        waitFor(() -> rows(tab, R.id.recyclerView) == 1);
        assertEquals("2099年基层治理专题培训班 (25人报名)", text(row(list, 0), R.id.pxNameTv));
        settle(tab);
        ((XTabLayout) tab.findViewById(R.id.flg_tabs)).getTabAt(1).select();
        // The filtered list already had exactly one row, so the count alone would pass before the
        // new type arrived; the title check makes sure it did.
        waitFor(() -> rows(tab, R.id.recyclerView) == 1 && text(row(list, 0), R.id.pxNameTv).startsWith("数字政务应用能力培训班"));
        row(list, 0).performClick();
        // A default of -1 makes a missing PXB_ID extra fail the comparison.
        assertEquals(2, started(PxDetailActivity.class).getIntExtra("PXB_ID", -1));
        tab.findViewById(R.id.searchRat).performClick();
        started(SearchTrainingActivity.class);

        // an expired session ends the refresh and asks to log in again
        User.getInstance().setSign("expired");
        // With the sign set to "expired", this refresh is the request that has to run into the
        // stale session.
        refresh.autoRefresh();
        settle(refresh);
        waitForReloginDialog();
    }

    @Test
    public void theOlderClassListPagesByTypeAndJoinStateAndOpensAClass() throws Exception {
        signIn("zhangsan", "Train@2024");
        PxActivity screen = Robolectric.buildActivity(PxActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.pxRv);
        // ten classes of type 1 and the footer row
        waitFor(() -> rows(screen.getWindow().getDecorView(), R.id.pxRv) == 11);
        // a next page that fails on the network is asked for again on the next scroll to the end
        disconnect();
        // 20000 pixels is far more than the list's height, so the scroll always reaches the end
        // and asks for the next page while the network is off.
        list.smoothScrollBy(0, 20000);
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        settle(screen.getWindow().getDecorView());
        reconnect();
        // Scrolling up and back down again makes the list reach its end a second time, so the page
        // that failed is asked for anew once reconnected.
        list.smoothScrollBy(0, -20000);
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        list.smoothScrollBy(0, 20000);
        // 12 is type 1's 11 classes plus the footer row.
        waitFor(() -> rows(screen.getWindow().getDecorView(), R.id.pxRv) == 12);

        // rows under the open filter panel don't open
        screen.findViewById(R.id.screenTV).performClick();
        row(list, 0).performClick();
        // getNextStartedActivity returns null when nothing was started, which proves the row click
        // was swallowed while the panel was open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ListView states = screen.findViewById(R.id.lv_screen);
        // Position 1 of the panel keeps only the joined classes.
        states.performItemClick(states.getAdapter().getView(1, null, states), 1, 1);
        // joined classes of type 1: 1, 6, 7, 9, 10
        waitFor(() -> rows(screen.getWindow().getDecorView(), R.id.pxRv) == 6);
        // In the order 1, 6, 7, 9, 10, index 4 is class 10.
        row(list, 4).performClick();
        assertEquals(10, started(PxDetailActivity.class).getIntExtra("PXB_ID", -1));
    }

    @Test
    public void theHomeTileListsTheClassesOfEachTypePageByPage() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        GridView tiles = main.findViewById(R.id.homeFunctionGv);
        // Tile position 2 is the one that starts TrainingListActivity, which the next line builds
        // from the started Intent.
        tiles.performItemClick(tiles.getAdapter().getView(2, null, tiles), 2, 2);
        TrainingListActivity screen = Robolectric.buildActivity(TrainingListActivity.class, started(TrainingListActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> count(screen, R.id.recyclerView) == 10);
        // type 1 (干部综合): trainings 1, 4, 6..14; zhangsan joined 1, waits on 8
        assertEquals("2026年新任干部综合能力提升班", text(row(list, 0), R.id.tv_title));
        assertEquals("已报名", text(row(list, 0), R.id.tv_state));
        // Row 1 is training 4, which zhangsan has not joined.
        assertEquals("未报名", text(row(list, 1), R.id.tv_state));
        assertEquals("审核中", text(row(list, 4), R.id.tv_state));
        // a load-more that fails on the network asks for the same page again
        loadMoreAfterAFailure(((RefreshLoadLayout) screen.findViewById(R.id.refreshLayout)).getSmartRefreshLayout());
        waitFor(() -> count(screen, R.id.recyclerView) == 11);

        settle(screen.findViewById(R.id.refreshLayout));
        ((XTabLayout) screen.findViewById(R.id.flg_tabs)).getTabAt(1).select();
        // Type 2 has two classes. Because the list held 11 before, a count of 2 can only come from
        // the new tab.
        waitFor(() -> count(screen, R.id.recyclerView) == 2);
        assertEquals("数字政务应用能力培训班", text(row(list, 0), R.id.tv_title));
        row(list, 1).performClick();
        // Row 1 of type 2 is class 3.
        assertEquals(3, started(PxDetailActivity.class).getIntExtra("PXB_ID", -1));
        screen.findViewById(R.id.searchIV).performClick();
        started(SearchTrainingActivity.class);
    }

    @Test
    public void aSearchListsTheMatchingClassesPageByPage() throws Exception {
        SearchTrainingActivity search = search(signIn("zhangsan", "Train@2024"), "班");
        // The keyword matches 14 classes: 10 on the first page and 4 after load-more.
        waitFor(() -> count(search, R.id.recyclerView) == 10);
        loadMoreAfterAFailure(((RefreshLoadLayout) search.findViewById(R.id.refreshLayout)).getSmartRefreshLayout());
        waitFor(() -> count(search, R.id.recyclerView) == 14);

        SearchEditText field = search.findViewById(R.id.searchET);
        settle(search.findViewById(R.id.refreshLayout));
        // A new keyword replaces the earlier 14 results rather than adding to them, so the count
        // can fall to 1.
        field.setText("公文");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(search, R.id.recyclerView) == 1);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        assertEquals("公文写作专题研修班", text(row(list, 0), R.id.tv_title));
        row(list, 0).performClick();
        // The only class with this keyword in its title is id 4.
        assertEquals(4, started(PxDetailActivity.class).getIntExtra("PXB_ID", -1));
    }

    @Test
    public void myClassesListTheJoinedOnesByHowTheyAreRun() throws Exception {
        MyTrainingListActivity screen = myClasses();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // zhangsan joined 1, 6, 7, 9, 10
        waitFor(() -> count(screen, R.id.recyclerView) == 5);
        // Rows 1 to 3 are classes 6, 7 and 9, which cover the ended, running and not-started
        // states in turn.
        assertEquals("已结束", text(row(list, 1), R.id.tv_state));
        assertEquals("进行中", text(row(list, 2), R.id.tv_state));
        assertEquals("未开始", text(row(list, 3), R.id.tv_state));
        // zhangsan runs 9: no rating there
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.mytrainevaluation).getVisibility());
        View row = row(list, 4);
        // The rating and detail buttons both sit inside the row, and both hand on the class id
        // under the same PXB_ID key.
        row.findViewById(R.id.mytrainevaluation).performClick();
        assertEquals(10, started(com.example.module.trainclass.activity.EvaluateActivity.class).getIntExtra("PXB_ID", -1));
        row.findViewById(R.id.mytraindetail).performClick();
        assertEquals(10, started(PxDetailActivity.class).getIntExtra("PXB_ID", -1));

        XTabLayout tabs = screen.findViewById(R.id.flg_tabs);
        settle(screen.findViewById(R.id.refreshLayout));
        tabs.getTabAt(2).select();
        // 自主办班: 9 and 10
        waitFor(() -> count(screen, R.id.recyclerView) == 2 && "2099年应急管理能力提升班".equals(text(row(list, 0), R.id.tv_title)));
        settle(screen.findViewById(R.id.refreshLayout));
        tabs.getTabAt(3).select();
        waitFor(() -> count(screen, R.id.recyclerView) == 1 && "政策理论在线研修班".equals(text(row(list, 0), R.id.tv_title)));
    }

    @Test
    public void noMatchShowsTheEmptyStateAndAStaleSessionGoesToLogin() throws Exception {
        SearchTrainingActivity search = search(signIn("zhangsan", "Train@2024"), "没有这样的培训班");
        settle(search.findViewById(R.id.refreshLayout));
        waitFor(() -> count(search, R.id.recyclerView) == 0);
        // With no match the list itself is hidden, not just left empty.
        assertEquals(View.GONE, search.findViewById(R.id.recyclerView).getVisibility());

        User.getInstance().setSign("expired");
        ARouter.getInstance().build("/trainclass/MyTrainingListActivity").navigation();
        Robolectric.buildActivity(MyTrainingListActivity.class, started(MyTrainingListActivity.class)).setup();
        // Opening the personal list with a stale sign goes straight to the login screen and clears
        // the logged-in flag, with no relogin dialog shown first.
        started(LoginActivity.class);
        assertFalse(User.getInstance().isLogin());
    }
}
