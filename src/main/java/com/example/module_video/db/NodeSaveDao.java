/*
 * Holds offline chapter study records in nodeSaveTable, one per user name, course and chapter,
 * with the chapter's list position, the pending JSON array and a status. Because an update never
 * creates a row, isExite decides between updateVedioProgress and insertVedioProgress, and
 * deleteofflineInfo drops the record once it has been sent.
 */
package com.example.module_video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.module.common.bean.User;

/**
 * 离线时保存的章节学习数据（待上传的 JSON 数组），按当前登录用户名区分
 */
public class NodeSaveDao {

    private static final String TABLE = "nodeSaveTable";
    private static final String WHERE = "userName=? and courseId=? and nodeId=?";

    private BaseDBHelper helper;

    public NodeSaveDao() {
        helper = BaseDBHelper.getinstance();
    }

    private String[] args(String courseId, String nodeId) {
        // The user name is looked up on every call, so pending records are matched against whoever
        // is logged in when the query runs.
        return new String[]{BaseDBHelper.userName(User.getInstance().getUsername()), courseId, nodeId};
    }

    /**
     * 该课程章节是否已有记录
     */
    public boolean isExite(String courseId, String nodeId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only _id is fetched, because existence is all this method needs.
        Cursor cursor = db.query(TABLE, new String[]{"_id"}, WHERE, args(courseId, nodeId), null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void updateVedioProgress(String courseId, String nodeId, int nodePosition, String jsonArray, String status) {
        ContentValues values = new ContentValues();
        values.put("nodePosition", nodePosition);
        values.put("jsonArray", jsonArray);
        values.put("status", status);
        // Position, payload and status are overwritten together, while the user name, course and
        // chapter columns keep their inserted values.
        helper.getWritableDatabase().update(TABLE, values, WHERE, args(courseId, nodeId));
    }

    public void insertVedioProgress(String userName, String courseId, String nodeId, int nodePosition,
                                    String jsonArray, String status) {
        ContentValues values = new ContentValues();
        values.put("userName", BaseDBHelper.userName(userName));
        values.put("courseId", courseId);
        values.put("nodeId", nodeId);
        values.put("nodePosition", nodePosition);
        values.put("jsonArray", jsonArray);
        values.put("status", status);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 离线数据上传成功后删除本地记录
     */
    public void deleteofflineInfo(String courseId, String nodeId) {
        helper.getWritableDatabase().delete(TABLE, WHERE, args(courseId, nodeId));
    }
}
