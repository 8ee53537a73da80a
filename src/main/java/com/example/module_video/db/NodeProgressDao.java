/*
 * Stores a playback position per user name, course and chapter in nodeProgressTable.
 * updateNodeProgress changes nothing when no row matches, so a first save has to go through
 * addNodeProgress, and the -1 from findNodeProgress tells the two cases apart.
 */
package com.example.module_video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.module.common.bean.User;

/**
 * 章节播放位置，按当前登录用户名区分
 */
public class NodeProgressDao {

    private static final String TABLE = "nodeProgressTable";
    private static final String WHERE = "userName=? and courseId=? and nodeId=?";

    private BaseDBHelper helper;

    public NodeProgressDao() {
        helper = BaseDBHelper.getinstance();
    }

    private String[] args(String courseId, String nodeId) {
        // This table is keyed by user name, unlike the download tables, which use the user id.
        return new String[]{BaseDBHelper.userName(User.getInstance().getUsername()), courseId, nodeId};
    }

    /**
     * 查询章节播放位置，没有记录返回 -1
     */
    public int findNodeProgress(String courseId, String nodeId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"progress"}, WHERE, args(courseId, nodeId), null, null, null);
        try {
            // Only -1 means no row; a stored 0 is a real position at the very start, so callers
            // should test for -1, not for <= 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public void updateNodeProgress(String courseId, String nodeId, int progress) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        helper.getWritableDatabase().update(TABLE, values, WHERE, args(courseId, nodeId));
    }

    public void addNodeProgress(String userName, String courseId, String nodeId, int progress) {
        ContentValues values = new ContentValues();
        values.put("userName", BaseDBHelper.userName(userName));
        values.put("courseId", courseId);
        values.put("nodeId", nodeId);
        values.put("progress", progress);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }
}
