/*
 * Declares the training-class operations: the course, sign and paper lists, which are paged by
 * page and rows; the class detail; onStudentUp and onStudentDown; and submitting a sign with a
 * location. Each operation takes its own callback pair, made of a success method carrying the
 * result and an error method carrying an int type and a message, so results come back through the
 * callback rather than as a return value.
 */
package com.example.module.trainclass.listener;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.training.bean.PaperInfo;
import com.example.module.trainclass.bean.PxbInfo;
import com.example.module.trainclass.bean.SignUser;

import java.util.List;

public interface PxbInterface {

    void getPxbCourseList(int trainingId, int page, int rows,GetPxbCourseListCallBack callBack);

    interface GetPxbCourseListCallBack{
        void loadCourseListSuccess(List<CourseInfoBean> courseInfoBeanList);
        void loadCourseListError(int type,String msg);
    }

    void getPxbDetailInfo(int pxbId,LoadPxbDetailCallBack callBack);

    interface LoadPxbDetailCallBack {
        void loadDetailsInfoSuccess(PxbInfo pxbInfo);

        void loadDetailsInfoError(int type,String msg);
    }


    void getSignListInfo(int pxbId, int type, int page, int rows,LoadSignInfoCallBack callBack);
    interface LoadSignInfoCallBack{
        void loadSignInfoSuccess(List<SignUser> signDataList);
        void loadSignInfoError(int type,String msg);
    }


    /**
     * The success callback carries a message string, while the onStudentDown and onSign successes
     * carry nothing.
     */
    void onStudentUp(int pxbId,OnStudentUpCallBack callBack);
    interface OnStudentUpCallBack{
        void onStudentUpSuccess(String msg);
        void onStudentUpError(int type,String msg);
    }


    void onStudentDown(int pxbId,OnStudentDownCallBack callBack);
    interface OnStudentDownCallBack{
        void onStudentDownSuccess();
        void onStudentDownError(int type,String msg);
    }



    void getpaperList(int pxbId, int page, int rows,GetTrainingPaperListCallBack callBack);
    interface GetTrainingPaperListCallBack{
        void loadPaperListSuccess(List<PaperInfo> paperInfoList);
        void loadPaperListError(int type,String msg);
    }


    /**
     * Longitude comes before latitude in the argument list. Because both are doubles, swapping
     * them still compiles.
     */
    void onSign(int pxbId, String signType, double longitude, double latitude, String address,OnSignCallBack callBack);
    interface OnSignCallBack{
        void onSignSuccess();
        void onSignError(int type,String msg);
    }



}
