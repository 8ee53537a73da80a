/*
 * Serves a training list view by fetching training types and two training lists
 * (requestTrainingList and requestMyTrainingList) from a TrainingModuleDataSource. Each request
 * routes its success and its error to separate view methods of its own, so the view learns which
 * request failed from the method that is called, not from a shared handler.
 */
package com.example.module.trainclass.presenter;

import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.common.training.bean.TrainingTypeInfo;
import com.example.module.trainclass.contract.TrainingListContract;
import com.example.module.trainclass.listener.TrainingInterface;
import com.example.module.trainclass.source.TrainingModuleDataSource;

import java.util.List;

public class TrainingListPresenter implements TrainingListContract.Presenter {

    private TrainingModuleDataSource source;

    private TrainingListContract.View mView;

    /**
     * The data source is created before the presenter registers itself through setPresenter, so
     * any request made from inside setPresenter has a source to use.
     */
    public TrainingListPresenter(TrainingListContract.View mView) {
        this.mView = mView;
        source = new TrainingModuleDataSource();
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * Takes no arguments, and the types come back to the view as a list of TrainingTypeInfo.
     */
    @Override
    public void getTrainingType() {
        source.requestTrainingType(new TrainingInterface.GetTrainingTypeCallBack() {
            @Override
            public void onTrainingTypeSuccess(List<TrainingTypeInfo> trainingTypeInfos) {
                mView.loadTrainingTypeSuccess(trainingTypeInfos);
            }

            @Override
            public void onTrainingTypeError(int type, String msg) {
                mView.loadTrainingTypeError(type,msg);
            }
        });
    }

    /**
     * Page, rows, keyword, type and join status are forwarded as strings, in that order. The two
     * list methods differ only in which source request and which view callbacks they use.
     */
    @Override
    public void getTrainingList(String page, String rows, String Keyword, String Type, String JoinStatus) {
        source.requestTrainingList(page, rows, Keyword, Type, JoinStatus, new TrainingInterface.GetTrainingListCallBack() {
            @Override
            public void onTrainingListSuccess(List<TrainingInfo> trainingInfoList) {
                mView.loadTrainingListSuccess(trainingInfoList);
            }

            @Override
            public void onTrainingListError(int type, String msg) {
                mView.loadTrainingListError(type,msg);
            }
        });
    }

    @Override
    public void getMyTrainingList(String page, String rows, String Keyword, String Type, String JoinStatus) {
        source.requestMyTrainingList(page, rows, Keyword, Type, JoinStatus, new TrainingInterface.GetMyTrainingListCallBack() {
            @Override
            public void onMyTrainingListSuccess(List<TrainingInfo> trainingInfoList) {
                mView.loadMyTrainingListSuccess(trainingInfoList);
            }

            @Override
            public void onMyTrainingListError(int type, String msg) {
                mView.loadMyTrainingListError(type,msg);
            }
        });
    }
}
