/*
 * Stores one whole-course playback row per user name and course in nstdcProgressTable, holding the
 * position in milliseconds, a time node string and an online/offline status. findProgress returns
 * -1 when no row exists, which separates the first save through addNstdcProgress from later saves
 * through updateProgress. The two-argument updateProgress changes only the status and leaves the
 * stored position as it was.
 */
package com.example.module_video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.module.common.bean.User;

/**
 * 整门课（MP4）的播放进度，按当前登录用户名区分
 */
public class NstdcProgressDao {

    private static final String TABLE = "nstdcProgressTable";
    private static final String WHERE = "userName=? and courseId=?";

    private BaseDBHelper helper;

    public NstdcProgressDao() {
        helper = BaseDBHelper.getinstance();
    }

    private String[] args(String courseId) {
        return new String[]{BaseDBHelper.userName(User.getInstance().getUsername()), courseId};
    }

    /**
     * 查询课程进度（毫秒），没有记录返回 -1
     */
    public int findProgress(String courseId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"progress"}, WHERE, args(courseId), null, null, null);
        try {
            // Positions are kept as int milliseconds, so the largest that fits is about 24.8 days
            // (2^31 - 1 ms).
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * 更新进度、时间节点和状态（online/offline）
     */
    public void updateProgress(String courseId, int ms, String timeNode, String status) {
        ContentValues values = new ContentValues();
        values.put("progress", ms);
        values.put("timeNode", timeNode);
        values.put("status", status);
        // This matches on user name and course; when no row exists, zero rows are updated and
        // nothing is saved.
        helper.getWritableDatabase().update(TABLE, values, WHERE, args(courseId));
    }

    /**
     * 只更新状态（离线进度上传成功后改回在线）
     */
    public void updateProgress(String courseId, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        helper.getWritableDatabase().update(TABLE, values, WHERE, args(courseId));
    }

    public void addNstdcProgress(String userName, String courseId, int ms, String timeNode, String status) {
        ContentValues values = new ContentValues();
        values.put("userName", BaseDBHelper.userName(userName));
        values.put("courseId", courseId);
        values.put("progress", ms);
        values.put("timeNode", timeNode);
        values.put("status", status);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }
}
