/*
 * MVP contract for the audio course list. The Presenter takes a keyword, a page number and a row
 * count, and the View gets back either the ChannelBean list or an error code with its message.
 */
package com.example.module.courses.contract;

import com.example.module.common.base.BasePresenter;
import com.example.module.common.base.BaseView;
import com.example.module.common.bean.ChannelBean;

import java.util.List;

public interface GetAudioCourseInfoListContract {
    interface View extends BaseView<Presenter> {
        void loadAudioDataSuccess(List<ChannelBean> courseInfos);
        void loadAudioDataError(int code, String msg);
    }

    interface Presenter extends BasePresenter {
        void getAudioCourseInfoList(String keyword, int page, int rows);
    }
}
