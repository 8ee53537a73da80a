/*
 * Carries one training class's details as plain fields with getters and setters: sign-up, class
 * and appraisal windows, organizer, place, teacher, credits, schedule and attachments. Nothing is
 * computed or checked here, and dates and counts stay the strings they were set with. Each list
 * getter returns the stored list itself, so changes made through it alter this object. The class
 * declares no serialVersionUID, so the JVM derives one from the class shape, and adding or
 * removing a field makes earlier serialized instances unreadable.
 */
package com.example.module.trainclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 培训班实体类
 */

public class PxbInfo implements Serializable {
    /**
     * Both appraisal bounds are kept as raw strings with no format enforced, so any code that
     * parses them chooses the pattern.
     */
    private String AppraiseStart;// 评估开始时间
    private String AppraiseEnd;// 评估结束时间
    private String ServiceFlag;// 是否经服务机构同意培训班
    private String ChannelName;// 当前登录账号权限范围
    /**
     * Holds the very list given to the setter; it is null until set.
     */
    private List<String> ScheduleList;// 课程安排列表
    /**
     * As a primitive it defaults to false, so an unset value reads the same as a non-agency
     * account. Its accessors are isAgencyAdmin and setAgencyAdmin, without the field's Is prefix.
     */
    private boolean IsAgencyAdmin;// 机构问题 false：非机构
    /**
     * Serializing this object walks this list, so each PxEnclosure in it must be serializable or
     * writing fails with NotSerializableException.
     */
    private List<PxEnclosure> listLink;// 培训班附件列表

    public String getAppraiseStart() {
        return AppraiseStart;
    }

    public void setAppraiseStart(String appraiseStart) {
        AppraiseStart = appraiseStart;
    }

    public String getAppraiseEnd() {
        return AppraiseEnd;
    }

    public void setAppraiseEnd(String appraiseEnd) {
        AppraiseEnd = appraiseEnd;
    }

    public String getServiceFlag() {
        return ServiceFlag;
    }

    public void setServiceFlag(String serviceFlag) {
        ServiceFlag = serviceFlag;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public List<String> getScheduleList() {
        return ScheduleList;
    }

    public void setScheduleList(List<String> scheduleList) {
        ScheduleList = scheduleList;
    }

    public boolean isAgencyAdmin() {
        return IsAgencyAdmin;
    }

    public void setAgencyAdmin(boolean agencyAdmin) {
        IsAgencyAdmin = agencyAdmin;
    }

    public List<PxEnclosure> getListLink() {
        return listLink;
    }

    public void setListLink(List<PxEnclosure> listLink) {
        this.listLink = listLink;
    }

    /**
     * Both credit values default to 0.0 when never set, which reads the same as a real zero.
     */
    private double ClassCredits;
    private double CourseTotalCredit;// 培训班总学分

    public double getClassCredits() {
        return ClassCredits;
    }

    public void setClassCredits(double classCredits) {
        ClassCredits = classCredits;
    }

    public double getCourseTotalCredit() {
        return CourseTotalCredit;
    }

    public void setCourseTotalCredit(double courseTotalCredit) {
        CourseTotalCredit = courseTotalCredit;
    }

    /**
     * An int that defaults to 0, so an unset value and a type id of 0 look alike; the three fields
     * after it are strings.
     */
    private int TrainingBaseTypeId;// 培训方式（线上OR线下）
    private String GraduateWay;// 是否包含网络研修
    private String StudyDay;// 培训天数
    private String AuditFlag;// 报名审核



    public int getTrainingBaseTypeId() {
        return TrainingBaseTypeId;
    }

    public void setTrainingBaseTypeId(int trainingBaseTypeId) {
        TrainingBaseTypeId = trainingBaseTypeId;
    }

    public String getGraduateWay() {
        return GraduateWay;
    }

    public void setGraduateWay(String graduateWay) {
        GraduateWay = graduateWay;
    }

    public String getStudyDay() {
        return StudyDay;
    }

    public void setStudyDay(String studyDay) {
        StudyDay = studyDay;
    }

    public String getAuditFlag() {
        return AuditFlag;
    }

    public void setAuditFlag(String auditFlag) {
        AuditFlag = auditFlag;
    }

    private String Name;// 班级名称
    /**
     * Also a primitive, so a class that was never given an id reports 0.
     */
    private int Id;// 培训班id
    private String TrainingTypeName;// 培训类别（专业学科能力、专业知识更新、教育理论水平、信息技术运用、科研能力）
    private String SignStartDate;// 报名开始时间
    private String SignEndDate;// 报名结束时间
    private String StartDate;// 开班时间
    private String EndDate;// 结班时间
    private String Organizers;// 承办单位
    private String Address;// 活动地点
    private String Img;// 培训班配图
    private String TeachingPlan;// 教学计划(培训方式说明）
    private String Target;// 培训规划

    /**
     * These accessors come before the TrainingObject field they use; field order has no effect on
     * them.
     */
    public String getTrainingObject() {
        return TrainingObject;
    }

    public void setTrainingObject(String trainingObject) {
        TrainingObject = trainingObject;
    }

    private String TrainingObject;// 培训对象
    private String Teacher;// 培训老师
    /**
     * Kept as text, so a caller must parse it before doing any count arithmetic.
     */
    private String UserCount;// 报名人数
    /**
     * Stored as an int, not a boolean, and this class gives no meaning to any particular value.
     */
    private int IsUp;// 是否上架
    private String Status;// 培训班状态（已开始、未开始、已结束、已上架、已下架）
    private String Description;// 课程介绍

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSignStartDate() {
        return SignStartDate;
    }

    public void setSignStartDate(String signStartDate) {
        SignStartDate = signStartDate;
    }

    public String getSignEndDate() {
        return SignEndDate;
    }

    public void setSignEndDate(String signEndDate) {
        SignEndDate = signEndDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getOrganizers() {
        return Organizers;
    }

    public void setOrganizers(String organizers) {
        Organizers = organizers;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getTeachingPlan() {
        return TeachingPlan;
    }

    public void setTeachingPlan(String teachingPlan) {
        TeachingPlan = teachingPlan;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String teacher) {
        Teacher = teacher;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
    }

    public int getIsUp() {
        return IsUp;
    }

    public void setIsUp(int isUp) {
        IsUp = isUp;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getTrainingTypeName() {
        return TrainingTypeName;
    }

    public void setTrainingTypeName(String trainingTypeName) {
        TrainingTypeName = trainingTypeName;
    }



}
