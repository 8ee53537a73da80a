/*
 * Listener that receives a series course list along with its channel id.
 */
package com.example.module_video.callback;

import com.example.module.common.bean.CourseInfoBean;

import java.util.List;

public interface GetSeriesListCallBack {

    void onSeriesList(List<CourseInfoBean> seriesList, int channelId);


}
