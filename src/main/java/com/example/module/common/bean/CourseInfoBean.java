/*
 * Holds one course's data as plain mutable state: identity and display text, playback and download
 * addresses, progress markers, credits, exam data and live-session times. Nested types carry a
 * progress-update payload (MoreBean) and a configuration payload (ConfigBean); ConfigBean in turn
 * nests video and audio address lists and an exam made of questions and answer items. Apart from
 * toString, every method is an accessor that stores or returns a field exactly as given, with no
 * validation, copying or derived values. The nested types are inner, not static, so each instance
 * needs an enclosing instance to be created and keeps a reference to it. Many top-level counts,
 * credits and times are kept as strings, while the nested types use int and double.
 */
package com.example.module.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so instances, including any nested objects they reference, can go
 * through Java serialization; fields without a modifier are package-private, so other classes in
 * this package can read and write them directly and skip the accessors.
 */
public class CourseInfoBean implements Serializable {

    /**
     * A String here, while VideoUrlsBean and AudioUrlsBean declare their own int Index that hides
     * this one inside their bodies.
     */
    String Index;
    /**
     * Null until set, like every reference field here; no constructor fills any field.
     */
    String CourseId;//课程ID
    String CourseName;//课程名
    /**
     * Private, so even code in this package reaches it only through getFridendlytips and
     * setFridendlytips; it is not printed by toString.
     */
    private String Fridendlytips;//直播备注提示
    String CreateDate;//发布时间

    String CourseType;//课程类型

    /**
     * Kept as text rather than a number, so callers that compare or sum it must parse it first and
     * handle null or non-numeric input themselves.
     */
    String ClickCount;//点击率

    private String Remainder;//距离开播提示

    /**
     * Text at this level, while the credit fields in MoreBean and ConfigBean are doubles, so
     * moving a value between them needs a conversion.
     */
    String Credit;//学时

    String EndTime;//结束时间
    String BrowseScore;//浏览时长
    String LastLocation;//最后阅读页码
    String LastNodeId;//最后一课标识
    String TeacherName;//讲师名
    String Description;//课程描述
    String Duration;//时长

    String DownloadUrl;//下载地址

    String JsonDataUrl;//课中课json路径

    /**
     * Kept apart from DownloadUrl with its own accessor pair; toString prints both.
     */
    String DownloadUrlLow;
    String OnlineUrl;//在线播放地址
    String ExamString;//试卷标识;
    String ChannelId;//品类型
    String CourseImg;//图片地址
    /**
     * 点赞参数
     */
    boolean IsThumbsUp;
    /**
     * Primitive, so it reads 0 until set, and IsThumbsUp reads false; neither can hold a null
     * "unknown" value.
     */
    int ThumbsUpCount;

    String RequiredFlag;

    String ExamId;

    /**
     * A String here, but MoreBean and ConfigBean each declare a double field of the same name, and
     * inside their bodies the name refers to their own double, not to this field.
     */
    String CommentCredit;
    String SelectFlag;
    /**
     * Text like ClickCount; a value such as "120" must be parsed before it can be used as a count.
     */
    String UserCount;//学员数量

    String ChannelName;//三级分类导航
    String CourseSize;//课件大小

    String TypeName;

    /**
     * An int defaulting to 0 until setSeriesChannelId is called, unlike ChannelId, which is a
     * String defaulting to null.
     */
    private int SeriesChannelId;//加入分类后的CategoryId
    private int SeriesChannelType;
    /**
     * Defaults to false; toString prints it unquoted as choosed=false or choosed=true.
     */
    private boolean choosed;//选中状态

    String AvgScore;
    String EnvironmentUrl;
    String Msg;
    String Type;
    /**
     * The getter returns this very list and the setter keeps the caller's list, so changes made
     * through either side show up in this bean; it stays null until set.
     */
    private List<NodeBean> NodeList;
    /**
     * Public and also reachable through getConfig and setConfig, so direct field writes and setter
     * calls change the same reference; a ConfigBean has to be built from an existing
     * CourseInfoBean, as in course.new ConfigBean().
     */
    public ConfigBean Config;
    /**
     * Same access pattern as Config: public field plus accessors, built with course.new
     * MoreBean().
     */
    public MoreBean More;
    private String extensionName;

    /**
     * A list held alongside the single OnlineUrl string; the two are set independently, and
     * toString prints neither OnlineUrls nor any Zb field.
     */
    private List<OnlineUrlBean> OnlineUrls;


    //   **直播相关
    public String ZbEndTime;//结束时间
    /**
     * Public like ZbEndTime and ZbCourseState, so these can be read directly or through their
     * getters with the same result.
     */
    public String ZbStartTime;//开始时间
    public String ZbCourseState;//直播状态

    //已学时
    String HaveGetCredit;


    /**
     * Reads the field that setEnvironmentUrl writes; EnvironmentUrl is left out of toString.
     */
    public String getEnvironmentUrl() {
        return EnvironmentUrl;
    }

    public int getSeriesChannelId() {
        return SeriesChannelId;
    }

    public void setSeriesChannelId(int seriesChannelId) {
        SeriesChannelId = seriesChannelId;
    }

    public int getSeriesChannelType() {
        return SeriesChannelType;
    }

    public void setSeriesChannelType(int seriesChannelType) {
        SeriesChannelType = seriesChannelType;
    }

    public String getHaveGetCredit() {
        return HaveGetCredit;
    }

    public void setHaveGetCredit(String haveGetCredit) {
        HaveGetCredit = haveGetCredit;
    }

    public String getZbStartTime() {
        return ZbStartTime;
    }

    public void setZbStartTime(String zbStartTime) {
        ZbStartTime = zbStartTime;
    }

    public String getZbEndTime() {
        return ZbEndTime;
    }

    public void setZbEndTime(String zbEndTime) {
        ZbEndTime = zbEndTime;
    }

    public String getZbCourseState() {
        return ZbCourseState;
    }

    public void setZbCourseState(String zbCourseState) {
        ZbCourseState = zbCourseState;
    }

    public void setEnvironmentUrl(String environmentUrl) {
        EnvironmentUrl = environmentUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it also modify this bean.
     */
    public List<OnlineUrlBean> getOnlineUrls() {
        return OnlineUrls;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * CourseInfoBean.ConfigBean is the same type as ConfigBean; the qualified name changes
     * nothing.
     */
    public CourseInfoBean.ConfigBean getConfig() {
        return Config;
    }

    public void setConfig(CourseInfoBean.ConfigBean config) {
        Config = config;
    }

    public void setOnlineUrls(List<OnlineUrlBean> onlineUrls) {
        OnlineUrls = onlineUrls;
    }

    /**
     * Reads ActiveDate, whose declaration appears further down; Java allows a field to be used
     * before its position in the class body.
     */
    public String getActiveDate() {
        return ActiveDate;
    }

    public void setActiveDate(String activeDate) {
        ActiveDate = activeDate;
    }

    String ActiveDate;

    public String getRemainder() {
        return Remainder;
    }

    public void setRemainder(String remainder) {
        Remainder = remainder;
    }

    public String getAvgScore() {
        return AvgScore;
    }

    public void setAvgScore(String avgScore) {
        AvgScore = avgScore;
    }

    /**
     * Boolean accessor pair isChoosed and setChoosed, which in JavaBeans naming makes a property
     * called choosed.
     */
    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public String getRequiredFlag() {
        return RequiredFlag;
    }

    public void setRequiredFlag(String requiredFlag) {
        RequiredFlag = requiredFlag;
    }

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    public String getCommentCredit() {
        return CommentCredit;
    }

    public void setCommentCredit(String commentCredit) {
        CommentCredit = commentCredit;
    }

    public String getSelectFlag() {
        return SelectFlag;
    }

    public void setSelectFlag(String selectFlag) {
        SelectFlag = selectFlag;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getCourseSize() {
        return CourseSize;
    }

    public void setCourseSize(String courseSize) {
        CourseSize = courseSize;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    /**
     * Hands out the stored list reference, which is null when no list has been set.
     */
    public List<NodeBean> getNodeList() {
        return NodeList;
    }

    public void setNodeList(List<NodeBean> nodeList) {
        NodeList = nodeList;
    }

    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        Index = index;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getFridendlytips() {
        return Fridendlytips;
    }

    public void setFridendlytips(String fridendlytips) {
        Fridendlytips = fridendlytips;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
    }

    public String getClickCount() {
        return ClickCount;
    }

    public void setClickCount(String clickCount) {
        ClickCount = clickCount;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String credit) {
        Credit = credit;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getBrowseScore() {
        return BrowseScore;
    }

    public void setBrowseScore(String browseScore) {
        BrowseScore = browseScore;
    }

    public String getLastLocation() {
        return LastLocation;
    }

    public void setLastLocation(String lastLocation) {
        LastLocation = lastLocation;
    }

    public String getLastNodeId() {
        return LastNodeId;
    }

    public void setLastNodeId(String lastNodeId) {
        LastNodeId = lastNodeId;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getDownloadUrlLow() {
        return DownloadUrlLow;
    }

    public void setDownloadUrlLow(String downloadUrlLow) {
        DownloadUrlLow = downloadUrlLow;
    }

    public String getOnlineUrl() {
        return OnlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        OnlineUrl = onlineUrl;
    }

    /**
     * Uses ExamState, which is declared just after this accessor pair; it is not printed by
     * toString.
     */
    public String getExamState() {
        return ExamState;
    }

    public void setExamState(String examState) {
        ExamState = examState;
    }

    private String ExamState;//考试状态

    public String getExamString() {
        return ExamString;
    }

    public void setExamString(String examString) {
        ExamString = examString;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public String getCourseImg() {
        return CourseImg;
    }

    public void setCourseImg(String courseImg) {
        CourseImg = courseImg;
    }

    public String getJsonDataUrl() {
        return JsonDataUrl;
    }

    public void setJsonDataUrl(String jsonDataUrl) {
        JsonDataUrl = jsonDataUrl;
    }

    /**
     * The pair isThumbsUp and setThumbsUp names the JavaBeans property thumbsUp, not IsThumbsUp,
     * even though the field is IsThumbsUp.
     */
    public boolean isThumbsUp() {
        return IsThumbsUp;
    }

    public void setThumbsUp(boolean thumbsUp) {
        IsThumbsUp = thumbsUp;
    }

    public int getThumbsUpCount() {
        return ThumbsUpCount;
    }

    public void setThumbsUpCount(int thumbsUpCount) {
        ThumbsUpCount = thumbsUpCount;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public MoreBean getMore() {
        return More;
    }

    public void setMore(MoreBean more) {
        More = more;
    }

    /**
     * Builds a debug string from a fixed subset of fields, leaving out Config, More, OnlineUrls,
     * Msg, Type, ExamState, ActiveDate, HaveGetCredit, EnvironmentUrl, the thumbs-up and series
     * fields and the Zb times. Null strings are concatenated as the text null, so a bean with only
     * CourseId "7" set prints CourseId='7' beside CourseName='null'. NodeList is printed through
     * List.toString, which calls each NodeBean's own toString.
     */
    @Override
    public String toString() {
        return "CourseInfoBean{" +
                "Index='" + Index + '\'' +
                ", CourseId='" + CourseId + '\'' +
                ", CourseName='" + CourseName + '\'' +
                ", CourseType='" + CourseType + '\'' +
                ", Credit='" + Credit + '\'' +
                ", CreateDate='" + CreateDate + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", BrowseScore='" + BrowseScore + '\'' +
                ", LastLocation='" + LastLocation + '\'' +
                ", LastNodeId='" + LastNodeId + '\'' +
                ", TeacherName='" + TeacherName + '\'' +
                ", Description='" + Description + '\'' +
                ", Duration='" + Duration + '\'' +
                ", DownloadUrl='" + DownloadUrl + '\'' +
                ", DownloadUrlLow='" + DownloadUrlLow + '\'' +
                ", OnlineUrl='" + OnlineUrl + '\'' +
                ", ExamString='" + ExamString + '\'' +
                ", ChannelId='" + ChannelId + '\'' +
                ", CourseImg='" + CourseImg + '\'' +
                ", RequiredFlag='" + RequiredFlag + '\'' +
                ", ExamId='" + ExamId + '\'' +
                ", CommentCredit='" + CommentCredit + '\'' +
                ", SelectFlag='" + SelectFlag + '\'' +
                ", UserCount='" + UserCount + '\'' +
                ", ChannelName='" + ChannelName + '\'' +
                ", CourseSize='" + CourseSize + '\'' +
                ", AvgScore='" + AvgScore + '\'' +
                ", extensionName='" + extensionName + '\'' +
                ", Remainder='" + Remainder + '\'' +
                ", NodeList=" + NodeList +
                ", choosed=" + choosed +
                '}';
    }

    //------------------数据更新需要的参数
    public class MoreBean implements Serializable {

        /**
         * MoreBean is an inner class, so each instance holds a reference to its CourseInfoBean,
         * and serializing a MoreBean also serializes that enclosing bean. Its flags are primitives
         * defaulting to false, so an unset flag cannot be told apart from one set to false.
         */
        private boolean VideoFlag;
        private boolean ExamFlag;
        private boolean CommentFlag;
        /**
         * Has the same seven credit names as ConfigBean (video, article, exam, audio, PPT,
         * comment, total), stored as doubles defaulting to 0.0; nothing here adds them up or
         * checks them against TotalCredit.
         */
        private double VideoCredit;
        private double ArticleCredit;
        private double ExamCredit;
        private double AudioCredit;
        private double PPTCredit;
        private double CommentCredit;
        private double TotalCredit;
        /**
         * Positions are doubles with no unit or range checked here; a never-set position reads
         * 0.0.
         */
        private double VideoPosition;
        private double AudioPosition;
        /**
         * ExamRate is a double and ExamRightCount an int; neither is derived from the other in
         * this class.
         */
        private double ExamRate;
        private int ExamRightCount;
        /**
         * Both page counters are ints defaulting to 0, and nothing keeps PDFProcessPage within
         * PDFPage.
         */
        private int PDFPage;
        private int PDFProcessPage;
        private boolean ArticleFlag;
        private boolean AudioFlag;
        private boolean PPTFlag;

        public boolean isVideoFlag() {
            return VideoFlag;
        }

        public void setVideoFlag(boolean VideoFlag) {
            this.VideoFlag = VideoFlag;
        }

        public boolean isArticleFlag() {
            return ArticleFlag;
        }

        public void setArticleFlag(boolean ArticleFlag) {
            this.ArticleFlag = ArticleFlag;
        }

        public boolean isExamFlag() {
            return ExamFlag;
        }

        public void setExamFlag(boolean ExamFlag) {
            this.ExamFlag = ExamFlag;
        }

        public boolean isAudioFlag() {
            return AudioFlag;
        }

        public void setAudioFlag(boolean AudioFlag) {
            this.AudioFlag = AudioFlag;
        }

        public boolean isPPTFlag() {
            return PPTFlag;
        }

        public void setPPTFlag(boolean PPTFlag) {
            this.PPTFlag = PPTFlag;
        }

        public boolean isCommentFlag() {
            return CommentFlag;
        }

        public void setCommentFlag(boolean CommentFlag) {
            this.CommentFlag = CommentFlag;
        }

        public double getVideoCredit() {
            return VideoCredit;
        }

        public void setVideoCredit(double VideoCredit) {
            this.VideoCredit = VideoCredit;
        }

        public double getArticleCredit() {
            return ArticleCredit;
        }

        public void setArticleCredit(double ArticleCredit) {
            this.ArticleCredit = ArticleCredit;
        }

        public double getExamCredit() {
            return ExamCredit;
        }

        public void setExamCredit(double ExamCredit) {
            this.ExamCredit = ExamCredit;
        }

        public double getAudioCredit() {
            return AudioCredit;
        }

        public void setAudioCredit(double AudioCredit) {
            this.AudioCredit = AudioCredit;
        }

        public double getPPTCredit() {
            return PPTCredit;
        }

        public void setPPTCredit(double PPTCredit) {
            this.PPTCredit = PPTCredit;
        }

        public double getCommentCredit() {
            return CommentCredit;
        }

        public void setCommentCredit(double CommentCredit) {
            this.CommentCredit = CommentCredit;
        }

        public double getTotalCredit() {
            return TotalCredit;
        }

        public void setTotalCredit(double TotalCredit) {
            this.TotalCredit = TotalCredit;
        }

        public double getVideoPosition() {
            return VideoPosition;
        }

        public void setVideoPosition(double VideoPosition) {
            this.VideoPosition = VideoPosition;
        }

        public double getAudioPosition() {
            return AudioPosition;
        }

        public void setAudioPosition(double AudioPosition) {
            this.AudioPosition = AudioPosition;
        }

        public double getExamRate() {
            return ExamRate;
        }

        public void setExamRate(double ExamRate) {
            this.ExamRate = ExamRate;
        }

        public int getExamRightCount() {
            return ExamRightCount;
        }

        public void setExamRightCount(int ExamRightCount) {
            this.ExamRightCount = ExamRightCount;
        }

        public int getPDFPage() {
            return PDFPage;
        }

        public void setPDFPage(int PDFPage) {
            this.PDFPage = PDFPage;
        }

        public int getPDFProcessPage() {
            return PDFProcessPage;
        }

        public void setPDFProcessPage(int PDFProcessPage) {
            this.PDFProcessPage = PDFProcessPage;
        }
    }

    /**
     * Inner class like MoreBean, so a ConfigBean keeps its enclosing CourseInfoBean reachable, and
     * serializing it serializes that bean too; its own nested types are inner classes of
     * ConfigBean.
     */
    public class ConfigBean implements Serializable {

        /**
         * Hides the outer String CommentCredit inside this class, so getCommentCredit here returns
         * this double.
         */
        private double CommentCredit;
        private double TotalCredit;
        /**
         * Kept as unparsed text; any width and height split is left to callers.
         */
        private String PPTSize;//ppt页面尺寸
        private boolean CommentFlag;
        private boolean TextFlag;
        /**
         * Plain text with its own accessor pair; nothing here interprets it.
         */
        private String BackgroundApp;
        /**
         * Null until setExam is called; an ExamBean must be created from this ConfigBean, as in
         * config.new ExamBean().
         */
        private ExamBean Exam;
        /**
         * The getter and setter pass this list reference through unchanged, so callers share it
         * with the bean.
         */
        private List<String> PPT;
        private List<AudioUrlsBean> AudioUrls;
        private List<VideoUrlsBean> VideoUrls;

        /**
         * Boolean pair isTextFlag and setTextFlag; the field defaults to false.
         */
        public boolean isTextFlag() {
            return TextFlag;
        }

        public void setTextFlag(boolean textFlag) {
            TextFlag = textFlag;
        }

        /**
         * Declared in the middle of the class; where a field is declared inside a class body does
         * not affect how it can be used.
         */
        private String CourseDocUrl;
        private String CourseDescriptionUrl;

        /**
         * These doubles default to 0.0 until set and match the credit names in MoreBean one for
         * one.
         */
        private double ArticleCredit;//课程文档学分
        private double ExamCredit;//试题学分
        private double AudioCredit;//音频学分
        private double PPTCredit;
        private double VideoCredit;//视频学分

        public String getBackgroundApp() {
            return BackgroundApp;
        }

        /**
         * Assigns and reads ConfigBean's own CommentFlag, not MoreBean's field of the same name.
         */
        public boolean isCommentFlag() {
            return CommentFlag;
        }

        public void setCommentFlag(boolean commentFlag) {
            CommentFlag = commentFlag;
        }

        public void setBackgroundApp(String backgroundApp) {
            BackgroundApp = backgroundApp;
        }

        public String getCourseDescriptionUrl() {
            return CourseDescriptionUrl;
        }

        public void setCourseDescriptionUrl(String CourseDescriptionUrl) {
            this.CourseDescriptionUrl = CourseDescriptionUrl;
        }

        public String getCourseDocUrl() {
            return CourseDocUrl;
        }

        public void setCourseDocUrl(String CourseDocUrl) {
            this.CourseDocUrl = CourseDocUrl;
        }

        public ExamBean getExam() {
            return Exam;
        }

        public void setExam(ExamBean Exam) {
            this.Exam = Exam;
        }

        public String getPPTSize() {
            return PPTSize;
        }

        public void setPPTSize(String PPTSize) {
            this.PPTSize = PPTSize;
        }

        public double getVideoCredit() {
            return VideoCredit;
        }

        public void setVideoCredit(double VideoCredit) {
            this.VideoCredit = VideoCredit;
        }

        public double getArticleCredit() {
            return ArticleCredit;
        }

        public void setArticleCredit(double ArticleCredit) {
            this.ArticleCredit = ArticleCredit;
        }

        public double getExamCredit() {
            return ExamCredit;
        }

        public void setExamCredit(double ExamCredit) {
            this.ExamCredit = ExamCredit;
        }

        public double getAudioCredit() {
            return AudioCredit;
        }

        public void setAudioCredit(double AudioCredit) {
            this.AudioCredit = AudioCredit;
        }

        public double getPPTCredit() {
            return PPTCredit;
        }

        public void setPPTCredit(double PPTCredit) {
            this.PPTCredit = PPTCredit;
        }

        public double getCommentCredit() {
            return CommentCredit;
        }

        public void setCommentCredit(double CommentCredit) {
            this.CommentCredit = CommentCredit;
        }

        public double getTotalCredit() {
            return TotalCredit;
        }

        public void setTotalCredit(double TotalCredit) {
            this.TotalCredit = TotalCredit;
        }

        /**
         * Returns the stored list itself; it is null until setVideoUrls is called.
         */
        public List<VideoUrlsBean> getVideoUrls() {
            return VideoUrls;
        }

        public void setVideoUrls(List<VideoUrlsBean> VideoUrls) {
            this.VideoUrls = VideoUrls;
        }

        public List<AudioUrlsBean> getAudioUrls() {
            return AudioUrls;
        }

        public void setAudioUrls(List<AudioUrlsBean> AudioUrls) {
            this.AudioUrls = AudioUrls;
        }

        public List<String> getPPT() {
            return PPT;
        }

        public void setPPT(List<String> PPT) {
            this.PPT = PPT;
        }


        /**
         * Inner class of ConfigBean, so creating one takes an existing ConfigBean, as in
         * config.new VideoUrlsBean(); its int Index hides the outer String Index.
         */
        public class VideoUrlsBean implements Serializable {

            private int Index;
            private String Url;
            /**
             * A double defaulting to 0.0; no range or unit is enforced here.
             */
            private double Position;

            public int getIndex() {
                return Index;
            }

            public void setIndex(int Index) {
                this.Index = Index;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public double getPosition() {
                return Position;
            }

            public void setPosition(double Position) {
                this.Position = Position;
            }
        }


        /**
         * Same three fields as VideoUrlsBean but a separate type, so a list of one cannot be
         * assigned to a list of the other.
         */
        public class AudioUrlsBean implements Serializable {

            private int Index;
            private String Url;
            private double Position;

            /**
             * Returns this class's own int Index, which defaults to 0 and is unrelated to the
             * course's Index string.
             */
            public int getIndex() {
                return Index;
            }

            public void setIndex(int Index) {
                this.Index = Index;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public double getPosition() {
                return Position;
            }

            public void setPosition(double Position) {
                this.Position = Position;
            }
        }

        /**
         * Inner class of ConfigBean; an ExamBean keeps its ConfigBean, and through it the
         * CourseInfoBean, reachable and serialized along with it.
         */
        public class ExamBean implements Serializable {

            private String ExamName;
            /**
             * Null until set; the getter and setter share the list reference with callers.
             */
            private List<QuestionsBean> Questions;

            public String getExamName() {
                return ExamName;
            }

            public void setExamName(String ExamName) {
                this.ExamName = ExamName;
            }

            public List<QuestionsBean> getQuestions() {
                return Questions;
            }

            public void setQuestions(List<QuestionsBean> Questions) {
                this.Questions = Questions;
            }

            /**
             * Three levels deep, so creating one takes an ExamBean, which itself takes a
             * ConfigBean and a CourseInfoBean.
             */
            public class QuestionsBean implements Serializable {

                private String ThemeId;
                private String ThemeTitle;
                private String ThemeType;
                /**
                 * Score, type and answer are all kept as text, so any numeric or option comparison
                 * needs parsing by the caller.
                 */
                private String ThemeScore;
                private String Answer;
                /**
                 * Hides the outer CourseInfoBean Description inside this class, so getDescription
                 * here returns the question's own text.
                 */
                private String Description;
                private String Analysis;
                /**
                 * Holds the answer items; the getter returns the stored list and the setter keeps
                 * the caller's list.
                 */
                private List<ItemInfoBean> ItemInfo;

                public String getThemeId() {
                    return ThemeId;
                }

                public void setThemeId(String ThemeId) {
                    this.ThemeId = ThemeId;
                }

                public String getThemeTitle() {
                    return ThemeTitle;
                }

                public void setThemeTitle(String ThemeTitle) {
                    this.ThemeTitle = ThemeTitle;
                }

                public String getThemeType() {
                    return ThemeType;
                }

                public void setThemeType(String ThemeType) {
                    this.ThemeType = ThemeType;
                }

                public String getThemeScore() {
                    return ThemeScore;
                }

                public void setThemeScore(String ThemeScore) {
                    this.ThemeScore = ThemeScore;
                }

                public String getAnswer() {
                    return Answer;
                }

                public void setAnswer(String Answer) {
                    this.Answer = Answer;
                }

                public String getDescription() {
                    return Description;
                }

                public void setDescription(String Description) {
                    this.Description = Description;
                }

                public String getAnalysis() {
                    return Analysis;
                }

                public void setAnalysis(String Analysis) {
                    this.Analysis = Analysis;
                }

                public List<ItemInfoBean> getItemInfo() {
                    return ItemInfo;
                }

                public void setItemInfo(List<ItemInfoBean> ItemInfo) {
                    this.ItemInfo = ItemInfo;
                }

                /**
                 * Four levels deep: its instances reference a QuestionsBean, and through the chain
                 * of enclosing instances the exam, the config and the course, all of which are
                 * serialized with it.
                 */
                public class ItemInfoBean implements Serializable {

                    private String Name;
                    /**
                     * An int defaulting to 0; nothing here sorts ItemInfo by it.
                     */
                    private int Sort;
                    private String ThemeItemFlag;
                    private String ThemeItemTitle;

                    public String getName() {
                        return Name;
                    }

                    /**
                     * Stores the given Name as is; nothing checks it against the sibling items.
                     */
                    public void setName(String Name) {
                        this.Name = Name;
                    }

                    public int getSort() {
                        return Sort;
                    }

                    public void setSort(int Sort) {
                        this.Sort = Sort;
                    }

                    public String getThemeItemFlag() {
                        return ThemeItemFlag;
                    }

                    public String getThemeItemTitle() {
                        return ThemeItemTitle;
                    }
                }
            }
        }
    }
}
