/*
 * Shared string constants: course-type identifiers in two naming schemes, a contact-list endpoint
 * address and signing values in a nested class. Interface fields are implicitly public, static and
 * final, so callers read them directly without an instance.
 */
package com.example.module.common;

public interface Constants {
    /**
     * 课程 类型
     */
    String AudioCourse = "AudioCourse";//语音课程
    String H5Course = "H5Course";//H5 编辑课程
    String RichCourse = "RichCourse";//融媒课程
    String LinkCourse = "LinkCourse";//课程链接
    String SingleCourse = "SingleCourse";//单笔试题 课程
    String OfficeCourse = "OfficeCourse";//新建office课程
    String MicroCourse = "MicroCourse";//微课程
    String ThreeScreenCourse = "ThreeScreenCourse";//三屏
    String VRCourse = "VRCourse";//VR
    String GET_NOTICE_CONTACT_LIST = "https://www.learning-portal.example/api/AppMeet/UserList";//获取通讯录列表

    //新的课程类型
    String COURSETYPE_MP3 = "Mp3";
    String COURSETYPE_MP4 = "Mp4";
    String COURSETYPE_JYSCORM = "JYScorm";
    String COURSETYPE_SCORM = "Scorm";
    String COURSETYPE_H5 = "H5";
    String COURSETYPE_RICH_COURSE = "H5RichCourse";
    String COURSETYPE_NATIVE_RICH_COURSE = "NativeRichCourse";
    String COURSETYPE_VR = "VR";
    String COURSETYPE_OFFICE = "Office";
    String COURSETYPE_JYAICC = "JYAicc";

    /**
     * Unlike the interface constants, these fields are static but not final, so any code can
     * reassign them at runtime. A class nested in an interface is implicitly public and static.
     */
    class SignInfo {
        public static String appid = "YOUR_APP_ID";
        public static String version = "20190617";
        public static String privateKey = "YOUR_PRIVATE_KEY";

    }
}
