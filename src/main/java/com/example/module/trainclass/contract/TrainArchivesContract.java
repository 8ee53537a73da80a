package com.example.module.trainclass.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.trainclass.bean.TrainArchivesInfo;

/**
 * <br>
 * 类描述： 培训档案契约类<br>
 */
public interface TrainArchivesContract {

    /**
     * Archive results arrive through one success callback and one error callback. The error
     * carries an int code and a message.
     */
    interface View extends BaseView<TrainArchivesContract.Presenter> {
        void loadTrainArchivesSuccess(TrainArchivesInfo archivesInfo);

        void loadTrainArchivesError(int errorCode, String errorMsg);
    }

    interface Presenter extends BasePresenter {
        /**
         * The archive is requested by year, which is passed as a String.
         */
        void requestTrainArchives (String year);
    }
}
