/*
 * Declares the requests for training types, for two training lists (requestTrainingList and
 * requestMyTrainingList) and for a yearly training archive. Each request is answered through its
 * own success and error callback pair.
 */
package com.example.module.trainclass.listener;

import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.common.training.bean.TrainingTypeInfo;
import com.example.module.trainclass.bean.TrainArchivesInfo;

import java.util.List;

public interface TrainingInterface {
    //获取培训类型
    void requestTrainingType(GetTrainingTypeCallBack callBack);
    interface GetTrainingTypeCallBack{
        void onTrainingTypeSuccess(List<TrainingTypeInfo> trainingTypeInfos);
        void onTrainingTypeError(int type,String msg);
    }

    //请求培训班级或实训班列表
    void requestTrainingList(String page, String rows, String Keyword, String Type, String JoinStatus,
                             GetTrainingListCallBack callBack);

    /**
     * Both list requests take every filter as a string, including page and rows, so callers must
     * convert page numbers and row counts to text before calling.
     */
    interface GetTrainingListCallBack{
        void onTrainingListSuccess(List<TrainingInfo> trainingInfoList);
        void onTrainingListError(int type,String msg);
    }

    //请求我的培训班级或实训班列表
    void requestMyTrainingList(String page, String rows, String Keyword, String Type, String JoinStatus,
                               GetMyTrainingListCallBack callBack);

    interface GetMyTrainingListCallBack{
        void onMyTrainingListSuccess(List<TrainingInfo> trainingInfoList);
        void onMyTrainingListError(int type,String msg);
    }

    //请求培训档案
    void requestTrainArchives(String year, GetTrainArchivesCallBack callBack);

    /**
     * The archive is requested by year, given as a string, and comes back as a single
     * TrainArchivesInfo rather than a list. As with every callback here, an error gives an int
     * type and a message.
     */
    interface GetTrainArchivesCallBack{
        void onTrainArchivesSuccess(TrainArchivesInfo trainArchivesInfo);
        void onTrainArchivesError(int type,String msg);
    }


}
