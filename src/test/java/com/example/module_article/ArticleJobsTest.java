/*
 * Robolectric tests drive the notice, article channel, book and hot-search screens against the
 * seeded stub data. Each test signs in as a seeded user, reaches a screen either by building it
 * directly or by routing or clicking and then building it from the Intent that started returns. It
 * waits for the list to fill, then checks paging, filtering by type, category or keyword, and the
 * extras the next screen receives. Local helpers wait for the notice tab's first page, read a
 * RecyclerView's item count, and cast its adapter to BaseRecyclerViewAdapter to compare clicks
 * with the underlying NoticeInfo data. The last test sets an expired sign on the User singleton to
 * exercise the relogin dialog.
 */
package com.example.module_article;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.AppTest;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.bean.User;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.notice.bean.NoticeInfo;
import com.example.module.common.notice.bean.NoticeTypeInfo;
import com.example.module.common.refresh.RefreshLoadLayout;
import com.example.module.common.widget.SearchEditText;
import com.example.module.main.MainActivity;
import com.example.module_article.activity.BookListActivity;
import com.example.module_article.activity.BookNoteListActivity;
import com.example.module_article.activity.BookSearchActivity;
import com.example.module_article.activity.ChannelArticleActivity;
import com.example.module_article.activity.NoticeListActivity;
import com.example.module_article.activity.SearchNoticeActivity;
import com.example.module_article.view.SearchHisActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test starts from a fresh sign-in, and no test relies on state left behind by another.
 */
public class ArticleJobsTest extends AppTest {

    /** The notice tab of the main screen, once its first page has loaded */
    private static View noticeTab(MainActivity main) throws Exception {
        // The wait for count > 0 lets callers assert exact first-page counts without polling
        // again.
        View tab = showTab(main, "通知", NoticeFragment.class);
        waitFor(() -> count(tab, R.id.recyclerView) > 0);
        return tab;
    }

    /**
     * Throws if the list with this id has no adapter yet, so callers use it only after an adapter
     * is certain or inside waitFor.
     */
    private static int count(View view, int recyclerView) {
        return ((RecyclerView) view.findViewById(recyclerView)).getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    private static List<NoticeInfo> notices(View view) {
        // The unchecked cast assumes the notice lists use BaseRecyclerViewAdapter of NoticeInfo;
        // the returned data is what the rows were bound from.
        return ((BaseRecyclerViewAdapter<NoticeInfo>) ((RecyclerView) view.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    @Test
    public void theNoticeTabPagesTheUsersNoticesAndOpensOne() throws Exception {
        View tab = noticeTab(signIn("zhangsan", "Train@2024"));
        // The first page is 10 notices, and a second page brings the total to 12.
        assertEquals(10, count(tab, R.id.recyclerView));
        RefreshLoadLayout refresh = tab.findViewById(R.id.refreshLayout);
        loadMoreAfterAFailure(refresh.getSmartRefreshLayout());
        waitFor(() -> count(tab, R.id.recyclerView) == 12);

        // The item is read before the click so that the expected URL comes from the same row that
        // is tapped.
        NoticeInfo first = notices(tab).get(0);
        row(tab.findViewById(R.id.recyclerView), 0).performClick();
        // The notice's message field is what the row hands to WebActivity as its URL extra.
        assertEquals(first.getMessage(), started(WebActivity.class).getStringExtra("URL"));
        tab.findViewById(R.id.searchIV).performClick();
        started(SearchNoticeActivity.class);
    }

    /** lisi has 13 notices, 12 of them with 学 in the title */
    @Test
    public void theNoticeListAndTheSearchLoadTheirFailedSecondPageOnTheNextTry() throws Exception {
        signIn("lisi", "Study#2024");
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        View rows = list.getWindow().getDecorView();
        // lisi's 13 notices load as 10 first and then 3, so the wait at 13 proves the retried
        // second page arrived whole.
        waitFor(() -> count(rows, R.id.recyclerView) == 10);
        loadMoreAfterAFailure(((RefreshLoadLayout) list.findViewById(R.id.refreshLayout)).getSmartRefreshLayout());
        waitFor(() -> count(rows, R.id.recyclerView) == 13);

        // Built directly with no Intent, so the search starts with no preset type or keyword.
        SearchNoticeActivity search = Robolectric.buildActivity(SearchNoticeActivity.class).setup().get();
        View found = search.getWindow().getDecorView();
        SearchEditText keyword = search.findViewById(R.id.searchET);
        keyword.setText("学");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 12 of lisi's notices match 学: 10 on the first page and 2 after load-more.
        waitFor(() -> count(found, R.id.recyclerView) == 10);
        loadMoreAfterAFailure(((RefreshLoadLayout) search.findViewById(R.id.refreshLayout)).getSmartRefreshLayout());
        waitFor(() -> count(found, R.id.recyclerView) == 12);
    }

    private SearchNoticeActivity searchNotices() throws Exception {
        signIn("zhangsan", "Train@2024");
        SearchNoticeActivity search = Robolectric.buildActivity(SearchNoticeActivity.class).setup().get();
        GridView types = search.findViewById(R.id.noticeTypeGV);
        // The type grid fills from a request, so the wait ensures item 1 exists before
        // aTypeFromTheSearchGridListsOnlyThatType taps it.
        waitFor(() -> types.getAdapter().getCount() > 0);
        return search;
    }

    @Test
    public void aTypeFromTheSearchGridListsOnlyThatType() throws Exception {
        SearchNoticeActivity search = searchNotices();
        GridView types = search.findViewById(R.id.noticeTypeGV);
        // Position 1 is the second type in the grid; the list screen it starts shows 3 notices.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, started(NoticeListActivity.class)).setup().get();
        View content = list.getWindow().getDecorView();
        waitFor(() -> count(content, R.id.recyclerView) > 0);
        assertEquals(3, count(content, R.id.recyclerView));
        // The expected name is taken from the same grid item that was tapped, so both the title
        // bar and every row's type name are compared against it.
        String name = ((NoticeTypeInfo) types.getAdapter().getItem(1)).getName();
        assertEquals(name, ((TextView) list.findViewById(R.id.titleTV)).getText().toString());
        for (NoticeInfo notice : notices(content)) {
            assertEquals(name, notice.getTypeName());
        }
    }

    /** Native graphics: a line of the field's text is as high as on a device */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aKeywordFindsItsNoticesAndNoMatchShowsTheEmptyState() throws Exception {
        SearchNoticeActivity search = searchNotices();
        View content = search.getWindow().getDecorView();
        SearchEditText keyword = search.findViewById(R.id.searchET);
        keyword.setText("培训");
        // The field's inner height is its height minus the total top and bottom padding. That must
        // be at least one line's height, or the typed keyword would be clipped.
        assertTrue(keyword.getHeight() - keyword.getTotalPaddingTop() - keyword.getTotalPaddingBottom() >= keyword.getLineHeight());
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(content, R.id.recyclerView) > 0);
        for (NoticeInfo notice : notices(content)) {
            assertTrue(notice.getTitle().contains("培训"));
        }
        RefreshLoadLayout refresh = search.findViewById(R.id.refreshLayout);
        // Settling first lets the first search's loading finish before the second keyword is sent.
        settle(refresh.getSmartRefreshLayout());
        keyword.setText("没有这样的通知");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for state None as well as an empty adapter keeps the visibility check from
        // running while the refresh is still closing.
        waitFor(() -> count(content, R.id.recyclerView) == 0 && refresh.getSmartRefreshLayout().getState() == RefreshState.None);
        assertEquals(View.GONE, refresh.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void theChannelScreenListsTheFirstChannelThenThePickedOnesArticles() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        // The Title and CategoryId extras pick the channel, and passing main as the context lets
        // started find the launched Intent.
        ARouter.getInstance().build("/article/ChannelArticleActivity").withString("Title", "资讯").withString("CategoryId", "21").navigation(main);
        ChannelArticleActivity channel = Robolectric.buildActivity(ChannelArticleActivity.class, started(ChannelArticleActivity.class)).setup().get();
        RecyclerView articles = channel.findViewById(R.id.articleListRv);
        // The adapter is set only once data arrives, so it is null-checked before its count is
        // read; the first channel has 3 articles.
        waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 3);

        settle(articles);
        // Tapping row 0 of the left tree picks the 区情概览 channel, whose 4 articles replace the
        // first channel's 3.
        tapTreeRow(channel.findViewById(R.id.article_leftErv), 0);
        waitFor(() -> articles.getAdapter().getItemCount() == 4);
        assertEquals("区情概览", ((TextView) channel.findViewById(R.id.articleTitleTv)).getText().toString());
        row(articles, 0).performClick();
        // The row hands WebActivity a detail URL that ends in the article's id, here 308.
        assertTrue(started(WebActivity.class).getStringExtra("URL").endsWith("GetArticleDetail?id=308"));

        channel.findViewById(R.id.articleSearchIV).performClick();
        SearchHisActivity hot = Robolectric.buildActivity(SearchHisActivity.class, started(SearchHisActivity.class)).setup().get();
        ListView words = hot.findViewById(R.id.hotSearchLv);
        // The hot-search list holds 6 words once loaded, and the first is compared as the
        // adapter's raw item.
        waitFor(() -> words.getAdapter().getCount() == 6);
        assertEquals("安全生产", words.getAdapter().getItem(0));
    }

    @Test
    public void scrollingAChannelToItsEndLoadsItsNextPageUntilAShortOne() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        ARouter.getInstance().build("/article/ChannelArticleActivity").withString("Title", "干部学习讲堂").withString("CategoryId", "24").navigation(main);
        ChannelArticleActivity channel = Robolectric.buildActivity(ChannelArticleActivity.class, started(ChannelArticleActivity.class)).setup().get();
        RecyclerView articles = channel.findViewById(R.id.articleListRv);
        // 11 is a full first page of 10 articles plus the footer row at position 10.
        waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 11);
        // Scrolling to position 10, the footer, reaches the end and asks for page two. Page two
        // has only 2 articles, so the count ends at 13: 12 articles plus the footer.
        articles.scrollToPosition(10);
        waitFor(() -> articles.getAdapter().getItemCount() == 13);
        // Scrolling to position 10 again, now an article, binds its row so its holder can be read.
        articles.scrollToPosition(10);
        waitFor(() -> articles.findViewHolderForAdapterPosition(10) != null);
        assertEquals("干部学习讲堂第11讲：基层治理", text(articles.findViewHolderForAdapterPosition(10).itemView, R.id.articleNameTv));
        // The footer at position 12 shows that the short page ended the paging.
        assertEquals("没有更多了", ((TextView) ((ViewGroup) row(articles, 12)).getChildAt(0)).getText().toString());

        settle(articles);
        tapTreeRow(channel.findViewById(R.id.article_leftErv), 0);
        // Picking a channel replaces the 13 rows with that channel's own 4.
        waitFor(() -> articles.getAdapter().getItemCount() == 4);
    }

    @Test
    public void aCategoryListsItsBooksASearchFindsOneAndABookListsItsChapters() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        ARouter.getInstance().build("/article/BookListActivity").navigation(main);
        BookListActivity books = Robolectric.buildActivity(BookListActivity.class, started(BookListActivity.class)).setup().get();
        View content = books.getWindow().getDecorView();
        waitFor(() -> count(content, R.id.recyclerView) == 4);
        SmartRefreshLayout refresh = books.findViewById(R.id.refreshLayout);
        settle(refresh);
        // Row 1 of the category tree is 业务知识, which holds 3 books.
        tapTreeRow(books.findViewById(R.id.article_leftErv), 1);
        waitFor(() -> count(content, R.id.recyclerView) == 3);
        assertEquals("业务知识", ((TextView) books.findViewById(R.id.titleTv)).getText().toString());

        row(books.findViewById(R.id.recyclerView), 0).performClick();
        Intent book = started(BookNoteListActivity.class);
        // The first book of that category is 507. The Intent is then pointed at book 501, whose 25
        // chapters span two pages of 20 and 5.
        assertEquals("507", book.getStringExtra("BookId"));
        book.putExtra("BookId", "501");
        BookNoteListActivity chapters = Robolectric.buildActivity(BookNoteListActivity.class, book).setup().get();
        View chapterList = chapters.getWindow().getDecorView();
        waitFor(() -> count(chapterList, R.id.recyclerView) == 20);
        // Here refreshLayout is a SmartRefreshLayout itself, so it is passed without unwrapping.
        loadMoreAfterAFailure(chapters.findViewById(R.id.refreshLayout));
        waitFor(() -> count(chapterList, R.id.recyclerView) == 25);

        books.findViewById(R.id.bookSearchIV).performClick();
        BookSearchActivity search = Robolectric.buildActivity(BookSearchActivity.class, started(BookSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.searchET)).setText("公文");
        // This search runs from its button, not from the keyboard action the notice search uses.
        search.findViewById(R.id.bt_search).performClick();
        View found = search.getWindow().getDecorView();
        waitFor(() -> count(found, R.id.recyclerView) > 0);
        assertTrue(((TextView) row(search.findViewById(R.id.recyclerView), 0).findViewById(R.id.bookNameTv)).getText().toString().contains("公文"));
    }

    @Test
    public void aNoticeWithoutAnImageShowsItsRow() throws Exception {
        View tab = noticeTab(signIn("lisi", "Study#2024"));
        // A notice with a null image still binds its title into the row.
        assertEquals(null, notices(tab).get(0).getImg());
        assertEquals("年度学习档案核对提醒", text(row(tab.findViewById(R.id.recyclerView), 0), R.id.noticeTitleTv));
    }

    @Test
    public void aStaleSessionOnTheNoticeTabAsksToLogInAgain() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        // The sign expires before the tab is shown, so the tab's first request already runs into
        // the stale session.
        User.getInstance().setSign("expired");
        showTab(main, "通知", NoticeFragment.class);
        waitForReloginDialog();
    }
}
