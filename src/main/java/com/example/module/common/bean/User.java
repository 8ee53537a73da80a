/*
 * Holds the logged-in user as one shared instance backed by the private user SharedPreferences
 * file. load builds a fresh User from storage and replaces the instance. getInstance loads lazily
 * through Utils.getContext if nothing has been loaded yet. The setters and reset change memory
 * only, and save writes every field back at once.
 */
package com.example.module.common.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.module.common.utils.Utils;

/**
 * 当前登录用户，保存在 SharedPreferences 中，重启后仍在
 */
public class User {
    private static final String PREFS = "user";
    /**
     * Each load replaces this object, so a User obtained earlier keeps pointing at the old object.
     */
    private static User instance;

    private SharedPreferences prefs;
    private boolean login;
    private String sign;
    private String userId;
    private String username;
    private String userAccount;
    private String userPhoto;
    private String totalCredit;
    private String trainningCredit;

    /**
     * Shares the class lock with load, so two concurrent first calls cannot both load.
     */
    public static synchronized User getInstance() {
        if (instance == null) {
            load(Utils.getContext());
        }
        return instance;
    }

    /** 从存储中读出用户 */
    public static synchronized void load(Context context) {
        User user = new User();
        user.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Missing keys give logged-out defaults: login is false and every string is null.
        user.login = user.prefs.getBoolean("login", false);
        user.sign = user.prefs.getString("sign", null);
        user.userId = user.prefs.getString("userId", null);
        user.username = user.prefs.getString("username", null);
        user.userAccount = user.prefs.getString("userAccount", null);
        user.userPhoto = user.prefs.getString("userPhoto", null);
        user.totalCredit = user.prefs.getString("totalCredit", null);
        user.trainningCredit = user.prefs.getString("trainningCredit", null);
        instance = user;
    }

    public void save() {
        // commit writes synchronously on the calling thread. putString with a null value removes
        // that key, so after reset() and save() the next load reads the defaults again.
        prefs.edit()
                .putBoolean("login", login)
                .putString("sign", sign)
                .putString("userId", userId)
                .putString("username", username)
                .putString("userAccount", userAccount)
                .putString("userPhoto", userPhoto)
                .putString("totalCredit", totalCredit)
                .putString("trainningCredit", trainningCredit)
                .commit();
    }

    /** 退出登录：清空内存中的用户，save() 后才写入存储 */
    public void reset() {
        login = false;
        sign = null;
        userId = null;
        username = null;
        userAccount = null;
        userPhoto = null;
        totalCredit = null;
        trainningCredit = null;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        this.totalCredit = totalCredit;
    }

    public String getTrainningCredit() {
        return trainningCredit;
    }

    public void setTrainningCredit(String trainningCredit) {
        this.trainningCredit = trainningCredit;
    }
}
