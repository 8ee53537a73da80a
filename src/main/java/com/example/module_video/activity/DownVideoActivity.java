/*
 * Shows the current user's downloaded courses, each with a state line built from the DAO records
 * and the shared DownInfoList.downloadInfoMap of running downloads. onResume reloads the course
 * list and starts a refresh loop that redraws the rows every second while any download is in that
 * map; onPause stops the loop. Tapping a finished course plays its first recorded file in the
 * VideoControlView. A row's delete button cancels the course's running downloads, stops playback
 * if one of its files is playing, removes each file's whole folder, then drops the finish record
 * and the course's download records.
 */
package com.example.module_video.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.utils.ToastUtils;
import com.example.module_video.R;
import com.example.module_video.db.DownCourseIndoDao;
import com.example.module_video.db.DownFileDao;
import com.example.module_video.db.DownFinishCourseDao;
import com.example.module_video.downmanager.DownFileInfo;
import com.example.module_video.downmanager.DownInfoList;
import com.example.module_video.ijkplayer.VideoControlView;

import org.xutils.common.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载：当前用户下载的课程、正在下载的进度；下载完成的课程点一下离线播放本地文件，可删除下载（连同文件）
 */
@Route(path = "/down/DownVideoActivity")
public class DownVideoActivity extends BaseActivity {
    /** 有下载在进行时刷新进度的间隔 */
    private static final long REFRESH_INTERVAL = 1000;

    private VideoControlView videoControlView;
    private DownCourseAdapter adapter;
    /**
     * The adapter reads this field directly, so replacing it in onResume shows up at the next
     * notifyDataSetChanged.
     */
    private List<CourseInfoBean> courses = new ArrayList<>();
    private DownCourseIndoDao downCourseIndoDao;
    private DownFileDao downFileDao;
    private DownFinishCourseDao downFinishCourseDao;
    /** 正在播放的本地文件 */
    private String playingPath;
    private final Handler handler = new Handler();
    /**
     * Each run redraws first and only then checks the map, so the run after the last download
     * leaves the map still shows its final state before the loop stops.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            if (!DownInfoList.downloadInfoMap.isEmpty()) {
                handler.postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_video);
        downCourseIndoDao = new DownCourseIndoDao();
        downFileDao = new DownFileDao();
        downFinishCourseDao = new DownFinishCourseDao();
        videoControlView = findViewById(R.id.down_videoView);
        ListView list = findViewById(R.id.down_list);
        // The empty view stands in for the list whenever the adapter reports zero courses.
        list.setEmptyView(findViewById(R.id.down_empty));
        adapter = new DownCourseAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match courses because the adapter indexes that same list.
                play(courses.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty list replaces a null result so getCount and the row lookups never see null.
        List<CourseInfoBean> found = downCourseIndoDao.findCourseList(User.getInstance().getUserId());
        courses = found == null ? new ArrayList<CourseInfoBean>() : found;
        // The first run redraws at once with the new list; it keeps rescheduling itself only while
        // downloads are running.
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the pending run stops the redraws while the screen is hidden; onResume starts
        // them again.
        handler.removeCallbacks(refresh);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity is torn down so the player does not keep running
        // on its own.
        videoControlView.videoView.stopPlayback();
        super.onDestroy();
    }

    /** 课程下载完成后离线播放它的文件 */
    private void play(CourseInfoBean course) {
        // An unfinished course only gets a toast; nothing is played.
        if (!downFinishCourseDao.isFinish(course.getCourseId())) {
            ToastUtils.showShortToast("下载完成后才能离线播放");
            return;
        }
        // Plays the path of the first file record stored for the course and remembers it for
        // delete.
        playingPath = downCourseIndoDao.findCourseInfoList(course.getCourseId()).get(0).getPath();
        videoControlView.start(playingPath, course.getEnvironmentUrl(), course.getCourseType());
        videoControlView.videoControl_title.setText(course.getCourseName());
    }

    /** 停止课程的下载，删除它的文件和记录 */
    private void delete(CourseInfoBean course) {
        String courseId = course.getCourseId();
        for (DownFileInfo file : downCourseIndoDao.findCourseInfoList(courseId)) {
            // Removing the URL from the shared map both yields the running task, if any, and makes
            // state() stop counting the file as downloading.
            Callback.Cancelable cancelable = DownInfoList.downloadInfoMap.remove(file.getUrl());
            if (cancelable != null) {
                cancelable.cancel();
            }
            // The player is stopped before the folder goes, so it is not left reading a deleted
            // file.
            if (file.getPath().equals(playingPath)) {
                videoControlView.videoView.stopPlayback();
                playingPath = null;
            }
            downFileDao.deleteDownFile(file.getUrl());
            // The file's whole parent folder is removed, not just the file itself.
            deleteFiles(new File(file.getPath()).getParentFile());
        }
        // Records are dropped only after every file's download is cancelled and its folder
        // deleted.
        downFinishCourseDao.deleteFinishCourse(courseId);
        downCourseIndoDao.deleteDownInfoByName(courseId);
        // Removing the row and redrawing at once means the list need not wait for onResume to
        // reload from the DAO.
        courses.remove(course);
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes depth first: File.delete fails on a folder that still has entries, so children go
     * before their parent.
     */
    private static void deleteFiles(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so the loop is skipped
        // and only the delete runs.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteFiles(children[i]);
        }
        // The result of delete is not checked; a file that cannot be removed stays without notice.
        file.delete();
    }

    /** 课程的下载状态：已下载，或下载中/已暂停及其文件的平均进度 */
    private String state(CourseInfoBean course) {
        // A finish record wins over any progress, so a finished course never shows a percentage.
        if (downFinishCourseDao.isFinish(course.getCourseId())) {
            return "已下载";
        }
        boolean running = false;
        int sum = 0;
        List<DownFileInfo> files = downCourseIndoDao.findCourseInfoList(course.getCourseId());
        for (DownFileInfo file : files) {
            // The course counts as downloading if any one of its files is still in the running
            // map.
            running |= DownInfoList.downloadInfoMap.containsKey(file.getUrl());
            // Negative progress values count as 0 so they cannot pull the average below zero.
            sum += Math.max(0, downFileDao.findProgress(file.getUrl()));
        }
        // Integer average of the file progresses: files at 100 and 45 give 145 / 2 = 72, shown as
        // "下载中 72%" if one is running; a course with no file records shows 0% with no division.
        return (running ? "下载中 " : "已暂停 ") + (files.isEmpty() ? 0 : sum / files.size()) + "%";
    }

    private class DownCourseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public CourseInfoBean getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; nothing in this adapter relies on stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every field below is set again for the new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(DownVideoActivity.this).inflate(R.layout.item_down_course, parent, false);
            }
            final CourseInfoBean course = getItem(position);
            ((TextView) convertView.findViewById(R.id.down_course_name)).setText(course.getCourseName());
            ((TextView) convertView.findViewById(R.id.down_state)).setText(state(course));
            // The click listener is replaced on every bind so a recycled row deletes its current
            // course, not the one it showed before.
            convertView.findViewById(R.id.down_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(course);
                }
            });
            return convertView;
        }
    }
}
