/*
 * Callbacks that deliver the loaded user info and report the logout response.
 */
package com.example.module.me.contract;

import com.example.module.me.bean.UserInfoBean;

/** 我的页：用户信息与退出登录的回调 */
public interface UserInfoInterface {
    void responseUserInfo(UserInfoBean userInfoBean);

    void responseLoginOut();
}
