/*
 * Implements the audio course source with one asynchronous POST that sends the page, the row
 * count, two fixed filter values and an ASPXAUTH header built from the current user's sign. The
 * reply's Type field chooses the path. When Type is 1, Data.CourseCategoryResult is parsed into
 * ChannelBean objects and passed to the success callback. Any other Type is forwarded with its
 * Message as an error. Transport failures go to the same error method with code -1.
 */
package com.example.module.courses.data.source;

import com.example.module.common.bean.ChannelBean;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetAudioCourseInfoListSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAudioCourseInfoListDataSource implements GetAudioCourseInfoListSource {


    @Override
    public void getAudioCourseInfoList(String keyword, int page, int rows,GetAudioCourseInfoListCallBack callBack) {
        String url = "https://www.courses.example/api/appcourseinfo/GetEBookAudioCourseChannelList";
        Map<String, String> params = new HashMap<>();
        // The numbers are sent as decimal strings, so page 2 and rows 10 go out as "2" and "10".
        params.put("Page", "" + page);
        params.put("Rows", "" + rows);
        params.put("ParentCode", "dzsyp");
        params.put("IsAppHome","true");
        Map<String, String> heads = new HashMap<>();
        // Joining with an empty string turns a null sign into the text "null" instead of throwing.
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());

        OkHttpUtil.getDefault(this).doPostAsync(
                HttpInfo.Builder().setUrl(url)
                        .addHeads(heads)
                        .addParams(params)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        // optInt yields 0 when Type is missing or not numeric, so such a reply
                        // takes the error branch with code 0.
                        int Type = jsonObject.optInt("Type");
                        String Message = jsonObject.optString("Message");
                        if (Type != 1) {
                            callBack.getAudioDataError(Type,Message);
                        }else {
                            // getJSONObject and getJSONArray throw JSONException when Data or
                            // CourseCategoryResult is absent, and the exception then leaves
                            // onSuccess without calling either callback method.
                            JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("CourseCategoryResult");
                            List<ChannelBean> channelBeanList = JsonUitl.stringToList(jsonArray.toString(),ChannelBean.class);
                            callBack.getAudioDataSuccess(channelBeanList);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callBack.getAudioDataError(-1,"请检查网络");
                    }
                }
        );
    }

}
