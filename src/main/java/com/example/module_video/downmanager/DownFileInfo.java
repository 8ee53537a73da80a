package com.example.module_video.downmanager;

/**
 * 一个下载文件（课程或其章节的视频）；DownCourseIndoDao 用 Gson 把 List&lt;DownFileInfo&gt; 存进 infoLists
 */
public class DownFileInfo {
    /** 下载地址 */
    private String url;
    /** 保存到的本地文件 */
    private String path;

    public DownFileInfo(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
