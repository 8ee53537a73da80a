/*
 * Keeps one byte-progress row per download URL and user in downFileTable. addDownFile inserts a
 * zeroed row, updateProgress overwrites the byte counts, findProgress turns them into a percentage
 * and deleteDownFile removes the row. Queries, updates and deletes match on the current user's id,
 * while inserts take the id passed in.
 */
package com.example.module_video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.module.common.bean.User;

/**
 * 下载文件的进度（已下载字节数/总字节数），按下载地址和当前用户 id 区分
 */
public class DownFileDao {

    private static final String TABLE = "downFileTable";
    private static final String WHERE = "userId=? and url=?";

    private BaseDBHelper helper;

    public DownFileDao() {
        helper = BaseDBHelper.getinstance();
    }

    private String[] args(String url) {
        // The user id is read at call time, so rows written under one login are not matched after
        // switching users.
        return new String[]{BaseDBHelper.userName(User.getInstance().getUserId()), url};
    }

    public void addDownFile(String userId, String url) {
        ContentValues values = new ContentValues();
        values.put("userId", BaseDBHelper.userName(userId));
        values.put("url", url);
        values.put("current", 0);
        values.put("total", 0);
        // Each call inserts a new row; an existing row for the same URL is not replaced.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void updateProgress(String url, long current, long total) {
        ContentValues values = new ContentValues();
        values.put("current", current);
        values.put("total", total);
        helper.getWritableDatabase().update(TABLE, values, WHERE, args(url));
    }

    /**
     * 下载进度（百分比），没有记录返回 -1
     */
    public int findProgress(String url) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"current", "total"}, WHERE, args(url), null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return -1;
            }
            long total = cursor.getLong(1);
            // Multiplies before dividing, in long arithmetic: 5242880 of 20971520 bytes gives
            // 5242880*100/20971520 = 25, and an unknown total of 0 gives 0.
            return total > 0 ? (int) (cursor.getLong(0) * 100 / total) : 0;
        } finally {
            cursor.close();
        }
    }

    public void deleteDownFile(String url) {
        helper.getWritableDatabase().delete(TABLE, WHERE, args(url));
    }
}
