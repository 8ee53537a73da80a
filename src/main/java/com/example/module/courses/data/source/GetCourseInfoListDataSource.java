/*
 * Searches the course list with one asynchronous POST. It sends paging, a fixed newest-first sort
 * on CreateDate, up to four optional filters and the user's sign as ASPXAUTH. Each successful
 * reply is logged, then read twice: once into HttpResult to check Type and Message, and once as a
 * JSONObject to pull Data.List into CourseInfoBean objects. A Type other than 1 and any transport
 * failure both reach getDataError as a single string.
 */
package com.example.module.courses.data.source;

import android.util.Log;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetCourseInfoListSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCourseInfoListDataSource implements GetCourseInfoListSource {


    @Override
    public void getCourseInfoList(String keyword, String teachername, int page, int rows
            , String channelId, String playType, GetCourseInfoListCallBack callBack) {
        String url = "https://www.courses.example/api/mobile/GetCourseInfoList";
        Map<String, String> params = new HashMap<>();
        params.put("Page", "" + page);
        params.put("Rows", "" + rows);
        // Sort and Order are always sent, so results come back ordered by CreateDate, newest
        // first, whatever the caller passes.
        params.put("Sort", "CreateDate");
        params.put("Order", "desc");
        // Each filter is added only when it differs from the empty string. For example, keyword ""
        // with teachername "x" sends only TeacherName. Because "".equals(null) is false, a null
        // argument is still put into the map, as a null value.
        if(!"".equals(keyword))
            params.put("Keyword", keyword);
        if(!"".equals(teachername))
            params.put("TeacherName", teachername);
        if(!"".equals(channelId))
            params.put("ChannelId", channelId);
        if(!"".equals(playType))
            params.put("Type", playType);

        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url)
                        .addHeads(heads)
                        .addParams(params)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        // The whole reply body is written to the log at error level on each
                        // success, before any parsing.
                        Log.e("=========",info.getRetDetail());
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        // Type and Message come from this HttpResult mapping. The JSONObject above
                        // is used only for the Data path below.
                        HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                        if(result.getType() != 1){
                            callBack.getDataError(result.getMessage());
                            // Returning here keeps an error reply from also reaching
                            // getDataSuccess.
                            return;
                        }
                        // getJSONObject and getJSONArray throw JSONException if Data or List is
                        // missing, ending onSuccess with no callback call.
                        JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                        List<CourseInfoBean> courseInfoList = JsonUitl.stringToList(jsonArray.toString(), CourseInfoBean.class);

                        // No null check comes first, so whatever stringToList returns is passed
                        // straight to the success callback.
                        callBack.getDataSuccess(courseInfoList);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callBack.getDataError(info.toString());
                    }
                }
        );
    }

}
