/*
 * Submits a JSON string built by the caller as the request body, unchanged, with the user's sign
 * in an auth header. The reply's Type decides the outcome: 1 calls the data-less success callback,
 * and any other value calls the failure callback with Type and Message. A transport failure calls
 * the error callback with the raw detail.
 */
package com.example.module_examdetail.model;

import android.util.Log;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InterTestDetailDataSource implements InterTestDataSource {

    @Override
    public void submitTest(String json, final SubmitTestCallback callback) {
        String url = "https://www.cadre-learning.example/api/appplay/UploadCourseProcess?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");
        // The caller owns the JSON format; nothing here checks or alters it before sending.
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headMap).addParamJson(json).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                Log.e("info", info.getRetDetail());
                String result = info.getRetDetail();
                JSONObject resultJson = new JSONObject(result);
                // Type and Message must both be present, or getInt and getString throw before
                // either callback runs.
                int type = resultJson.getInt("Type");
                String message = resultJson.getString("Message");
                if (1 != type) {
                    callback.onSubmitTestFailure(type, message);
                } else {
                    callback.onSubmitTestSuccess();
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onSubmitTestError(info.getRetDetail());
            }
        });
    }

}
