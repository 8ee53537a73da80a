package com.example.module_video.downmanager;

/**
 * 一个下载文件（课程的一个章节）；DownCourseIndoDao 用 Gson 把 List&lt;DownFileInfo&gt; 存进 infoLists
 */
public class DownFileInfo {
    private String nodeId;
    private String url;
    private String savePath;
    private int progress;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
