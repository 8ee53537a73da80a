/*
 * Fetches one page of audio courses for a channel and passes the outcome to a view. The
 * constructor creates the data source. getAudioCourseInfoList hands the channel id, page number
 * and page size to that source. The anonymous callback then forwards either the ChannelBean list
 * or an error type and message to the view unchanged.
 */
package com.example.module.courses.presenter;

import com.example.module.common.bean.ChannelBean;
import com.example.module.courses.contract.GetAudioCourseInfoListContract;
import com.example.module.courses.data.GetAudioCourseInfoListSource;
import com.example.module.courses.data.source.GetAudioCourseInfoListDataSource;

import java.util.List;

public class GetAudioCourseInfoListPresenter implements GetAudioCourseInfoListContract.Presenter {

    private GetAudioCourseInfoListContract.View view;
    private GetAudioCourseInfoListSource source;

    public GetAudioCourseInfoListPresenter(GetAudioCourseInfoListContract.View view) {
        this.view = view;
        // Each presenter builds its own data source rather than receiving one from outside.
        source=new GetAudioCourseInfoListDataSource();
    }

    /**
     * Does nothing, so no data loads until getAudioCourseInfoList is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void getAudioCourseInfoList(String channelId,int pageNum,int pageSize) {

        source.getAudioCourseInfoList(
                channelId,
                pageNum,
                pageSize,
                new GetAudioCourseInfoListSource.GetAudioCourseInfoListCallBack() {
            @Override
            public void getAudioDataSuccess(List<ChannelBean> channelBeanList) {
                view.loadAudioDataSuccess(channelBeanList);
            }

            @Override
            public void getAudioDataError(int type, String  failMsg) {
                view.loadAudioDataError(type,failMsg);
            }
        });
    }
}
