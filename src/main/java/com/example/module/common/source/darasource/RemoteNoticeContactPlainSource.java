/*
 * Requests the user list from the meeting endpoint, with the current user's sign in the ASPXAUTH
 * header, and hands the parsed contacts to the callback. On success the Data.rows array is mapped
 * to Contact objects and passed to loadContactList; the response's Type field is not checked. On a
 * transport failure the body is only logged and the callback is not called, so a caller waiting on
 * it receives nothing.
 */
package com.example.module.common.source.darasource;

import android.util.Log;

import com.example.module.common.bean.User;
import com.example.module.common.cn.Contact;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.source.NoticeContactDataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 获取联系人
 */
public class RemoteNoticeContactPlainSource implements NoticeContactDataSource {

    public RemoteNoticeContactPlainSource() {

    }
    @Override
    public void getContactListRequest(final LoadNoticeContactCallback callback) {

        String url = "https://www.training-portal.example/api/AppMeet/UserList";
        Map<String, String> params = new HashMap<>();
        // Only the first page of up to 1000 rows is requested, so any users beyond that count are
        // not returned.
        params.put("Page","1");
        params.put("Rows","1000");
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder()
                        .setUrl(url)
                        .addParams(params)
                        .addHead("ASPXAUTH", User.getInstance().getSign())
                        .build(), new Callback() {

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {

                        Log.e("获取联系人",info.getRetDetail());
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        JSONObject dataObj = jsonObject.getJSONObject("Data");
                        JSONArray jsonArray = dataObj.getJSONArray("rows");
                        // Serialised back to a string because JsonUitl.stringToList parses JSON
                        // text rather than a JSONArray.
                        List<Contact> contactBeans = JsonUitl.stringToList(jsonArray.toString(),Contact.class);
                        callback.loadContactList(contactBeans);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        Log.e("获取联系人",info.getRetDetail());
                    }
                });
    }
}
