package com.example.module.common.training.bean;

/**
 * 培训班作业（GetTrainingPaper 的 Data.List）
 */
public class PaperInfo {
    private int Id;// 作业id
    private String Name;// 作业名称
    private String Date;// 上传时间 yyyy-MM-dd HH:mm:ss
    private String Url;// 文件地址（站内相对路径）

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDate() {
        return Date;
    }

    public String getUrl() {
        return Url;
    }
}
