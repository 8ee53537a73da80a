/*
 * Requests one page of special lists and hands the result to its view. The constructor stores the
 * view and also calls setPresenter on it, so building this object is what gives the view its
 * presenter.
 */
package com.example.module.courses.presenter;

import com.example.module.courses.contract.GetCouresSpecialContract;
import com.example.module.courses.data.GetCourseSpecialSource;
import com.example.module.courses.data.bean.SpecialListBean;
import com.example.module.courses.data.source.GetCourseSpecialDataSource;

import java.util.List;

public class GetCourseSpecialPresenter implements GetCouresSpecialContract.Presenter {


    private GetCouresSpecialContract.View mView;
    private GetCourseSpecialSource source;
    public GetCourseSpecialPresenter(GetCouresSpecialContract.View view){
        mView=view;
        source=new GetCourseSpecialDataSource();
        // Runs after source is assigned, so the view can make requests as soon as it receives this
        // presenter.
        mView.setPresenter(this);
    }


    @Override
    public void getSpecialListRequest(String page) {
        source.requestSpecialList(page, new GetCourseSpecialSource.GetSpecialListCallBack() {
            @Override
            public void getSpecialListSuccess(List<SpecialListBean> specialListBeans) {
                mView.loadSpecialListSuccess(specialListBeans);
            }

            @Override
            public void getSpecialListError(int errorCode, String failMsg) {
                mView.loadSpecialListError(errorCode,failMsg);
            }
        });
    }

    @Override
    public void start() {

    }
}
