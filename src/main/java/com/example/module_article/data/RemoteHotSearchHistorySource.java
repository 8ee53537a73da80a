/*
 * Loads the hot search history entries with an async POST that sends only the sign header and no
 * form parameters. The Type field routes the reply: 401 asks the caller to log in again through
 * reLogin, and 1 parses Data.ListData into HotSearchHistory objects. Any other Type ends in
 * onGetHotSearchHistoryError, as a transport failure does.
 */
package com.example.module_article.data;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module_article.bean.HotSearchHistory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteHotSearchHistorySource implements HotSearchHistorySource {
    @Override
    public void getHotSearchHistory(HotSearchHistoryCallback callback) {
        String url = "https://www.training.example/api/appguid/GetHotSearchHistory?";
        Map<String, String> heads = new HashMap<>();
        // The sign is concatenated onto "", so it is always sent as text, even when it is null.
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(heads).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject obj = new JSONObject(info.getRetDetail());
                        String type = obj.optString("Type");
                        if ("401".equals(type)) {
                            callback.reLogin();
                        } else if ("1".equals(type)) {
                            // This list is read from ListData, not from List as in the article and
                            // notice sources.
                            JSONObject object = obj.optJSONObject("Data");
                            JSONArray array = object.optJSONArray("ListData");
                            // The array is turned back into JSON text and mapped by JsonUitl onto
                            // HotSearchHistory.
                            List<HotSearchHistory> histories = JsonUitl.stringToList(array.toString(), HotSearchHistory.class);
                            callback.onGetHotSearchHistorySuccess(histories);
                        } else {
                            callback.onGetHotSearchHistoryError();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onGetHotSearchHistoryError();
                    }
                });

    }
}
