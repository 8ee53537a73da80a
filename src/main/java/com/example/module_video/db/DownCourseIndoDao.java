/*
 * Stores downloaded course records in the SQLite table downCourseTable, one row per insert. Each
 * row holds userId, courseId, the course bean as JSON and the DownFileInfo list as JSON. Writers
 * serialize with JsonUitl and readers deserialize with Gson. Each data method gets the shared
 * BaseDBHelper through getHelper, opens a database and closes it before returning, so no
 * connection is kept between calls.
 */
package com.example.module_video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.http.util.JsonUitl;
import com.example.module_video.downmanager.DownFileInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DownCourseIndoDao {

    private BaseDBHelper helper;

    /**
     * The helper is created here only when a username is set; otherwise getHelper creates it on
     * first use, so this condition only changes when creation happens.
     */
    public DownCourseIndoDao() {
        if (User.getInstance().getUsername() != null) {
            helper = BaseDBHelper.getinstance();
        }
    }

    /**
     * Fills the helper field lazily. Each data method goes through this and returns early, with
     * nothing or with null, if it still yields null.
     */
    public BaseDBHelper getHelper() {
        if (helper == null) {
            helper = BaseDBHelper.getinstance();
        }
        return helper;
    }


    public void insertDownCoureseInfo(String userId, String courseId,
                                      CourseInfoBean courseListinfo,
                                      List<DownFileInfo> infoLists ) {

        // Both objects are serialized before the helper check, so serialization runs even when
        // nothing ends up being written.
        String courseJson = JsonUitl.objectToString(courseListinfo);
        String infolist = JsonUitl.objectToString(infoLists);
        if (getHelper() == null) return;
        SQLiteDatabase db = getHelper().getWritableDatabase();
        // setTransactionSuccessful is reached only when no exception is thrown; endTransaction
        // then commits the transaction, and otherwise rolls it back.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("courseId", courseId);
            values.put("courseListInfo", courseJson);
            values.put("infoLists", infolist);
            // SQLiteDatabase.insert reports a row failure by returning -1 rather than throwing,
            // and that return value is ignored here.
            db.insert("downCourseTable", null, values);
            //提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //结束事务
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 更新下载表数据（根据courseId和当前用户找到相同的数据，更新课程信息）
     */
    public void updateDownCoureseInfo(String courseId,
                                      CourseInfoBean courseListinfo) {

        if (getHelper() == null) return;

        String courseJson = JsonUitl.objectToString(courseListinfo);

        String userId = User.getInstance().getUserId();

        SQLiteDatabase db = getHelper().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("courseListInfo", courseJson);
            // Only the course JSON is replaced and infoLists is left as it was. Rows are matched
            // on courseId together with the singleton user's id, not a userId passed in.
            db.update("downCourseTable", values, "courseId=? and userId=?", new String[]{courseId, userId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // Runs after the database is closed. The username logged here is read separately from the
        // userId used in the match.
        Log.e("updateDownCoureseInfo", courseId + "==" + User.getInstance().getUsername() + "==" + courseJson);

    }

    public void deleteDownInfoByName(String courseId) {
        if (getHelper() == null) return;
        SQLiteDatabase db = getHelper().getWritableDatabase();
        // Deletes by courseId alone, so rows for that course are removed for every userId.
        db.delete("downCourseTable", "courseId=?", new String[]{courseId});
        db.close();
        Log.e("DownCourseIndoDao", "deleteDownInfoByName");
    }

    /**
     * 根据课程id  查询到课程信息
     */
    public CourseInfoBean findCourseInfo(String courseId) {

        if (getHelper() == null) return null;

        SQLiteDatabase db = getHelper().getReadableDatabase();

        Cursor cursor = null;
        CourseInfoBean courseListInfo = null;
        String courseinfo = null;
        try {
            // Matches on courseId only. The column name differs in case from courseListInfo used
            // on insert, which SQLite column names ignore.
            cursor = db.query("downCourseTable", new String[]{"courseListinfo"}, "courseId=?",
                    new String[]{courseId}, null, null, null);

            // If several rows match, the loop keeps the JSON of the last one.
            while (cursor.moveToNext()) {
                courseinfo = cursor.getString(0);
            }
            Gson gson = new Gson();
            // When no row matches, courseinfo stays null and the method returns null. Any
            // exception, including bad JSON, is caught and also yields null.
            if (courseinfo != null) {
                courseListInfo = gson.fromJson(courseinfo, CourseInfoBean.class);
                Log.e("findCourseInfo", courseId + "==" + courseListInfo.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed before the cursor; both closes run even after an exception.
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return courseListInfo;
    }


    /**
     * 获取正在下载的课程列表
     */
    public List<CourseInfoBean> findCourseList(String userId) {
        String courseinfo;
        List<CourseInfoBean> CourseList = null;
        Gson gson = new Gson();
        if (getHelper() == null) return null;
        SQLiteDatabase db = getHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("downCourseTable", new String[]{"courseListinfo"}, "userId=?",
                    new String[]{userId}, null, null, null);
            // The list is created as soon as the cursor exists, so a user with no rows gets an
            // empty list. Null is returned only when no helper is available.
            if (cursor != null) {
                CourseList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    courseinfo = cursor.getString(0);
                    // Only JsonSyntaxException is caught. A bad row stops the loop and the rows
                    // parsed so far are returned, while other exceptions propagate once the
                    // finally block has closed resources.
                    CourseInfoBean courseListInfo = gson.fromJson(courseinfo, CourseInfoBean.class);
                    CourseList.add(courseListInfo);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return CourseList;
    }


    /**
     * 查询真实下载的课程信息
     */
    public List<DownFileInfo> findCourseInfoList(String courseId) {
        String courseinfo = "";
        if (getHelper() == null) return null;
        SQLiteDatabase db = getHelper().getReadableDatabase();
        Cursor cursor = null;
        // This empty list is the result only if Gson throws JsonSyntaxException; otherwise it is
        // replaced by whatever the parse returns.
        List<DownFileInfo> list = new ArrayList<>();
        try {
            cursor = db.query("downCourseTable", new String[]{"infoLists"}, "courseId=?",
                    new String[]{courseId}, null, null, null);
            // Only the first matching row is read. With no match, courseinfo keeps its initial
            // value and that value is what gets parsed.
            if (cursor.moveToNext()) {
                courseinfo = cursor.getString(0);
            }
            Gson gson = new Gson();

            // An anonymous TypeToken subclass captures the generic List<DownFileInfo> type, so
            // Gson builds DownFileInfo elements instead of generic maps.
            Type listType = new TypeToken<List<DownFileInfo>>() {
            }.getType();
            list = gson.fromJson(courseinfo, listType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
