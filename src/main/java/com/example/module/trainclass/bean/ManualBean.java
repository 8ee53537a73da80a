package com.example.module.trainclass.bean;

/**
 * 培训班日程（GetTrainingSchedule 的 TrainingScheduleList）
 */
public class ManualBean {
    private String ScheduleId;// 日程id（评价时作 CourseId 传给 CommentSubmitActivity）
    private String ScheduleName;// 课程名称
    private String StartTime;// 开始时间 yyyy-MM-dd HH:mm:ss
    private String EndTime;// 结束时间 yyyy-MM-dd HH:mm:ss
    private String Teacher;// 主讲
    private String TeachPlace;// 地点
    private String CourseFlag;// "true" 已评价

    public String getScheduleId() {
        return ScheduleId;
    }

    public String getScheduleName() {
        return ScheduleName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getTeacher() {
        return Teacher;
    }

    public String getTeachPlace() {
        return TeachPlace;
    }

    public String getCourseFlag() {
        return CourseFlag;
    }
}
