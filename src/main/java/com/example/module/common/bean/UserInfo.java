/*
 * Read-only profile data filled by reflection. The credits are held as text, and only the name and
 * the two credit fields have getters.
 */
package com.example.module.common.bean;

/**
 * 用户信息（GetUserInfo 的 Data），登录后由主页发出
 */
public class UserInfo {
    private String Username;
    private String UserAccount;
    private String UserPhoto;
    private String GroupName;
    private String TotalCredit;
    private String TrainningCredit;

    public String getUsername() {
        return Username;
    }

    public String getTotalCredit() {
        return TotalCredit;
    }

    public String getTrainningCredit() {
        return TrainningCredit;
    }
}
