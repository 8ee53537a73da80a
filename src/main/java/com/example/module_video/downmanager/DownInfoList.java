/*
 * Starts xUtils downloads of course files and tracks each running request in a shared map keyed by
 * URL, so other code can cancel it. Each download first inserts a progress row and then starts an
 * HTTP GET. The callbacks write byte progress, mark the course finished on success, show a toast
 * on error and remove the map entry when the request ends.
 */
package com.example.module_video.downmanager;

import com.example.module.common.base.BaseApplication;
import com.example.module.common.bean.User;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.utils.ToastUtils;
import com.example.module_video.db.DownFileDao;
import com.example.module_video.db.DownFinishCourseDao;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 正在进行的下载：下载地址 -> xUtils 的可取消任务。退出登录、删除下载时 cancel()
 */
public class DownInfoList {
    /**
     * A concurrent map, because entries are put here and removed from the request callbacks; a
     * second download of the same URL replaces the earlier cancelable.
     */
    public static Map<String, Callback.Cancelable> downloadInfoMap = new ConcurrentHashMap<>();

    /**
     * 用 xUtils 把课程 courseId 的一个文件下载到 file 的本地路径；进度记入 DownFileDao，下载完成记入 DownFinishCourseDao。
     * 回调在主线程
     */
    public static void download(final String courseId, final DownFileInfo file) {
        // Initialising xUtils on each call makes x.http() usable even if nothing else set it up
        // first.
        x.Ext.init(BaseApplication.getIns());
        final String userId = User.getInstance().getUserId();
        final String url = file.getUrl();
        new DownFileDao().addDownFile(userId, url);
        RequestParams params = new RequestParams(OkHttpUtil.resolve(url));
        params.setSaveFilePath(file.getPath());
        // With auto-resume on, xUtils continues a partial file at the save path instead of
        // starting over.
        params.setAutoResume(true);
        Callback.Cancelable cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                new DownFileDao().updateProgress(url, current, total);
            }

            @Override
            public void onSuccess(File result) {
                new DownFileDao().updateProgress(url, result.length(), result.length());
                // The whole course is marked finished, not just this file, using the user id
                // captured when the download started.
                new DownFinishCourseDao().addFinishCourse(userId, courseId);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortToast("下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                downloadInfoMap.remove(url);
            }
        });
        downloadInfoMap.put(url, cancelable);
    }
}
