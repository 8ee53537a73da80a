package com.example.module.home.data.bean;

import com.example.module.common.bean.ChannelBean;

/**
 * 专题课程分类（GetSpecialCourseChannelList 的 Data.CourseCategoryResult[]）
 */
public class SpecialListBean extends ChannelBean {
}
