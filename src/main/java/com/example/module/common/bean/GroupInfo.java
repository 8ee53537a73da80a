package com.example.module.common.bean;

/**
 * 单位（GetGroupList 的 GroupInfoList 一项）
 */
public class GroupInfo {
}
