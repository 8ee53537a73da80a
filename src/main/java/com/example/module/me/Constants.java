/*
 * Holds the fixed endpoint addresses, course type tags, status codes and avatar base address that
 * the profile module reads, all as string constants in one interface. Callers such as MeFragment
 * read them directly, for example Constants.Guide for the guide page and Constants.AVATAR_HEAD for
 * avatar links.
 */
package com.example.module.me;

/**
 * Being interface fields, every entry is implicitly public, static and final, so the values are
 * fixed when compiled and can be read without an instance.
 */
public interface Constants {

    String GET_RANK_INFO_LIST  = "https://www.learning-portal.example/api/apptraining/GetRankInfoList";

    /**
     * 获取问卷列表
     */
    String GET_QUESTION_NAIRES  = "https://www.learning-portal.example/api/apptraining/GetQuestionNaires?";
    /**
     * 获取问卷问题
     */
    String GetQuestionNaireQuestions  = "https://www.learning-portal.example/api/apptraining/GetQuestionNaireQuestions?";
    /**
     * 插入问题结果
     */
    String InsertQuestionNaireResults  = "https://www.learning-portal.example/api/apptraining/InsertQuestionNaireResults?";
    /**
     * 获取用户信息
     */
    String GET_USER_INFO           = "https://www.learning-portal.example/api/apptraining/GetUserInfo";

    /**
     * 获取个人课程进度
     */
    String GET_USER_COURSE_INFO_LIST   = "https://www.learning-portal.example/api/mobile/GetUserCourseInfoList";

    /**
     * 设置头像
     */
    String SET_USER_PHOTO = "https://www.learning-portal.example/api/apptraining/SetUserPhoto";
    /**
     * 设置邮箱
     */
    String SET_USER_EMAIL = "https://www.learning-portal.example/api/apptraining/SetUserEmail";
    /**
     * 修改密码
     */
    String SET_USER_PASSWORD = "https://www.learning-portal.example/api/apptraining/SetUserPassword";
    /**
     * 上传附件
     */
    String UPLOAD_ATTACHMENT = "https://www.learning-portal.example/api/appmfile/ToLead";
    /**
     * 更改个人信息
     */
    String UPDATE_USER_INFO           = "https://www.learning-portal.example/api/apptraining/UpdateUserInfo";
    /**
     * 新增我的心得
     */
    String ADD_MY_IDEO = "https://www.learning-portal.example/api/AppIdeo/IdeoCreate";
    /**
     * 删除我的心得
     */
    String DEL_MY_IDEO = "https://www.learning-portal.example/api/AppIdeo/IdeoDelete";
    /**
     * 修改我的心得
     */
    String EDIT_MY_IDEO = "https://www.learning-portal.example/api/AppIdeo/IdeoEdit";
    /**
     * 获取我的心得详情
     */
    String GET_MY_IDEO_DETAIL = "https://www.learning-portal.example/api/AppIdeo/IdeoDetail";

    /**
     * 获取我的心得列表
     */
    String GET_MY_IDEO_LIST = "https://www.learning-portal.example/api/AppIdeo/MyIdeoPageList";


    /**
     * 退出登录
     */
    String LOGIN_OUT = "https://www.learning-portal.example/api/LoginOut?";

    /**
     * These four endpoints carry no doc comment; like the entries above, those ending in "?"
     * expect a query string to follow.
     */
    String StudyPersonal   = "https://www.learning-portal.example/api/apptraining/StudyPersonal";
    String SendMsg   = "https://www.learning-portal.example/api/apptraining/SendMsg?";
    String UpdateMobile   = "https://www.learning-portal.example/api/apptraining/UpdateMobile?";
    String UserNation   = "https://www.learning-portal.example/api/apptraining/UserNation?";
    /**
     * UpdateUserInfo
     */
    String UpdateUserInfo   = "https://www.learning-portal.example/api/apptraining/UpdateUserInfo?";

    /**
     * GetGroupList
     */
    String GetGroupList   = "https://www.learning-portal.example/api/apptraining/GetGroupList?";

    /**
     * GetDegreeList
     */
    String GetDegreeList   = "https://www.learning-portal.example/api/apptraining/GetDegreeList?";
    /**
     * GetGradeList
     */
    String GetGradeList   = "https://www.learning-portal.example/api/apptraining/GetGradeList?";

    /**
     * GetPoliticalStatusList
     */
    String GetPoliticalStatusList   = "https://www.learning-portal.example/api/apptraining/GetPoliticalStatusList?";

    /**
     * CommentType
     */
    String CommentType   = "https://www.learning-portal.example/api//apptraining/CommentType?";

    /**
     * AddMessage
     */
    String AddMessage   = "https://www.learning-portal.example/api//apptraining/AddMessage?";

    /**
     * Page addresses opened in a web view rather than called as APIs; MeFragment passes Guide to
     * WebActivity under the "URL" extra.
     */
    String Guide = "https://www.article-portal.example/article/padarticle.aspx?id=90";
    String Question = "https://www.article-portal.example/article/padarticle.aspx?id=82";



    /**
     * Course format tags kept as plain strings, so any comparison against them depends on exact
     * spelling and case.
     */
    String COURSETYPE_VR = "VR";
    String COURSETYPE_JYSCORM = "JYScorm";
    String COURSETYPE_JYAICC = "JYAicc";
    String COURSETYPE_H5 = "H5";
    String COURSETYPE_RICH_COURSE = "H5RichCourse";
    String COURSETYPE_NATIVE_RICH_COURSE = "NativeRichCourse";
    String COURSETYPE_MP3 = "Mp3";
    String COURSETYPE_MP4 = "Mp4";
    String COURSETYPE_OFFICE = "Office";
    /**
     * Status codes are the strings "1", "2" and "3", not ints, so they must be compared as
     * strings.
     */
    String STATUS_COURSE = "2";
    String STATUS_GROUP = "3";
    String STATUS_STUDENT = "1";


    /**
     * Base folder for avatar images; MeFragment joins the short photo name returned by the server
     * onto it, e.g. "a.jpg" becomes this address followed by "a.jpg".
     */
    String AVATAR_HEAD="http://www.learning-portal.example/Content/Upload/Image/User/";
}
