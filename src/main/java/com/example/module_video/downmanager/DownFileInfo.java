package com.example.module_video.downmanager;

/**
 * 一个下载文件（课程的一个章节）；DownCourseIndoDao 用 Gson 把 List&lt;DownFileInfo&gt; 存进 infoLists
 */
public class DownFileInfo {
}
