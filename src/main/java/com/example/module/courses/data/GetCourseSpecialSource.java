/*
 * Asynchronous source for the special-topic list, paged by a string value. It reports either an
 * error code with its message or the parsed SpecialListBean list.
 */
package com.example.module.courses.data;

import com.example.module.courses.data.bean.SpecialListBean;

import java.util.List;

public interface GetCourseSpecialSource {
    void requestSpecialList(String page, GetSpecialListCallBack callBack);

    interface GetSpecialListCallBack{
        void getSpecialListError(int code,String error);

        void getSpecialListSuccess(List<SpecialListBean> specialListBeans);
    }
}
