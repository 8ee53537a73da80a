/*
 * Connects a detail view to PxbDataSource for six operations: getPxbDetailInfo, getSignListInfo,
 * getpaperList, onStudentUp, onStudentDown and onSign. Each method forwards its arguments along
 * with an anonymous callback whose success method calls the matching view method. Every error from
 * any of the six goes to the single mView.onError, so the view can tell failures apart only by
 * their type and message.
 */
package com.example.module.trainclass.presenter;

import com.example.module.common.training.bean.PaperInfo;
import com.example.module.trainclass.bean.PxbInfo;
import com.example.module.trainclass.bean.SignUser;
import com.example.module.trainclass.contract.PxbDetailContract;
import com.example.module.trainclass.listener.PxbInterface;
import com.example.module.trainclass.source.PxbDataSource;

import java.util.List;

public class PxbDetailPresenter implements PxbDetailContract.Presenter {

    private PxbDataSource source;

    private PxbDetailContract.View mView;

    /**
     * Each presenter builds its own PxbDataSource. The view reference is kept for the presenter's
     * whole life and is called from the data source's callbacks.
     */
    public PxbDetailPresenter(PxbDetailContract.View mView) {
        this.mView = mView;
        source = new PxbDataSource();
    }

    /**
     * Nothing is loaded on start; the view has to call the request methods itself.
     */
    @Override
    public void start() {

    }

    @Override
    public void getPxbDetailInfo(int pxbId) {
        source.getPxbDetailInfo(pxbId, new PxbInterface.LoadPxbDetailCallBack() {
            @Override
            public void loadDetailsInfoSuccess(PxbInfo pxbInfo) {
                mView.loadDetailsInfoSuccess(pxbInfo);
            }

            @Override
            public void loadDetailsInfoError(int type, String msg) {
                mView.onError(type, msg);
            }
        });
    }

    /**
     * The inner callback's type parameter shadows this method's type argument, so onError receives
     * the error type, not the requested list type.
     */
    @Override
    public void getSignListInfo(int pxbId, int type, int page, int rows) {
        source.getSignListInfo(pxbId, type, page, rows, new PxbInterface.LoadSignInfoCallBack() {
            @Override
            public void loadSignInfoSuccess(List<SignUser> signDataList) {
                mView.loadSignInfoSuccess(signDataList);
            }

            @Override
            public void loadSignInfoError(int type, String msg) {
                mView.onError(type, msg);
            }
        });
    }

    @Override
    public void onStudentUp(int pxbId) {
        source.onStudentUp(pxbId, new PxbInterface.OnStudentUpCallBack() {
            @Override
            public void onStudentUpSuccess(String msg) {
                // The success message from the source is handed to the view unchanged, while
                // onStudentDown and onSign report success with no data.
                mView.onStudentUpSuccess(msg);
            }

            @Override
            public void onStudentUpError(int type, String msg) {
                mView.onError(type, msg);
            }
        });
    }

    @Override
    public void onStudentDown(int pxbId) {
        source.onStudentDown(pxbId, new PxbInterface.OnStudentDownCallBack() {
            @Override
            public void onStudentDownSuccess() {
                mView.onStudentDownSuccess();
            }

            @Override
            public void onStudentDownError(int type, String msg) {
                mView.onError(type, msg);
            }
        });
    }

    @Override
    public void getpaperList(int pxbId, int page, int rows) {
        source.getpaperList(pxbId, page, rows, new PxbInterface.GetTrainingPaperListCallBack() {
            @Override
            public void loadPaperListSuccess(List<PaperInfo> paperInfoList) {
                mView.loadPaperListSuccess(paperInfoList);
            }

            @Override
            public void loadPaperListError(int type, String msg) {
                mView.onError(type, msg);
            }
        });
    }

    /**
     * The coordinates are passed through unchanged, in longitude-then-latitude order, together
     * with the address text.
     */
    @Override
    public void onSign(int pxbId, String signType, double longitude, double latitude, String address) {
        source.onSign(pxbId, signType, longitude, latitude, address, new PxbInterface.OnSignCallBack() {
            @Override
            public void onSignSuccess() {
                mView.onSignSuccess();

            }

            @Override
            public void onSignError(int type, String msg) {
                mView.onError(type, msg);

            }
        });
    }
}
