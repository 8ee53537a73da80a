package com.example.module.me.bean;

/** 问卷题目的选项，与考试模块的选项同形 */
public class AnswerItem extends com.example.module_examdetail.bean.AnswerItem {
}
