/*
 * Fetches the exam list of one class by ID for the TrainExamDataSource interface. It sends an
 * asynchronous POST to the class exam endpoint with the user's sign in an ASPXAUTH header. A reply
 * whose Type is "1" yields ExamInfoBean objects from Data.List through onExamLoaded. Any other
 * Type reports its code and Message through onExamLoadedFail, and a transport failure calls
 * onExamLoadedError. The class holds no state, so each call stands alone.
 */
package com.example.module.exam.data;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.exam.bean.ExamInfoBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteTrainExamDataSource implements TrainExamDataSource {

    public RemoteTrainExamDataSource() {
    }

    @Override
    public void getExamList(String id, final LoadExamCallback callback) {
        final String url = "https://www.training-host.example/api/apptraining/GetClassExamList?";
        Map<String, String> headsMap = new HashMap<>();
        // A null sign becomes the text "null" through the empty-string prefix rather than failing.
        headsMap.put("ASPXAUTH", "" + User.getInstance().getSign());

        Map<String, String> paramMap = new HashMap<>();
        // Only the class ID is sent; there are no page or row parameters.
        paramMap.put("Id", id);

        final OkHttpUtil okHttpUtil = OkHttpUtil.Builder().build(this);
        HttpInfo httpInfo = HttpInfo.Builder()
                .setUrl(url)
                .addHeads(headsMap)
                .addParams(paramMap)
                .build();

        okHttpUtil.doPostAsync(httpInfo, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                String type = jsonObject.optString("Type");
                // Success is only the string "1"; any other Type text, such as "0", goes to the
                // failure branch with that text as the code.
                if (type.equals("1")) {
                    // If Data or List is missing, these calls throw before any callback method is
                    // called from this code.
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                    List<ExamInfoBean> list = JsonUitl.stringToList(jsonArray.toString(), ExamInfoBean.class);
                    callback.onExamLoaded(list);
                } else {
                    callback.onExamLoadedFail(type, jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure has no code or message to report, so only the error callback
                // is called.
                callback.onExamLoadedError();
            }
        });

    }

}
