/*
 * Fetches exam and survey lists from the training server with asynchronous POSTs through
 * OkHttpUtil. Each request carries the current user's sign in an ASPXAUTH header. Both methods
 * read the JSON reply the same way: a Type of 1 means success, and Data.List is turned into beans
 * and handed to the callback. Any other Type becomes a failure that carries the server's Message.
 * The two methods differ in how they read Type and in how a transport failure is reported, and no
 * state is kept between calls.
 */
package com.example.module.exam.data;

import android.text.TextUtils;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.exam.bean.ExamInfoBean;
import com.example.module.exam.bean.SurveyInfoBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteExamDataSource implements ExamDataSource {

    @Override
    public void getExamList(int page, int rows, String type, String examType, String keyWord, final LoadExamCallback callback) {
        final String url = "https://www.training-host.example/api/apptraining/GetExamList?";

        Map<String, String> headsMap = new HashMap<>();
        // Prefixing with an empty string turns a null sign into the text "null" rather than
        // failing here.
        headsMap.put("ASPXAUTH", "" + User.getInstance().getSign());

        Map<String, String> paramMap = new HashMap<>();
        // TypeId is always sent, even when empty, unlike the two optional filters below.
        paramMap.put("TypeId", type);
        paramMap.put("page", "" + page);
        paramMap.put("pageCount", "" + 10);
        // ExamType and Keyword are left out entirely when null or empty, so the server sees no
        // filter rather than a blank one.
        if (!TextUtils.isEmpty(examType)) {
            paramMap.put("ExamType", examType);
        }
        if (!TextUtils.isEmpty(keyWord)) {
            paramMap.put("Keyword", keyWord);
        }

        final OkHttpUtil okHttpUtil = OkHttpUtil.Builder().build(this);
        HttpInfo httpInfo = HttpInfo.Builder()
                .setUrl(url)
                .addHeads(headsMap)
                .addParams(paramMap)
                .build();

        // The request runs asynchronously: this method returns at once, and the callback methods
        // fire later.
        okHttpUtil.doPostAsync(httpInfo, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                String type = jsonObject.optString("Type");
                // Type is compared as text, so only the string "1" counts as success. Every other
                // value goes to onExamLoadedFail with that text as the error code.
                if (type.equals("1")) {
                    // getJSONObject and getJSONArray throw if Data or List is absent, and then
                    // neither callback method is called from this code.
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                    List<ExamInfoBean> list = JsonUitl.stringToList(jsonArray.toString(), ExamInfoBean.class);
                    callback.onExamLoaded(list);
                } else {
                    callback.onExamLoadedFail(type, jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Transport failures carry no code or message; the callback only learns that no
                // data is available.
                callback.onDataNotAvailable();
            }
        });

    }

    @Override
    public void getSurveyList(int page, int rows, final LoadSurveyCallback callback) {
        final String url = "https://www.training-host.example/api/apptraining/GetSurveyList?";

        Map<String, String> headsMap = new HashMap<>();
        headsMap.put("ASPXAUTH", "" + User.getInstance().getSign());

        Map<String, String> paramMap = new HashMap<>();
        // Here the page number and row count are sent as given, under Page and Rows.
        paramMap.put("Page", "" + page);
        paramMap.put("Rows", "" + rows);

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
                // optInt gives 0 when Type is missing or not a number, so such a reply is reported
                // as a failure with code 0.
                int type = jsonObject.optInt("Type");
                if(type == 1) {
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                    List<SurveyInfoBean> list = JsonUitl.stringToList(jsonArray.toString(), SurveyInfoBean.class);
                    callback.onSurveyLoaded(list);
                }else {
                    callback.onSurveyLoadedFail(type, jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Network failures reuse the failure callback with code -1 and a fixed
                // check-network message. The code is the only way to tell them apart from a server
                // refusal.
                callback.onSurveyLoadedFail(-1,"请检查网络");
            }
        });
    }
}
