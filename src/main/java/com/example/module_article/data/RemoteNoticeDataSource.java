/*
 * Fetches one page of notices, ten rows at a time, with an async POST and reports through a
 * NoticeCallBack. It routes on Type in the same three ways as the article source: 401 goes to
 * onNoticeFailure with "401", and 1 parses Data.List into NoticeInfo objects. Other values and
 * transport failures go to onNoticeError, and only paging parameters are sent.
 */
package com.example.module_article.data;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module_article.bean.NoticeInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteNoticeDataSource implements NoticeDataSource {
    //获取通知列表
    @Override
    public void getNoticeList(int page, NoticeCallBack callBack) {
        String url = "https://www.training.example/api/apptraining/GetNoticeInfoList?";
        Map<String, String> stringMap = new HashMap<>();
        // page is turned into text with page+"", so page 1 is sent as "1"; the value is not
        // range-checked here.
        stringMap.put("Page", page+"");
        stringMap.put("Rows", "10");
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map).addParams(stringMap).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        String Type = jsonObject.optString("Type");
                        if ("401".equals(Type)) {
                            callBack.onNoticeFailure("401");
                        } else if ("1".equals(Type)) {
                            // getJSONObject and getJSONArray throw when Data or List is missing,
                            // so no success callback is made in that case.
                            JSONObject DataObject = jsonObject.getJSONObject("Data");
                            JSONArray jsonArray = DataObject.getJSONArray("List");
                            // The array is turned back into a string so JsonUitl can map it onto
                            // NoticeInfo.
                            List<NoticeInfo> noticeInfoList = JsonUitl.stringToList(jsonArray.toString(), NoticeInfo.class);
                            callBack.onGetNoticeSuccess(noticeInfoList);
                        } else {
                            callBack.onNoticeError();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callBack.onNoticeError();
                    }
                });
    }
}
