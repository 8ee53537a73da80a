/*
 * Posts thumbs-up create and cancel requests for the item named by MainId and Type, each sending
 * the current user's sign under the ASPXAUTH header. Both methods follow one pattern: an empty
 * Remark is left out of the form, a reply Type of 1 calls onSuccess, any other Type reaches
 * onError with its code and Message, and a transport failure reports 500 with a fixed message.
 */
package com.example.module_video.source;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module_video.listener.ThumbsUpInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; each call builds its own parameters and request.
 */
public class ThumbsUpSource implements ThumbsUpInterface {

    @Override
    public void getThumbsUpCreat(String MainId, String Type, String Remark, final ThumbsUpCreatBack callBack) {
        String url = "https://www.course-platform.example/api/appcourseinfo/ThumbsUpCreate";
        Map<String,String> params = new HashMap<>();
        params.put("MainId", MainId);
        params.put("Type", Type);
        // Remark.equals is called on Remark itself, so a null Remark throws NullPointerException
        // before any request. Only the empty string is left out.
        if(!Remark.equals("")){
            params.put("Remark", Remark);
        }
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH",  ""+ User.getInstance().getSign());
        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).
                addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                // The code 500 and the message are fixed here rather than read from the HttpInfo.
                callBack.onError(500,"网络超时");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                // optInt yields 0 for a missing or non-numeric Type, so such replies reach onError
                // with code 0.
                int Type = jsonObject.optInt("Type");
                if(Type ==1){
                    callBack.onSuccess();
                }else {
                    callBack.onError(Type,jsonObject.optString("Message"));
                }
            }
        });
    }

    /**
     * Matches getThumbsUpCreat field for field; only the endpoint and the callback type differ.
     */
    @Override
    public void getThumbsUpCancle(String MainId, String Type, String Remark, final ThumbsUpCancleBack callBack) {
        String url = "https://www.course-platform.example/api/appcourseinfo/ThumbsUpCancle";
        Map<String,String> params = new HashMap<>();
        params.put("MainId", MainId);
        params.put("Type", Type);
        if(!Remark.equals("")){
            params.put("Remark", Remark);
        }
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH",  ""+ User.getInstance().getSign());
        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).
                addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                // As in create, the transport failure reports the fixed 500 code and message.
                callBack.onError(500,"网络超时");

            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                if(Type ==1){
                    callBack.onSuccess();
                }else {
                    callBack.onError(Type,jsonObject.optString("Message"));
                }

            }
        });
    }
}
