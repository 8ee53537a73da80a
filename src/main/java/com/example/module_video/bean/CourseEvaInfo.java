/*
 * Read-only holder for one page of course comments, their average score and their total count;
 * nothing in this class sets the fields.
 */
package com.example.module_video.bean;

import java.util.List;

/**
 * getCourseCommentList 的整个 Data：评论列表、平均分、评论总数
 */
public class CourseEvaInfo {
    private List<CourseEvaluateBean> List;
    private float AppraiseScore;
    private int Count;

    public List<CourseEvaluateBean> getList() {
        return List;
    }

    public float getAppraiseScore() {
        return AppraiseScore;
    }

    public int getCount() {
        return Count;
    }
}
