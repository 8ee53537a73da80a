/*
 * Checks the course screens that show web content: a rich media page, an H5 page and a file
 * viewer. openFromSearch taps the first search result and returns the intent it started, so each
 * test first asserts which activity the course type maps to, then builds that activity from the
 * intent. detail asks CourseDetailSource for a course directly, so tests can see what the app
 * recorded after the page reported progress or the screen was left.
 */
package com.example.module_video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.AppTest;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.courses.activity.SearchActivity;
import com.example.module.main.MainActivity;
import com.example.module_video.activity.H5CourseActivity;
import com.example.module_video.activity.PlayFileActivity;
import com.example.module_video.activity.RichMediaActivity;
import com.example.module_video.listener.VideoDetailInterface;
import com.example.module_video.source.CourseDetailSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebCourseJobsTest extends AppTest {

    /** Finds the course by name in the course search and taps it: the screen of its type is started */
    private static Intent openFromSearch(String name) throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchET)).setText(name);
        search.findViewById(R.id.bt_search).performClick();
        com.example.module.common.easyrecycleview.EasyRecyclerView list = search.findViewById(R.id.noticeErv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(list, list.getAdapter(), 0).performClick();
        // Returns the started intent instead of building a screen, because the screen class
        // depends on the course type.
        return waitForStart();
    }

    /** The course's detail as the stand-in now answers it to the app (the course source asks without a cache) */
    private static CourseInfoBean detail(Activity activity, String courseId) throws Exception {
        // A one-element array lets the anonymous callback hand its result out; only the success
        // callback fills it, so after a fail or error the wait below never sees a value.
        CourseInfoBean[] detail = new CourseInfoBean[1];
        new CourseDetailSource(activity).getCourseDetail(courseId, new VideoDetailInterface.GetCoursesDetailCallback() {
            @Override
            public void onGetCoursesDetailSuccess(CourseInfoBean courseInfoBean) {
                detail[0] = courseInfoBean;
            }

            @Override
            public void onGetCoursesDetailFail(int code, String msg) {
            }

            @Override
            public void onGetCoursesDetailError() {
            }
        });
        waitFor(() -> detail[0] != null);
        return detail[0];
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.web_title_tv)).getText().toString();
    }

    @Test
    public void aPartTheRichMediaPageReportsIsHeldForTheNextDetail() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        Intent intent = openFromSearch("智慧城市建设富媒体课");
        assertEquals(RichMediaActivity.class.getName(), intent.getComponent().getClassName());
        RichMediaActivity page = Robolectric.buildActivity(RichMediaActivity.class, intent).setup().get();
        waitFor(() -> "智慧城市建设富媒体课".equals(title(page)));
        WebView webView = page.findViewById(R.id.web_view);
        // The page loads the course's rich media URL, and before any report the detail has
        // VideoFlag false.
        assertEquals("http://www.training-portal.example/course/rich/106/index.html", shadowOf(webView).getLastLoadedUrl());
        assertFalse(detail(page, "106").getMore().isVideoFlag());

        // what the page's script does once its video has been watched
        RichMediaActivity.RichMedia js = (RichMediaActivity.RichMedia) shadowOf(webView).getJavascriptInterface("RichMedia");
        // Calling the JavaScript interface object directly does what the page's script would do;
        // the second argument names the part, and the success toast confirms the upload.
        js.uploadProgress("{\"CourseId\":\"106\",\"VideoFlag\":true,\"VideoPosition\":300}", "视频");
        waitForToast("视频进度提交成功");

        // A fresh detail now has VideoFlag true and position 300 while the exam flag is unchanged,
        // so only the reported part changed.
        CourseInfoBean.MoreBean more = detail(page, "106").getMore();
        assertTrue(more.isVideoFlag());
        assertEquals(300, more.getVideoPosition(), 0);
        assertFalse(more.isExamFlag());
    }

    @Test
    public void anH5CourseUploadsTheTimeSpentOnLeaving() throws Exception {
        login("zhangsan", "Train@2024", null);
        waitForStart();
        Intent intent = openFromSearch("政务服务数字化案例（图文）");
        assertEquals(H5CourseActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<H5CourseActivity> page = Robolectric.buildActivity(H5CourseActivity.class, intent).setup();
        assertEquals("http://www.training-portal.example/course/h5/105/index.html",
                shadowOf((WebView) page.get().findViewById(R.id.web_view)).getLastLoadedUrl());
        // Idling the main looper 95 s counts as time spent on the page; pause, stop and destroy
        // then trigger the upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        page.pause().stop().destroy();
        // the upload on leaving is answered on another thread: ask until it has landed
        long end = System.currentTimeMillis() + 10000;
        String location = null;
        // Polls for up to 10 s of wall time, asking for the detail again each round until
        // LastLocation reads 95, the seconds spent.
        while (System.currentTimeMillis() < end && !"95".equals(location)) {
            location = detail(page.get(), "105").getLastLocation();
        }
        assertEquals("95", location);
    }

    @Test
    public void aPaperOpensInTheFileViewerWithItsTitle() throws Exception {
        MainActivity main = signIn("zhangsan", "Train@2024");
        // as a training class's paper list does for a tapped paper
        ARouter.getInstance().build("/video/PlayFileActivity")
                .withString("FILE_NAME", "学习心得体会.docx")
                .withString("FILE_URL", "http://www.training.example/upload/paper/1.docx")
                .navigation(main);
        // The viewer is built from the intent the ARouter route started; its FILE_NAME and
        // FILE_URL extras become the title and the loaded URL.
        PlayFileActivity viewer = Robolectric.buildActivity(PlayFileActivity.class, started(PlayFileActivity.class)).setup().get();
        assertEquals("学习心得体会.docx", title(viewer));
        assertEquals("http://www.training.example/upload/paper/1.docx",
                shadowOf((WebView) viewer.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
