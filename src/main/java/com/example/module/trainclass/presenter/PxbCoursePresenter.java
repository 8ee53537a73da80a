/*
 * Passes course-list requests for a training class to a PxbDataSource and relays the outcome to
 * the view. A returned list goes to loadCourseListSuccess, and an error goes to the view's general
 * onError with its type and message unchanged.
 */
package com.example.module.trainclass.presenter;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.trainclass.contract.PxbCourseListContract;
import com.example.module.trainclass.listener.PxbInterface;
import com.example.module.trainclass.source.PxbDataSource;

import java.util.List;

public class PxbCoursePresenter implements PxbCourseListContract.Presenter {

    private PxbDataSource source;

    private PxbCourseListContract.View mView;

    /**
     * The presenter creates its own PxbDataSource, so each presenter instance has a separate
     * source.
     */
    public PxbCoursePresenter(PxbCourseListContract.View mView) {
        this.mView = mView;
        source = new PxbDataSource();
    }

    /**
     * start does nothing, so a request is sent only when getPxbCourseList is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void getPxbCourseList(int trainingId, int page, int rows) {
        source.getPxbCourseList(trainingId, page, rows, new PxbInterface.GetPxbCourseListCallBack() {
            @Override
            public void loadCourseListSuccess(List<CourseInfoBean> courseInfoBeanList) {
                mView.loadCourseListSuccess(courseInfoBeanList);
            }

            @Override
            public void loadCourseListError(int type, String msg) {
                  mView.onError(type, msg);
            }
        });
    }
}
