package com.example.module.trainclass.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.training.bean.PaperInfo;
import com.example.module.trainclass.bean.PxbInfo;
import com.example.module.trainclass.bean.SignUser;

import java.util.List;

/**
 * <br>
 * 类描述： 培训班详情契约类<br>
 */
public interface PxbDetailContract {

    /**
     * Each request has its own success callback, and all of them share one onError.
     */
    interface View extends BaseView<Presenter> {
        void loadDetailsInfoSuccess(PxbInfo pxbInfo);

        void loadSignInfoSuccess(List<SignUser> signList);

        void loadPaperListSuccess(List<PaperInfo> paperinfoList);

        void onError(int errorCode, String errorMsg);

        void onSignSuccess();

        void onStudentDownSuccess();

        /**
         * Carries the server's message, which tells an enrolment from one awaiting review.
         */
        void onStudentUpSuccess(String msg);
    }

    interface Presenter extends BasePresenter {
        void getPxbDetailInfo(int pxbId);

        void getSignListInfo(int pxbId, int type, int page, int rows);

        void getpaperList(int pxbId, int page, int rows);

        /**
         * Longitude comes before latitude. Both are double, while pxbId is int.
         */
        void onSign(int pxbId, String signType, double longitude, double latitude, String address);

        /**
         * Both up and down take the class id. Completion is reported through
         * onStudentDownSuccess or onStudentUpSuccess.
         */
        void onStudentDown(int pxbId);

        void onStudentUp(int pxbId);
    }
}
