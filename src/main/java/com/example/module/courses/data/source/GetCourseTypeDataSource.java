/*
 * Fetches the course play types with an asynchronous POST that has no parameters and carries only
 * the user's sign as ASPXAUTH. The reply is mapped to HttpResult to check Type. When Type is 1,
 * the top-level Data array becomes CoursePlayType objects passed to getDataSuccess. Otherwise the
 * server's Message, or the failed HttpInfo's text, goes to getDataError.
 */
package com.example.module.courses.data.source;

import com.example.module.common.bean.CoursePlayType;
import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetCourseTypeSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCourseTypeDataSource implements GetCourseTypeSource {
    @Override
    public void getCourseType(GetCourseTypeCallBack callBack) {
        String url = "https://www.courses.example/api/apptraining/GetCoursePlayType";
        Map<String, String> heads = new HashMap<>();
        // Joining with an empty string sends the text "null" when the user has no sign.
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url)
                        .addHeads(heads)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                        // Any Type other than 1 sends the server Message to getDataError, and the
                        // return stops getDataSuccess from also being called for the same reply.
                        if(result.getType() != 1){
                            callBack.getDataError(result.getMessage());
                            return;
                        }
                        // Data is read as a top-level array, and getJSONArray throws JSONException
                        // if it is missing or is an object.
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        List<CoursePlayType> courseTypes = JsonUitl.stringToList(jsonArray.toString(), CoursePlayType.class);

                        // The parsed list goes to the callback without a null check.
                        callBack.getDataSuccess(courseTypes);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failures report the HttpInfo's toString text instead of a
                        // fixed message.
                        callBack.getDataError(info.toString());
                    }
                }
        );
    }

}
