/*
 * Read-only holder for one scheduled class; it has getters and no setters.
 */
package com.example.trainclass.bean;

/**
 * 培训班课程安排（待评价的一节课）
 */
public class NormalCourseInfo {
    private String ScheduleName;// 课程名称
    private String CourseDateStr;// 上课时间
    private String Teacher;// 讲师
    private int IsAssess;// 0 去评价，1 已评价，2 不可评价

    public String getScheduleName() {
        return ScheduleName;
    }

    public String getCourseDateStr() {
        return CourseDateStr;
    }

    public String getTeacher() {
        return Teacher;
    }

    /**
     * Returns the raw code unchecked, so values beyond 0 to 2 pass through.
     */
    public int getIsAssess() {
        return IsAssess;
    }
}
