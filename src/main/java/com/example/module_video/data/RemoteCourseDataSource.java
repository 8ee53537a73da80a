/*
 * Fetches course and channel lists from the training web API with asynchronous POST requests. Each
 * method builds a header map holding the current user's sign under ASPXAUTH and a form parameter
 * map, then sends both through OkHttpUtil. The JSON reply is read with org.json, and the array is
 * converted to beans with JsonUitl. The three course list methods share one reply shape: a Type of
 * "401" becomes onCourseFailure with the reply's Message, and otherwise Data.List becomes a
 * CourseInfoBean list. Results are delivered from the HTTP callback, not returned.
 */
package com.example.module_video.data;

import android.util.Log;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module_video.bean.ChannelBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteCourseDataSource implements CourseDataSource {

    @Override
    public void getIntellCourseList(int page, CourseCallBack callBack) {
        String url =  "https://www.training.example/api/apptraining/RecommendCourse?";
        Map<String, String> headParns = new HashMap();
        // Appending "" turns a null sign into the string "null" rather than putting a null value
        // in the header map.
        headParns.put("ASPXAUTH", User.getInstance().getSign() + "");
        Map<String, String> bodyParns = new HashMap();
        // Page numbers are sent as text, so page 2 becomes "2"; Rows fixes the page size at ten
        // entries.
        bodyParns.put("page", page + "");
        bodyParns.put("Rows", "10" );
        OkHttpUtil.Builder().build(this).
                doPostAsync(
                        HttpInfo.Builder().setUrl(url).addHeads(headParns).addParams(bodyParns).build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                String result = info.getRetDetail();
                                JSONObject json = new JSONObject(result);
                                String Type = json.optString("Type");
                                // A Type of "401" is reported as a failure using the server's
                                // Message text. Any other Type, including a missing one (optString
                                // then gives an empty string), falls through to parsing.
                                if ("401".equals(Type)) {
                                    callBack.onCourseFailure(json.optString("Message"));
                                    return;
                                }
                                // getJSONObject and getJSONArray throw JSONException when Data or
                                // List is absent, so such a reply leaves onSuccess by exception
                                // and neither callback method is called here.
                                JSONArray dataArray = json.getJSONObject("Data").getJSONArray("List");
                                List<CourseInfoBean> list = JsonUitl.stringToList(dataArray.toString(), CourseInfoBean.class);
                                callBack.onGetCourseSuccess(list);

                            }
                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // Transport-level failures hand the raw detail text of the
                                // HttpInfo to the caller as the failure message.
                                callBack.onCourseFailure(info.getRetDetail());
                            }
                        });

    }


    /**
     * 获取最新资讯列表
     */
    @Override
    public void getNewCourseList(int page, CourseCallBack callBack) {
        String url =  "https://www.training.example/api/mobile/GetCourseInfoList?";
        Map<String, String> headParns = new HashMap();
        headParns.put("ASPXAUTH", User.getInstance().getSign() + "");
        Map<String, String> bodyParns = new HashMap();
        // ChannelId "0" and the lowercase page key set this request apart from the release list,
        // which posts to the same address.
        bodyParns.put("ChannelId", "0");
        bodyParns.put("page", page + "");
        bodyParns.put("Rows", "10" );
        OkHttpUtil.Builder().build(this).
                doPostAsync(
                        HttpInfo.Builder().setUrl(url).addHeads(headParns).addParams(bodyParns).build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                String result = info.getRetDetail();
                                JSONObject json = new JSONObject(result);
                                String Type = json.optString("Type");
                                // The 401 handling and the Data.List parsing are the same as in
                                // getIntellCourseList.
                                if ("401".equals(Type)) {
                                    callBack.onCourseFailure(json.optString("Message"));
                                    return;
                                }
                                JSONArray dataArray = json.getJSONObject("Data").getJSONArray("List");
                                List<CourseInfoBean> list = JsonUitl.stringToList(dataArray.toString(), CourseInfoBean.class);
                                callBack.onGetCourseSuccess(list);

                            }
                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callBack.onCourseFailure(info.getRetDetail());
                            }
                        });

    }

    /**
     * 获取发布课程列表
     */
    @Override
    public void getCCtvReleaseCourseList(int page, CourseCallBack callBack) {
        String url =  "https://www.training.example/api/mobile/GetCourseInfoList?";
        Map<String, String> headParns = new HashMap();
        headParns.put("ASPXAUTH", User.getInstance().getSign() + "");
        Map<String, String> bodyParns = new HashMap();
        // Filters by ChannelCode ymfb and asks for the newest first by CreateDate. The page key
        // here is Page with a capital P, unlike in getNewCourseList.
        bodyParns.put("ChannelCode", "ymfb");
        bodyParns.put("Page", page + "");
        bodyParns.put("Rows", "10" );
        bodyParns.put("Sort", "CreateDate");
        bodyParns.put("Order", "desc");
        OkHttpUtil.Builder().build(this).
                doPostAsync(
                        HttpInfo.Builder().addHeads(headParns).setUrl(url)
                                .addParams(bodyParns).build()
                        , new Callback() {

                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                String result = info.getRetDetail();
                                JSONObject json = new JSONObject(result);
                                String Type = json.optString("Type");
                                if("401".equals(Type)){
                                    callBack.onCourseFailure(json.optString("Message"));
                                    return;
                                }
                                // As in the other list methods, a reply without Data or List
                                // throws out of onSuccess instead of reaching the callback.
                                JSONArray dataArray = json.getJSONObject("Data").getJSONArray("List");
                                List<CourseInfoBean> list = JsonUitl.stringToList(dataArray.toString(), CourseInfoBean.class);
                                callBack.onGetCourseSuccess(list);
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callBack.onCourseFailure(info.getRetDetail());
                            }
                        });

    }

    /**
     * 获取系列课程频道列表
     */
    @Override
    public void getCCtvChannelList(ChannelCallBack callBack) {
        String url =  "https://www.training.example/api//appcourseinfo/GetSeriesCourseChannelList";
        Map<String, String> headParns = new HashMap();
        headParns.put("ASPXAUTH", User.getInstance().getSign() + "");
        Map<String, String> bodyParns = new HashMap();
        // ParentCode uses the same ymfb code as the release course list. Only one page of up to
        // 100 entries is requested, so channels beyond the first 100 are not fetched.
        bodyParns.put("ParentCode", "ymfb");
        bodyParns.put("Page", "1" + "");
        bodyParns.put("Rows", "100" + "");
        OkHttpUtil.Builder().build(this).
                doPostAsync(
                        HttpInfo.Builder().addHeads(headParns).setUrl(url)
                                .addParams(bodyParns).build()
                        , new Callback() {

                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                // Logs the whole raw reply at error level before parsing it.
                                Log.e("getCCtvChannelList",info.getRetDetail());
                                JSONObject object = new JSONObject(info.getRetDetail());
                                // Unlike the course list methods there is no Type check; channels
                                // are read from Data.CourseCategoryResult, and a missing key
                                // throws out of onSuccess.
                                JSONArray jsonArray = object.getJSONObject("Data").getJSONArray("CourseCategoryResult");
                                List<ChannelBean> channelBeanList = JsonUitl.stringToList(jsonArray.toString(), ChannelBean.class);
                                callBack.onCCtvChannel(channelBeanList);
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // On failure only a log line is written, and ChannelCallBack has
                                // no failure method, so the caller is not notified.
                                Log.e("getCCtvChannelList",info.getRetDetail());
                            }
                        });

    }


}
