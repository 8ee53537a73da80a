package com.example.module_examdetail.bean;

/** 试卷题目的选项 (AnswerItemList)，与 ThemeInfo 的选项同形 */
public class AnswerItem extends ItemInfo {
}
