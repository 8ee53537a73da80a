/*
 * Records, per user id, which courses have finished downloading in downFinishCourseTable; isFinish
 * tests whether any row matches for the current user, and deleteFinishCourse removes every match.
 */
package com.example.module_video.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.example.module.common.bean.User;

/**
 * 已下载完成的课程，按当前用户 id 区分
 */
public class DownFinishCourseDao {

    private static final String TABLE = "downFinishCourseTable";
    private static final String WHERE = "userId=? and courseId=?";

    private BaseDBHelper helper;

    public DownFinishCourseDao() {
        helper = BaseDBHelper.getinstance();
    }

    private String[] args(String courseId) {
        return new String[]{BaseDBHelper.userName(User.getInstance().getUserId()), courseId};
    }

    public void addFinishCourse(String userId, String courseId) {
        ContentValues values = new ContentValues();
        values.put("userId", BaseDBHelper.userName(userId));
        values.put("courseId", courseId);
        // There is no uniqueness check, so repeated calls add duplicate rows; isFinish and
        // deleteFinishCourse still work, because they only test for existence or delete all
        // matches.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public boolean isFinish(String courseId) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"courseId"}, WHERE, args(courseId), null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void deleteFinishCourse(String courseId) {
        helper.getWritableDatabase().delete(TABLE, WHERE, args(courseId));
    }
}
