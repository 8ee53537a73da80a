/*
 * Requests one page of special-topic channels with an asynchronous POST to a plain-HTTP endpoint.
 * It sends no auth header, a fixed ParentCode and ten rows per page. When Type is 1,
 * Data.CourseCategoryResult is parsed into SpecialListBean objects for the success callback. Other
 * Type values pass through with their Message, and transport failures report code -1 with a fixed
 * message.
 */
package com.example.module.courses.data.source;

import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetCourseSpecialSource;
import com.example.module.courses.data.bean.SpecialListBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCourseSpecialDataSource implements GetCourseSpecialSource {
    @Override
    public void requestSpecialList(String page, GetSpecialListCallBack callback) {
        String url = "http://www.courses.example/api/appcourseinfo/GetSpecialCourseChannelList";
        Map<String,String> map = new HashMap<>();
        map.put("ParentCode", "Special");
        // The page string is sent exactly as the caller gives it, and a null page is stored as a
        // null map value.
        map.put("Page", page);
        map.put("Rows", "10");

        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(map).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                // optInt gives 0 for a missing or non-numeric Type, so such replies report code 0
                // through the error callback.
                int Type = jsonObject.optInt("Type");
                String Message = jsonObject.optString("Message");
                if(Type == 1){
                    // getJSONObject and getJSONArray throw JSONException if Data or
                    // CourseCategoryResult is absent, so neither callback method is reached.
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("CourseCategoryResult");
                    List<SpecialListBean> specialDatas = JsonUitl.stringToList(jsonArray.toString(), SpecialListBean.class);
                    callback.getSpecialListSuccess(specialDatas);
                }else {
                    callback.getSpecialListError(Type,Message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getSpecialListError(-1,"请检查网络");
            }
        });
    }


}
