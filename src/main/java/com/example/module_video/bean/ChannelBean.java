package com.example.module_video.bean;

/**
 * 系列课程频道（GetSeriesCourseChannelList 的 Data.CourseCategoryResult[] 一项），与公共 ChannelBean 同形
 */
public class ChannelBean extends com.example.module.common.bean.ChannelBean {
}
