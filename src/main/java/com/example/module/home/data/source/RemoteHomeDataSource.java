/*
 * Fetches home-screen data over HTTP POST: the banner link list and two four-row first pages of
 * courses, one for a fixed channel id and one for a caller-given channel code. Each method builds
 * its form parameters, posts them through OkHttpUtil with an anonymous Callback, and turns the
 * returned HttpInfo into a call on the caller's callback. The two course requests also send the
 * current User's sign as an ASPXAUTH header. They read the body twice: once as HttpResult to check
 * that Type is 1, and once as raw JSON to pull Data.List into CourseInfoBean objects.
 */
package com.example.module.home.data.source;

import android.util.Log;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.GsonTools;
import com.example.module.home.data.bean.LinkListBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteHomeDataSource implements HomeDataSource{

    /**
     * Banner request. Success parses a LinkListBean from the body. A failed request has no such
     * body, so the failure path passes on the HTTP code (0 without a response) and the error text.
     */
    @Override
    public void requestRollList(final  RollCallback callback) {
        String url = "https://www.learning-portal.example/api/apptraining/GetLink";
        Map<String, String> params =new HashMap<>();
        // LinkType is the only parameter, and it picks the banner list on the server; this request
        // sends no auth header and sets no cache type.
        params.put("LinkType","IndexBannerList");
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url)
                        .addParams(params).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        // The raw body is logged at error level on both the success and failure
                        // paths, so it shows up in the log whatever the outcome.
                        Log.e("requestRollList",info.getRetDetail());
                        LinkListBean linkBeans = GsonTools.changeGsonToBean(info.getRetDetail(), LinkListBean.class);
                        callback.onGetRollSuccess(linkBeans);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        Log.e("requestRollList",info.getRetDetail());
                        // The error text is no JSON body, so it is passed on as it is.
                        callback.onGetRollFailure(info.getRetCode(),info.getRetDetail());
                    }
                });
    }

    @Override
    public void requestRecommendCourse(final RecommendCourseCallback callback) {
        String url = "https://www.learning-portal.example/api/mobile/GetCourseInfoList";
        Map<String,String> params = new HashMap<>();
        params.put("Page","1");
        params.put("Rows","4");
        params.put("ChannelId","-3");
        Map<String, String> headers = new HashMap<>();
        // String concatenation turns the sign into text whatever its type, because the header map
        // holds only strings.
        headers.put("ASPXAUTH", User.getInstance().getSign() + "");
        // Only the course requests set a cache type; the banner request builds OkHttpUtil with its
        // defaults.
        OkHttpUtil.Builder().setCacheType(OkHttpUtil.CACHE_THEN_NETWORK).build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headers)
                        .addParams(params).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        // The body is parsed here, before the Type check, so a body that is not
                        // JSON throws before any callback method runs.
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                        // A Type of 1 is success; any other value goes to the failure callback
                        // with the server's own Type and Message, and Data is never read.
                        if (result.getType() != 1){
                            callback.onGetRecommendCourseFailure(result.getType(), result.getMessage());
                            return;
                        }
                        // org.json throws a JSONException if Data or its List array is missing, so
                        // a success response must carry both.
                        JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                        // The array is turned back into a string because JsonUitl parses from
                        // text, not from a JSONArray.
                        List<CourseInfoBean> courseInfoList = JsonUitl.stringToList(jsonArray.toString(), CourseInfoBean.class);
                        callback.onGetRecommendCourseSuccess(courseInfoList);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The error callback gets the whole HttpInfo as one string from
                        // toString(), not a code and detail as the banner failure does.
                        callback.onGetRecommendCourseError(info.toString());
                    }
                });
    }

    @Override
    public void requestOtherCourse(String ChannelCode,final  OtherCourseCallback callback) {
        String url = "https://www.learning-portal.example/api/mobile/GetCourseInfoList";
        Map<String,String> params = new HashMap<>();
        params.put("Page","1");
        params.put("Rows","4");
        // Apart from sending ChannelCode instead of a fixed ChannelId, this request is the same as
        // requestRecommendCourse: page 1, four rows, same header and cache type.
        params.put("ChannelCode",ChannelCode);
        Map<String, String> headers = new HashMap<>();
        headers.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.Builder().setCacheType(OkHttpUtil.CACHE_THEN_NETWORK).build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headers)
                        .addParams(params).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                        // The same rule as the recommend request applies: only Type 1 goes on to
                        // parse Data.List.
                        if (result.getType() != 1){
                            callback.onGetOtherCourseFailure(result.getType(), result.getMessage());
                            return;
                        }
                        JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                        List<CourseInfoBean> courseInfoList = JsonUitl.stringToList(jsonArray.toString(), CourseInfoBean.class);
                        callback.onGetOtherCourseSuccess(courseInfoList);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failures use a third method, separate from the failure
                        // callback used for a Type other than 1.
                        callback.onGetOtherCourseError(info.toString());
                    }
                });
    }
}
