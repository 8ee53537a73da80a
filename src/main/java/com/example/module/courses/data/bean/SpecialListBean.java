package com.example.module.courses.data.bean;

import com.example.module.common.bean.ChannelBean;

/**
 * 专题（GetSpecialCourseChannelList 的 Data.CourseCategoryResult[]），与首页的专题同一结构
 */
public class SpecialListBean extends ChannelBean {
}
