package com.example.module.trainclass.bean;

/**
 * 培训班签到学员（GetUserSignInList 的 Data.List）
 */
public class SignUser {
    private String Avatar;// 头像文件名（/Content/Upload/Image/User/ 下）
    private String Name;// 姓名
    private String SignInTime;// 签到时间 yyyy-MM-dd HH:mm:ss

    public String getAvatar() {
        return Avatar;
    }

    public String getName() {
        return Name;
    }

    public String getSignInTime() {
        return SignInTime;
    }
}
