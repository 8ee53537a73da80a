/*
 * Pairs a training-list view with its presenter: the presenter fetches the user's own trainings,
 * all trainings and the training types, and each of the three requests has its own success and
 * error callback on the view.
 */
package com.example.module.trainclass.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.common.training.bean.TrainingTypeInfo;

import java.util.List;

/**
 * <br>
 * 类描述： 公共培训契约类<br>
 */
public interface TrainingListContract {

    /**
     * Success and error callbacks come in pairs per request, so a screen can tell which of the
     * three loads failed.
     */
    interface View extends BaseView<TrainingListContract.Presenter> {
        void loadMyTrainingListSuccess(List<TrainingInfo> trainingList);

        void loadMyTrainingListError(int errorCode, String errorMsg);

        void loadTrainingListSuccess(List<TrainingInfo> trainingList);

        void loadTrainingListError(int errorCode, String errorMsg);

        void loadTrainingTypeSuccess(List<TrainingTypeInfo> trainingTypeList);

        void loadTrainingTypeError(int errorCode, String errorMsg);


    }

    interface Presenter extends BasePresenter {
        /**
         * Every filter, including page and rows, is a String. Both list requests take the same
         * parameters in the same order.
         */
        void getMyTrainingList(String page, String rows, String Keyword, String Type, String JoinStatus);
        void getTrainingList(String page, String rows, String Keyword, String Type, String JoinStatus);
        /**
         * Takes no filters, unlike the two list requests.
         */
        void getTrainingType();
    }
}
