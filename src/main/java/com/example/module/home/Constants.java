/*
 * Shared string constants for the home module: request URLs for articles, courses, notices,
 * messages, links, discussions, channels, training classes and live broadcasts, plus course-type,
 * link-type and category codes. URLs ending in "?" or "?id=" expect the caller to append a query
 * string or an id directly, while the others are used as they stand.
 */
package com.example.module.home;

public interface Constants {
    String BEAUTIFUL_SHUNDE = "https://www.training-portal.example/api/apptraining/Beautifulshunde";
    /**
     * Ends in "?", so callers append their own query parameters.
     */
    String GET_ARTICLE_LIST = "https://www.training-portal.example/api//apptraining/GetArticleInfoList?";
    String GET_MY_COURSE_INFO_LIST = "https://www.training-portal.example/api/mobile/GetUserCourseInfoList";
    String GET_NOTICE_LIST = "https://www.training-portal.example/api/apptraining/GetNoticeInfoList?";
    String GET_MESSAGE_CENTER = "https://www.training-portal.example/api/apptraining/GetMessageCenter?";
    String GET_COURSEDETAIL = "https://www.training-portal.example/api/apptraining/GetCourseDetail?";
    /**
     * Course-type codes are literal strings. Their exact spelling and letter case, such as "Mp4"
     * or "JYScorm", is what any string comparison against them sees.
     */
    String COURSETYPE_VR = "VR";
    String COURSETYPE_H5 = "H5";
    String COURSETYPE_JYSCORM = "JYScorm";
    String COURSETYPE_JYAICC = "JYAicc";
    String COURSETYPE_OFFICE = "Office";
    String COURSETYPE_MP4 = "Mp4";
    String COURSETYPE_MP3 = "Mp3";
    String COURSETYPE_RICH_COURSE = "H5RichCourse";
    String COURSETYPE_NATIVE_RICH_COURSE = "NativeRichCourse";//原生富媒体课件
    String GET_HISTORY_COURSE = "https://www.training-portal.example/api/apptraining/GetHistoryCourse?";
    String GET_COURSE_INFO_LIST = "https://www.training-portal.example/api/mobile/GetCourseInfoList";
    /*业务知识*/
    String BUSINESS_KNOWLEDGE = "ywzs";
    /*政策法规*/
    String POLICIES_REGULATIONS = "zcfg";
    /*科学人文*/
    String SCIENCE_HUMANITIES = "kxrw";
    /*资源链接*/
    String GET_LINK = "https://www.training-portal.example/api/apptraining/GetLink";
    String GET_RECOMMEND_COURSE = "https://www.training-portal.example/api/appguid/RecommendCourse";
    /**
     * Link-kind codes, kept alongside the icon jump codes that follow.
     */
    String Link_Common = "Common";
    String Link_Course = "Course";
    String Link_Article = "Article";
    String GET_TRAINING_LIST = "https://www.training-portal.example/api/apptraining/GetTrainingClass";
    /**
     * Ends in "?id=", so the caller appends only the id value. This URL and the article-detail one
     * use http, unlike the others.
     */
    String Get_NoticeInfoContent = "http://www.training-portal.example/api/apptraining/GetNoticeInfoContent?id=";
    String GET_ARTICLEDETAIL = "http://www.training-portal.example/api/apptraining/GetArticleDetail?id=";
    String ADD_DISCUSS = "https://www.training-portal.example/api/apptraining/AddDiscuss?";
    String DISCUSS_LIST = "https://www.training-portal.example/api/apptraining/DiscussList?";
    String GET_CHANNEL_INFO_LIST = "https://www.training-portal.example/api/appcourseinfo/GetSpecialCourseChannelList";

    //icon跳转
    String Link_CourseList = "CourseList";
    String Link_ArticleList = "ArticleList";
    String Link_ExamList = "ExamList";
    String Link_Exam = "Exam";
    String Link_Topic = "Topic";
    String Link_TopicList = "TopicList";
    String Link_Extension = "Extension";
    String Link_Book = "Book";
    String Link_BookList = "BookList";
    //视频直播相关接口
    String CHECKCANWATCHBYLIVEID = "https://www.training-portal.example/api/AppLiveTelecast/CheckCanWatchByLiveId";
    /*banner相关*/
    String BANNER_TYPE_VIDEO ="bannerVideo";//视频
    /**
     * Used together with the live-watch check above for live broadcast data.
     */
    String GETWEBINARLIST = "https://www.training-portal.example/api/AppLiveTelecast/GetWebInarList";

}
