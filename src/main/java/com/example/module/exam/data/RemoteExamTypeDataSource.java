/*
 * Loads the exam categories under one parent ID from the training server with a single
 * asynchronous POST. Only a reply whose Type is "1" is parsed, and its Data.List becomes
 * ExamTypeBean objects for onExamSuccess. Other Types go to onExamFailure with their code and
 * message, and transport failures go to onExamError. Unlike the list sources, this request sends
 * no ASPXAUTH header.
 */
package com.example.module.exam.data;

import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.exam.bean.ExamTypeBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考试类型
 */

public class RemoteExamTypeDataSource implements ExamTypeDataSource {

    public RemoteExamTypeDataSource() {

    }

    @Override
    public void getExamTypeList(String parentID, final ExamTypeCallback callback) {

        /**获取考试类型*/
        String url = "https://www.training-host.example/api/apptraining/GetExamType?";

        Map<String, String> map = new HashMap<>();
        // The parent ID is passed on unchanged under the ParentId key.
        map.put("ParentId", parentID);

         /* Post异步方式 */
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addParams(map).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException, Exception {
                        String result = httpInfo.getRetDetail();
                        JSONObject obj = new JSONObject(result);
                        String type = obj.optString("Type");
                        // Calling equals on the literal means a reply with no Type is also treated
                        // as a failure rather than throwing.
                        if (!"1".equals(type)) {
                            //401 需要重新登录；其他类型也是失败，没有 Data
                            callback.onExamFailure(type, obj.optString("Message"));
                            // Returning here keeps the Data parsing below from running on a
                            // failure reply.
                            return;
                        }
                        JSONObject data = obj.optJSONObject("Data");
                        JSONArray array = data.optJSONArray("List");
                        // The array is turned back into JSON text because JsonUitl.stringToList
                        // takes a string and a bean class.
                        List<ExamTypeBean> lists = JsonUitl.stringToList(array.toString(), ExamTypeBean.class);
                        callback.onExamSuccess(lists);
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        // Network failures reach the caller with neither a code nor a message.
                        callback.onExamError();
                    }
                });
    }
}
