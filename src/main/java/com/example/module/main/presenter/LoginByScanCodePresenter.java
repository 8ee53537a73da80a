/*
 * Sends two authenticated POST requests for the current user: confirming a QR-code login with a
 * scanned token, and recording a training sign-in with a location. Both put the session sign from
 * the User singleton into the ASPXAUTH header and post asynchronously through OkHttpUtil, which is
 * bound to this presenter. Both read a JSON reply in which Type 1 means success and Message is
 * shown otherwise. Results reach the user only as toasts; nothing is reported back to the caller.
 */
package com.example.module.main.presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.example.module.common.Constants;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.utils.EncryptionUtils;
import com.example.module.common.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginByScanCodePresenter {

    /**
     * Used only by LoginByScan's callback to build its toasts.
     */
    Context context;

    public LoginByScanCodePresenter(Context context){
        this.context = context;
    }

    /**
     * Signs the request from the shared sign info and the current user id, then posts the scanned
     * token. getSystemDateTime is called once on each of the next two lines, so the two strings
     * carry the same time only when both calls return the same value.
     */
    public void LoginByScan(String token){
        String url = "https://www.training-portal.example/api/appauth/LoginQRCode";
        // HMAC-SHA1 over private key, appid, current time, version and user id, joined with "&".
        String signatureNonce = EncryptionUtils.encodeHmacSHA1(Constants.SignInfo.privateKey + "&" + Constants.SignInfo.appid + "&" + EncryptionUtils.getSystemDateTime()+"&"+Constants.SignInfo.version+"&"+User.getInstance().getUserId());
        // The same fields with the HMAC in the private key's place are joined and hex-encoded into
        // the jytoken parameter.
        String urltoken = EncryptionUtils.str2HexStr(signatureNonce + "&" + Constants.SignInfo.appid+ "&" + EncryptionUtils.getSystemDateTime()+"&"+Constants.SignInfo.version+"&"+User.getInstance().getUserId());
        Map<String, String> params = new HashMap<>();
        // token is the scanned value, ac the user id and jytoken the hex string built above.
        params.put("token", token);
        params.put("ac", User.getInstance().getUserId());
        params.put("jytoken", urltoken);
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(heads).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                // getInt and getString throw if Type or Message is missing, unlike the opt calls
                // used in onMainSign.
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.getInt("Type");
                String message = jsonObject.getString("Message");
                if (type == 1){
                    Toast.makeText(context,"扫码登录成功",Toast.LENGTH_SHORT).show();
                    // reset runs before save, so the state that gets persisted is whatever reset
                    // leaves behind.
                    User.getInstance().reset();
                    User.getInstance().save();
                }else {
                    Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

    /**
     * Posts a sign-in for training pxbId. The numbers are sent in their Java string forms, so
     * longitude 116.4 is sent as "116.4" and pxbId 7 as "7".
     */
    public void onMainSign(int pxbId, String signType, double longitude, double latitude, String address){
        String url = "https://www.training-portal.example/api/apptraining/TrainingSignIn?";
        Map<String, String> params = new HashMap<>();

        params.put("TrainingId", "" + pxbId);
        params.put("SignType", signType);
        params.put("Longitude", "" + longitude);
        params.put("Latitude", "" + latitude);
        params.put("Position", address);
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(heads).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                Log.e("onSign", info.getRetDetail());
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                // optInt gives 0 when Type is missing or not numeric, which takes the failure
                // branch. The message then defaults to an empty string.
                int type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message", "");
                if (type == 1) {
                    ToastUtils.showLongToast("签到成功");
                }else{
                    ToastUtils.showShortToast(message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

}
