/*
 * The presenter creates or cancels a like using an auth token, a course id and two time strings.
 * The view receives the raw response string for each outcome, or an integer type and a message on
 * error.
 */
package com.example.module_video.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;

public interface ThumbsUpContract {
    interface View extends BaseView<Presenter> {

        void onSuccessCreat(String gson);

        void onSuccessCancle(String gson);


        void onError(int type, String message);

    }
    interface Presenter extends BasePresenter {
        /**
         * 点赞
         */
        void getThumbsUpCreat(String aspxauth,  String courseId, String useTimes, String everyTime);

        /**
         * 取消点赞
         */
        void getThumbsUpCancle(String aspxauth, String courseId, String useTimes, String everyTime);
    }
}
