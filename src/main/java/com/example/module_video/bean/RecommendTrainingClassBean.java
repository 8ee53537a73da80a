/*
 * A named group of recommended training classes that callers can edit in place.
 */
package com.example.module_video.bean;

import com.example.module.common.training.bean.TrainingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能导学：一组推荐培训班（组名 + 培训班列表）。列表可增删（“换一换”会补齐成偶数）
 */
public class RecommendTrainingClassBean {
    private String Name;
    /**
     * Starts empty, so a freshly built bean never returns null, and getList hands out the live
     * list, so callers edit it in place.
     */
    private List<TrainingInfo> List = new ArrayList<>();

    public String getName() {
        return Name;
    }

    public List<TrainingInfo> getList() {
        return List;
    }
}
