/*
 * Shared constants: server endpoint URLs, course-type tag strings, a preference key with its
 * value, and the local path for a downloaded update APK.
 */
package com.example.module.main;

import android.os.Environment;

public interface Constants{
    /**
     * URLs ending in "?" are built so that callers can append query parameters directly. Variants
     * without it, such as SEND_MSG, are used as plain paths.
     */
    String LOGIN  = "https://www.training-portal.example/api/apptraining/ValidateUser?";
    String LOGIN_QR_CODE = "https://www.training-portal.example/api/appauth/LoginQRCode";               //手机二维码登录

    String CheckUserAccount = "https://www.training-portal.example/api/apptraining/CheckAccountExit?";     //验证该手机号是否已经注册，若已注册则不允许再次注册
    String SendMsg = "https://www.training-portal.example/api/apptraining/SendMsg?";                       //发送短信验证码
    String SEND_MSG = "https://www.training-portal.example/api/apptraining/SendMsg";

    String GetGradeList = "https://www.training-portal.example/api/apptraining/GetGradeList?";             //获取岗位级别
    String GetRegister = "https://www.training-portal.example/api/apptraining/Register?";                  //提交注册信息

    String ForgetToUpdatePwd = "https://www.training-portal.example/api/apptraining/ForgetToUpdatePwd?";   //忘记密码，进行密码重置(改密码)
    String CheckValidateCode = "https://www.training-portal.example/api/apptraining/CheckValidateCode?";   //对短信验证码进行判断是否正确以及判断是否过期

    String GET_USER_INFO = "https://www.training-portal.example/api/apptraining/GetUserInfo";               //获取用户个人信息
    String TRAIN_SIGN_IN = "https://www.training-portal.example/api/apptraining/TrainingSignIn?";           //签到

    /**
     * Course-type tags are plain case-sensitive strings, so any comparison against them must match
     * this exact spelling.
     */
    String COURSETYPE_H5 = "H5";
    String COURSETYPE_VR = "VR";
    String COURSETYPE_JYSCORM = "JYScorm";
    String COURSETYPE_JYAICC = "JYAicc";
    String COURSETYPE_MP4 = "Mp4";
    String COURSETYPE_MP3 = "Mp3";
    String COURSETYPE_OFFICE = "Office";
    String COURSETYPE_NATIVE_RICH_COURSE = "NativeRichCourse";
    String COURSETYPE_RICH_COURSE = "H5RichCourse";

    //根据参数判断所要获取人员名单的职级
    String CHECK_FIGURE_DATE = "https://www.training-portal.example/api/AppEnum/CheckFigureDate?";

    //获取党员名单
    String CHECK_PARTY_DATE = "https://www.training-portal.example/api/AppEnum/CheckPartyDate?";

    //获取通知内容
    String Get_NoticeInfoContent = "http://www.training-portal.example/api/GetNoticeInfoContent?id=";

    String MAIN_STATUS = "mainStatus";
    String  MAIN_STATUS_NO_LOGIN = "noLogin";   //没有登录主页方式

    /**
     * The path is computed once, when the interface is first initialized, under the external
     * storage root.
     */
    String APK_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jyzx/update.apk";

}
