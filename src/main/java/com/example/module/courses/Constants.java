/*
 * Collects the course portal's endpoint addresses and fixed string codes as interface constants,
 * which Java makes implicitly public, static and final, so any class reads them by name without an
 * instance. The play types, list field names and finish states are plain strings rather than
 * enums, so they have to be compared with equals and match exactly, including case.
 */
package com.example.module.courses;

public interface Constants {
    // 获取课程分类信息
    String GET_CHANNELINFO_LIST = "http://www.course-portal.example/api/getChannelInfoList";
    /**
     * The two channel-list addresses above and below differ in path and capitalization, so the two
     * constants are not interchangeable.
     */
    String GET_COURSE_LIST = "http://www.course-portal.example/api/mobile/GetCourseInfoList";

    /**
     * A channel identifier is kept as a string, like the channel ids StudyFragment sends with its
     * list requests.
     */
    String BAOMING_COURSE = "338";//培训报名频道

    //获取频道列表
    String GET_CHANNEL_INFO_LIST = "http://www.course-portal.example/api/mobile/GetChannelInfoList";

    String GETEBOOKAUDIOCOURSECHANNELLIST = "http://www.course-portal.example/api/appcourseinfo/GetEBookAudioCourseChannelList";

    /*
     * 课程播放类型
     */
    String GET_COURSE_TYPE = "http://www.course-portal.example/api/apptraining/GetCoursePlayType";

    /*
    HTML课件播放类型
     */
    String COURSETYPE_H5 = "H5";

    /*
    富媒体课件播放类型
     */
    String COURSETYPE_RICH_COURSE = "H5RichCourse";
    /**
     * These play-type codes are case-sensitive text. A value such as "mp4" does not equal
     * COURSETYPE_MP4.
     */
    String COURSETYPE_MP4 = "Mp4";
    String COURSETYPE_MP3 = "Mp3";
    String COURSETYPE_JYAICC = "JYAicc";
    String COURSETYPE_JYSCORM = "JYScorm";
    /*
    VR课件播放类型
     */
    String COURSETYPE_VR = "VR";
    /*
    办公软件类型课件类型
     */
    String COURSETYPE_OFFICE = "Office";
    //原生富媒体课程播放类型
    String COURSETYPE_NATIVE_RICH_COURSE = "NativeRichCourse";

    /*
    首页栏目内容接口
     */
    String GET_ARTICLE_LIST = "http://www.course-portal.example/api/apptraining/getArticleInfoList";
    /**
     * These three values are field names sent as text. Nothing here restricts a caller to them.
     */
    String COURSE_NEWEST = "CreateDate";
    String COURSE_HOTTEST = "ClickCount";
    String COURSE_BEST = "CommentScore";
    /*
    完成状态0：未完成；1：已完成；2：全部
     */
    String COURSE_FINISH = "1";
    /**
     * The finish states are the strings "0", "1" and "2", not numbers.
     */
    String COURSE_UNFINISH = "0";
    String COURSE_ALL = "2";
    /*
    更新用户学习进度
     */
    String UpdateUserCourse = "http://www.course-portal.example/api/UpdateUserCourse";
    // 获取分组
    String GET_SPECIAL_LIST = "http://www.course-portal.example/api/appcourseinfo/GetSpecialCourseChannelList";

    /**
     * 首页频道分组
     */
    String GET_CHANNEL_GROUP_INFO_LIST = "http://www.course-portal.example/api/apptraining/GetCourseGroupInfoList";


    /**
     * 课程详情接口
     */
    String GET_COURSE_DETAIL = "http://www.course-portal.example/api/apptraining/GetCourseDetail";
}
