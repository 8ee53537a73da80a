package com.example.module_video.bean;

/**
 * 课程频道，与课程库的 CourseChannelBean 同形
 */
public class CourseChannelBean extends com.example.module.courses.data.bean.CourseChannelBean {
}
