/*
 * Loads one page of course groups with an asynchronous POST that carries Page and Rows as strings,
 * plus the user's sign as ASPXAUTH. When the reply's Type is 1, Data is read directly as a JSON
 * array, not as an object wrapping a List, and becomes CourseGroupInfo objects. Other Type values,
 * a null list and transport failures each go to the single-string error callback.
 */
package com.example.module.courses.data.source;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetCourseGroupInfoListSource;
import com.example.module.courses.data.bean.CourseGroupInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCourseGroupInfoListDataSource implements GetCourseGroupInfoListSource {

    @Override
    public void getCourseGroupinfoList(int page, int rows, GetCourseGroupInfoListCallBack callBack) {
        String url = "https://www.courses.example/api/apptraining/GetCourseGroupInfoList";
        Map<String, String> params = new HashMap<>();
        // Page 3 with rows 20 becomes the parameters "3" and "20".
        params.put("Page", "" +page);
        params.put("Rows", ""+rows);
        Map<String, String> heads = new HashMap<>();
        // A null sign is sent as the text "null" because of the empty-string concatenation.
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url)
                        .addHeads(heads)
                        .addParams(params)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        // optInt returns 0 for a missing Type, which sends the reply to the error
                        // branch with the server's Message.
                        int type = jsonObject.optInt("Type");

                        if(type == 1){
                            // getJSONArray throws JSONException when Data is missing or is an
                            // object, so onSuccess exits without calling the callback.
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            List<CourseGroupInfo> courseGroupInfoList = JsonUitl.stringToList(jsonArray.toString(), CourseGroupInfo.class);
                            // Only null triggers the no-data message. An empty but non-null list
                            // still reaches getDataSuccess.
                            if(courseGroupInfoList == null){
                                callBack.getDataError("暂无数据");
                            }else {
                                callBack.getDataSuccess(courseGroupInfoList);
                            }
                        }else {
                            callBack.getDataError(jsonObject.optString("Message"));
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network-level failures report the HttpInfo's toString text as the error
                        // message.
                        callBack.getDataError(info.toString());
                    }
                }
        );
    }

}
