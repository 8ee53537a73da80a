/*
 * Fetches the logged-in user's profile with a POST carrying the session sign as the ASPXAUTH
 * header, and reports the result through a MainCommonCallBack.UserInfoInterface. A reply with Type
 * 1 has its Data object parsed into UserInfo for onGetUserInfoSuc. Any other Type goes to
 * onGetUserInfoFail with the Message, and a transport failure goes to onGetUserInfoError.
 */
package com.example.module.main.presenter;

import android.content.Context;

import com.example.module.common.bean.User;
import com.example.module.common.bean.UserInfo;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoPresenter {

    private MainCommonCallBack.UserInfoInterface callBack;
    private Context context;

    public UserInfoPresenter(MainCommonCallBack.UserInfoInterface callBack, Context context){
        this.callBack = callBack;
        this.context = context;
    }


    public void GetUserInfo(){
        String url = "https://www.training-portal.example/api/apptraining/GetUserInfo";

        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());

        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(heads).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                // A missing Type reads as 0 and is therefore reported through onGetUserInfoFail
                // with type 0.
                int type = jsonObject.optInt("Type");
                if(1 == type){
                        // getJSONObject throws if Data is absent or not an object. Data is turned
                        // back into text because JsonUitl parses from a string.
                        JSONObject object = jsonObject.getJSONObject("Data");
                        UserInfo userInfoBean = JsonUitl.stringToObject(object.toString(), UserInfo.class);
                        callBack.onGetUserInfoSuc(userInfoBean);
                } else {
                    callBack.onGetUserInfoFail(type, jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The error text handed to the caller is HttpInfo's toString.
                callBack.onGetUserInfoError(info.toString());
            }
        });
    }

}
