/*
 * Groups result callbacks for main-module presenters; user-info results arrive as success with the
 * object, failure with a type code, or an error message.
 */
package com.example.module.main.presenter;

import com.example.module.common.bean.UserInfo;

public interface MainCommonCallBack {

    interface UserInfoInterface {
        void onGetUserInfoSuc(UserInfo userInfo);

        void onGetUserInfoFail(int type, String message);

        void onGetUserInfoError(String msg);
    }
}
