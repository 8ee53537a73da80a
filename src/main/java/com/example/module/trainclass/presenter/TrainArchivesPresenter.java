/*
 * Requests a year's training archive from TrainingModuleDataSource, then hands either the result,
 * or the error type and message, to the matching view method.
 */
package com.example.module.trainclass.presenter;

import com.example.module.trainclass.bean.TrainArchivesInfo;
import com.example.module.trainclass.contract.TrainArchivesContract;
import com.example.module.trainclass.listener.TrainingInterface;
import com.example.module.trainclass.source.TrainingModuleDataSource;

public class TrainArchivesPresenter implements TrainArchivesContract.Presenter {

    private TrainingModuleDataSource source;

    private TrainArchivesContract.View mView;

    /**
     * source is assigned before mView.setPresenter(this), so a view that calls
     * requestTrainArchives from inside setPresenter already finds the data source in place. In the
     * reverse order, that call would reach a null source.
     */
    public TrainArchivesPresenter(TrainArchivesContract.View mView) {
        this.mView = mView;
        source = new TrainingModuleDataSource();
        mView.setPresenter(this);
    }

    /**
     * start is empty, so the archive loads only when requestTrainArchives is called.
     */
    @Override
    public void start() {

    }


    @Override
    public void requestTrainArchives(String year) {
        source.requestTrainArchives(year, new TrainingInterface.GetTrainArchivesCallBack() {
            @Override
            public void onTrainArchivesSuccess(TrainArchivesInfo trainArchivesInfo) {
                mView.loadTrainArchivesSuccess(trainArchivesInfo);
            }

            @Override
            public void onTrainArchivesError(int type, String msg) {
                mView.loadTrainArchivesError(type,msg);
            }
        });
    }

}
