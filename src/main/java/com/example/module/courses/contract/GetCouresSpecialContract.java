/*
 * MVP contract for the special-topic list. The Presenter takes the page as a string, and the View
 * gets back either the SpecialListBean list or an error code with its message.
 */
package com.example.module.courses.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.courses.data.bean.SpecialListBean;

import java.util.List;

public interface GetCouresSpecialContract {
    interface View extends BaseView<Presenter> {
        void loadSpecialListSuccess(List<SpecialListBean> specialListBeans);
        void loadSpecialListError(int code, String msg);
    }

    interface Presenter extends BasePresenter {
        void getSpecialListRequest(String page);
    }
}
