package com.example.module_video.bean;

/**
 * UploadCourseProcess 返回的 Data；调用方不读任何字段
 */
public class UpLoadCallInfo {
}
