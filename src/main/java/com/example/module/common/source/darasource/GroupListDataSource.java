/*
 * Posts the parent id to the group list endpoint asynchronously and reports back through
 * GetGroudList. A response with Type 1 has its Data.GroupInfoList array turned into GroupInfo
 * objects and passed to getGroupListSuccess. Any other Type, or a transport failure, calls
 * getGroupListError. Unlike the tree request, this one sends no ASPXAUTH header.
 */
package com.example.module.common.source.darasource;

import com.example.module.common.bean.GroupInfo;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.source.GroupListSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 获取单位列表
 */
public class GroupListDataSource implements GroupListSource {
    @Override
    public void getGroupList(String ParentId, final GetGroudList groupBack) {

        String url = "https://www.training-portal.example/api/apptraining/GetGroupList";
        Map<String, String> params = new HashMap<>();
        params.put("ParentId",ParentId);
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder()
                .setUrl(url)
                .addParams(params)
                .build(), new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws if Type is missing or not numeric, so reaching either callback
                // here depends on the body being JSON that has this key.
                if (jsonObject.getInt("Type") ==1) {
                    JSONObject  dataObj = jsonObject.getJSONObject("Data");
                    JSONArray jsonArray = dataObj.getJSONArray("GroupInfoList");
                    // The array is serialised back to a string because JsonUitl.stringToList takes
                    // JSON text rather than a JSONArray.
                    List<GroupInfo> list = JsonUitl.stringToList(jsonArray.toString(),GroupInfo.class);
                    groupBack.getGroupListSuccess(list);
                } else {
                    groupBack.getGroupListError();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                groupBack.getGroupListError();
            }
        });
    }
}
