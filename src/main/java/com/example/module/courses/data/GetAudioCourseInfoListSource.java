/*
 * Asynchronous source for audio course channels. A request with a keyword, a page and a row count
 * reports its outcome through the callback's error or success method.
 */
package com.example.module.courses.data;

import com.example.module.common.bean.ChannelBean;

import java.util.List;

public interface GetAudioCourseInfoListSource {

    void getAudioCourseInfoList(String keyword, int page, int rows, GetAudioCourseInfoListCallBack callback);


    interface GetAudioCourseInfoListCallBack {

        void getAudioDataError(int code, String errorinfo);

        void getAudioDataSuccess(List<ChannelBean> data);

    }

}
