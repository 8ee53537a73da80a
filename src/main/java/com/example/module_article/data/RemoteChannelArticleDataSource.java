/*
 * Fetches the article channel list with one async POST and hands the result to a
 * ChannelArticleCallBack. Unlike the article source, there is no separate 401 branch: every Type
 * other than 1 goes to onGetChannelFailure together with the server's Message. A transport failure
 * goes to onGetChannelError without any details.
 */
package com.example.module_article.data;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module_article.bean.ArticleChannelBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteChannelArticleDataSource implements ChannelArticleDataSource {
    //获取文章频道列表
    @Override
    public void getGetChannelList(ChannelArticleCallBack callBack) {
        String url = "https://www.training.example/api/apptraining/GetArticleChannelInfoList?";
        Map<String, String> stringMap = new HashMap<>();
        // ParentId is always sent, with an empty value.
        stringMap.put("ParentId", "");
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map).addParams(stringMap).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        String Type = jsonObject.optString("Type");
                        if ("1".equals(Type)) {
                            // Data and List must both be present, because getJSONObject and
                            // getJSONArray throw otherwise and no callback is made from this
                            // branch.
                            JSONObject DataObject = jsonObject.getJSONObject("Data");
                            JSONArray jsonArray = DataObject.getJSONArray("List");
                            List<ArticleChannelBean> articleChannelBeans = JsonUitl.stringToList(jsonArray.toString(), ArticleChannelBean.class);
                            callBack.onGetChannelSuccess(articleChannelBeans);
                        }else {
                            // optString returns an empty string when Message or Type is missing,
                            // so this callback never receives null; a 401 Type also lands here and
                            // is passed on as "401".
                            callBack.onGetChannelFailure(Type, jsonObject.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callBack.onGetChannelError();
                    }
                });
    }
}
