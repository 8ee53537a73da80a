package com.example.module.courses.data.bean;

/**
 * 课程分组（GetCourseGroupInfoList 的 Data[]）
 */
public class CourseGroupInfo {
}
