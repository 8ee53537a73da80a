/*
 * Loads the course list of one channel and passes it to a GetSeriesListCallBack.
 * getSeriesCourseList posts a single fixed-size page request. It then parses the reply's Data into
 * a list of CourseInfoBean and the LastCourseId value, and hands both to the callback together.
 */
package com.example.module_video.presenter;

import android.content.Context;
import android.util.Log;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module_video.callback.GetSeriesListCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesVideoPresenter {
    private Context mContext;
    /**
     * Set by the constructor, but getSeriesCourseList reports to its own callBack argument, which
     * shadows this field.
     */
    private GetSeriesListCallBack callBack;

    public SeriesVideoPresenter(Context mContext, GetSeriesListCallBack callBack) {
        this.mContext = mContext;
        this.callBack = callBack;
    }

    public void getSeriesCourseList(String channelId, String channelBaseType, final GetSeriesListCallBack callBack) {

        String url = "https://www.course-platform.example/api/mobile/GetCourseInfoList?";
        Map<String, String> stringMap = new HashMap<>();
        // Only the first page, of up to 100 rows, is requested; no later pages are fetched.
        stringMap.put("Page", "1");
        stringMap.put("Rows", "100");
        stringMap.put("ChannelBaseType", channelBaseType);
        stringMap.put("ChannelId", channelId);

        Map<String, String> map_header = new HashMap<>();
        map_header.put("ASPXAUTH", "" + User.getInstance().getSign());

        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(map_header)
                                .addParams(stringMap)
                                .build()
                        , new Callback() {

                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                Log.e("getCourseGroupinfoList", info.getRetDetail());
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);

                                // Data must contain an integer LastCourseId and a List array.
                                // getInt or getJSONArray throws otherwise, before the callback is
                                // reached.
                                JSONObject object = jsonObject.getJSONObject("Data");

                                int lastCourseId = object.getInt("LastCourseId");
                                JSONArray jsonArray = object.getJSONArray("List");
                                List<CourseInfoBean> courseInfoList = JsonUitl.stringToList(jsonArray.toString(), CourseInfoBean.class);

                                // The list and LastCourseId are delivered together in a single
                                // call.
                                callBack.onSeriesList(courseInfoList, lastCourseId);
                            }

                            // Failures are not reported, so the callback receives nothing when the
                            // request fails.
                            @Override
                            public void onFailure(HttpInfo info) throws IOException {

                            }
                        });
    }
}
