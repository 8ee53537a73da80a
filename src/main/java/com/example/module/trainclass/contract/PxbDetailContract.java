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
         * The student id arrives as a String, although the presenter methods take int ids.
         */
        void onStudentUpSuccess(String studentId);
    }

    interface Presenter extends BasePresenter {
        void getPxbDetailInfo(int studentId);

        void getSignListInfo(int studentId, int scheduleId, int curPage, int pageSize);

        void getpaperList(int studentId, int studentName, int paperId);

        /**
         * sex and age are typed double, while studentId is int.
         */
        void onSign(int studentId, String studentName, double sex, double age, String photo);

        /**
         * Both up and down take a single int netUserBehavior. Completion is reported through
         * onStudentDownSuccess or onStudentUpSuccess.
         */
        void onStudentDown(int netUserBehavior);

        void onStudentUp(int netUserBehavior);
    }
}
