/*
 * Holds a training archive summary: completed and total counts, a total score, per-category counts
 * and the list of archived classes, each set and read through plain accessors. Unlike PxbInfo, it
 * does not implement Serializable.
 */
package com.example.module.trainclass.bean;

import java.util.List;

public class TrainArchivesInfo {
    /**
     * All three totals are strings, so callers must parse them before they compare or sum them.
     */
    private String DoneCount;
    private String TotalCount;
    private String TotalScore;

    public String getDoneCount() {
        return DoneCount;
    }

    public void setDoneCount(String doneCount) {
        DoneCount = doneCount;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    public String getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(String totalScore) {
        TotalScore = totalScore;
    }

    /**
     * Both list getters return the stored list itself, and each is null until its setter runs.
     */
    public List<TrainingCountInfo> getTrainingCount() {
        return TrainingCount;
    }

    public void setTrainingCount(List<TrainingCountInfo> trainingCount) {
        TrainingCount = trainingCount;
    }

    public List<TrainArchivesDetailInfo> getTrainList() {
        return TrainList;
    }

    public void setTrainList(List<TrainArchivesDetailInfo> trainList) {
        TrainList = trainList;
    }

    private List<TrainingCountInfo> TrainingCount;
    private List<TrainArchivesDetailInfo> TrainList;
}
