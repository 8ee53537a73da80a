/*
 * Fetches the child channels of one channel with an asynchronous POST. The request sends channelId
 * as ParentId, an empty ParentCode, and the user's sign as the ASPXAUTH header. When the reply's
 * Type is 1, Data.List becomes a CourseChannelBean list. Other Type values, a null list and
 * transport failures are each reported as a single error string.
 */
package com.example.module.courses.data.source;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetCourseChannalSource;
import com.example.module.courses.data.bean.CourseChannelBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCourseChannalDataSource implements GetCourseChannalSource {

    @Override
    public void getCourseChannal(String channelId, GetCourseChannalCallBack callBack) {
        String url = "https://www.courses.example/api/mobile/GetChannelInfoList";
        Map<String, String> params = new HashMap<>();
        params.put("ParentId", channelId);
        params.put("ParentCode", "");
        Map<String, String> heads = new HashMap<>();
        // Joining with an empty string turns a null sign into the text "null" rather than failing.
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url)
                        .addHeads(heads)
                        .addParams(params)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        // A missing or non-numeric Type reads as 0 and falls to the Message
                        // branch. optString gives an empty string if Message is also absent.
                        int type = jsonObject.optInt("Type");
                        if(type == 1){
                            // getJSONObject and getJSONArray throw JSONException if Data or List
                            // is missing, so onSuccess ends without calling the callback.
                            JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                            List<CourseChannelBean> courseChannelBeanList = JsonUitl.stringToList(jsonArray.toString(), CourseChannelBean.class);
                            // Only a null result counts as no data. Any non-null list, including
                            // an empty one, goes to getDataSuccess.
                            if(courseChannelBeanList == null){
                                callBack.getDataError("暂无数据");
                            }else {
                                callBack.getDataSuccess(courseChannelBeanList);
                            }
                        }else {
                            callBack.getDataError(jsonObject.optString("Message"));
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failures use the HttpInfo's toString text as the message
                        // rather than a fixed string.
                        callBack.getDataError(info.toString());
                    }
                }
        );
    }

}
