/*
 * Home shortcut entry built in code: both values are set once in the constructor and only read
 * afterwards.
 */
package com.example.module.home.data.bean;

/**
 * 首页功能入口：标题和图标
 */
public class HomeFunction {
    private String Title;
    private int ImageId;

    public HomeFunction(String Title, int ImageId) {
        this.Title = Title;
        this.ImageId = ImageId;
    }

    public String getTitle() {
        return Title;
    }

    public int getImageId() {
        return ImageId;
    }
}
