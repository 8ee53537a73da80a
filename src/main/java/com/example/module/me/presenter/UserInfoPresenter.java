/*
 * Fetches the signed-in user's profile and logs out, each as an asynchronous POST whose result
 * goes to the UserInfoInterface passed to the constructor. getUserInfoRequest sends the sign from
 * the User singleton, turns the response's Data object into a UserInfoBean and hands it over,
 * passing null when the request fails. loginOut takes the sign and device Mac as arguments
 * instead, and reports completion the same way on success and on failure.
 */
package com.example.module.me.presenter;

import android.content.Context;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.me.bean.UserInfoBean;
import com.example.module.me.contract.UserInfoInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoPresenter {
    private UserInfoInterface callBack;
    /**
     * Used only to show the 401 dialog in getUserInfoRequest.
     */
    private Context context;

    public UserInfoPresenter(UserInfoInterface callBackResult, Context context) {
        callBack = callBackResult;
        this.context = context;
    }


    public void getUserInfoRequest() {

        String url = "https://www.training.example/api/apptraining/GetUserInfo";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");
        HttpInfo info = HttpInfo.Builder()
                .setUrl(url)
                .addHeads(headMap)
                .build();

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(info, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException, Exception {
                        String result = httpInfo.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        String type = jsonObject.optString("Type");
                        UserInfoBean userInfoBean = null;
                        // Type is compared as a string here; on "401" the dialog is shown and the
                        // listener is not called for this request.
                        if ("401".equals(type)) {
                            AlertDialogUtils.show401Dialog(null, context, true);
                            return;
                        }

                        // Any other Type, not just success, reaches this line; getJSONObject
                        // throws if Data is missing or is not an object.
                        JSONObject data = jsonObject.getJSONObject("Data");
                        userInfoBean = JsonUitl.stringToObject(data.toString(), UserInfoBean.class);
                        callBack.responseUserInfo(userInfoBean);
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        // null signals failure, so responseUserInfo must accept a null bean.
                        callBack.responseUserInfo(null);
                    }

                });
    }

    public void loginOut(String mac, String sign) {

        String url = "https://www.training.example/api/LoginOut?";

        Map<String, String> params = new HashMap<>();
        params.put("Mac", mac);

        Map<String, String> headMap = new HashMap<>();
        // This uses the sign argument rather than User.getInstance(), so the caller chooses which
        // sign is sent.
        headMap.put("ASPXAUTH", sign);
        HttpInfo info = HttpInfo.Builder()
                //请求头
                .addHeads(headMap)
                //请求参数
                .addParams(params)
                .setUrl(url)
                .setRequestType(1)
                .build();

        OkHttpUtil.getDefault(this)
                .doPostAsync(info, new Callback() {
                    // Both outcomes call responseLoginOut with no arguments, so the listener
                    // cannot tell a failed logout from a successful one.
                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {

                        callBack.responseLoginOut();
                    }

                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException {

                        callBack.responseLoginOut();
                    }
                });

    }
}
