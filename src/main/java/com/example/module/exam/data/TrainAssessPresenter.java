/*
 * Same presenter flow as the training exam list, with RemoteTrainAssessDataSource supplying the
 * data.
 */
package com.example.module.exam.data;

/**
 * 培训班的评估列表（GetClassAssessList），其余同 TrainExamPresenter
 */
public class TrainAssessPresenter extends TrainExamPresenter {

    public TrainAssessPresenter(TrainExamContract.View mView) {
        super(mView, new RemoteTrainAssessDataSource());
    }
}
