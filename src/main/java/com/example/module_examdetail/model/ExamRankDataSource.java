/*
 * Fetches one page of an exam's ranking. The exam id, page number and a fixed page size go out
 * with the user's sign in an auth header, and the reply is unwrapped from the usual Type, Message
 * and Data envelope. On Type 1, the ExamRank array is mapped onto a list of ExamRankListBean and
 * passed to the callback together with the user's own rank from MyRank. Other types go to the
 * failure callback, and transport failures go to the error callback with the raw detail.
 */
package com.example.module_examdetail.model;

import android.util.Log;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module_examdetail.bean.ExamRankListBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamRankDataSource implements ExamRankSource {

    @Override
    public void requestExamRank(String ExamID, int page, final ExamRankCallback callback) {
        String url = "https://www.cadre-learning.example/api/apptraining/GetExamRank?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");
        Map<String, String> map = new HashMap<>();
        map.put("ExamId", ExamID);
        // The page number is sent as its decimal text, e.g. page 2 becomes "2".
        map.put("Page", page+"");
        // Page size is fixed at ten rows per request; callers step through the ranking by changing
        // only the page.
        map.put("Rows", "10");
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(map).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                Log.e("info", info.getRetDetail());
                String result = info.getRetDetail();
                JSONObject json = new JSONObject(result);
                int typeInt = json.getInt("Type");
                String message = json.getString("Message");
                if (1 != typeInt) {
                    callback.onGetExamRankFailure(typeInt, message);
                } else {
                    JSONObject data  = json.getJSONObject("Data");
                    // MyRank is read with getInt, so a reply without it throws before the
                    // callback; the list is built by re-serialising the JSON array and letting
                    // JsonUitl map each entry.
                    int myRank = data.getInt("MyRank");
                    JSONArray array = data.getJSONArray("ExamRank");
                    List<ExamRankListBean> rankList = JsonUitl.stringToList(array.toString(), ExamRankListBean.class);
                    callback.onGetExamRankSuccess(rankList, myRank);
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onGetExamRankError(info.getRetDetail());
                Log.e("info", info.getRetDetail());
            }
        });

    }

}
