package com.example.module.trainclass.bean;

/**
 * 评价（评价界面只声明了这个字段）
 */
public class AssessBean {
}
