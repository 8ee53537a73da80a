/*
 * Opens the module's single SQLite file and creates all six tables in onCreate; each DAO here gets
 * it through getinstance and asks for a readable or writable database on every call. The helper is
 * cached against the application Context and rebuilt when that Context object changes. Rows keyed
 * by userId or userName pass through the static userName helper, so a missing login becomes an
 * empty string on both insert and query.
 */
package com.example.module_video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.module.common.utils.Utils;

/**
 * 视频模块的本地数据库（一个文件 video.db），建所有 DAO 的表。
 * 单例，用应用 Context；各 DAO 用 getWritableDatabase()/getReadableDatabase() 取库
 */
public class BaseDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "video.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, and onUpgrade must
     * then create or alter tables itself, because onCreate runs only for a new file.
     */
    private static final int DB_VERSION = 1;

    private static BaseDBHelper instance;

    private final Context context;

    /**
     * 应用 Context 换了（新的 Application，例如测试里）就重新建 helper
     */
    public static synchronized BaseDBHelper getinstance() {
        Context context = Utils.getContext();
        // The comparison is by reference, so only a different Context object, not an equal one,
        // builds a new helper.
        if (instance == null || instance.context != context) {
            instance = new BaseDBHelper(context);
        }
        return instance;
    }

    private BaseDBHelper(Context context) {
        // No file is opened here; SQLiteOpenHelper opens it lazily on the first
        // getWritableDatabase or getReadableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 下载课程：课程信息和下载文件列表都是 Gson 字符串（DownCourseIndoDao）
        db.execSQL("CREATE TABLE downCourseTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " userId TEXT, courseId TEXT, courseListInfo TEXT, infoLists TEXT)");
        // 下载文件的进度（DownFileDao）和下载完成的课程（DownFinishCourseDao）
        db.execSQL("CREATE TABLE downFileTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " userId TEXT, url TEXT, current INTEGER, total INTEGER)");
        db.execSQL("CREATE TABLE downFinishCourseTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " userId TEXT, courseId TEXT)");
        // 整门课的播放进度（NstdcProgressDao），status 为 online/offline
        db.execSQL("CREATE TABLE nstdcProgressTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " userName TEXT, courseId TEXT, progress INTEGER, timeNode TEXT, status TEXT)");
        // 离线保存的章节学习数据（NodeSaveDao），jsonArray 为待上传的 Data
        db.execSQL("CREATE TABLE nodeSaveTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " userName TEXT, courseId TEXT, nodeId TEXT, nodePosition INTEGER, jsonArray TEXT, status TEXT)");
        // 章节播放位置（NodeProgressDao）
        db.execSQL("CREATE TABLE nodeProgressTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " userName TEXT, courseId TEXT, nodeId TEXT, progress INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有第 1 版，暂无升级
    }

    /**
     * 当前登录用户名；未登录时为 ""（SQLite 的参数不能为 null）
     */
    static String userName(String name) {
        return name == null ? "" : name;
    }
}
