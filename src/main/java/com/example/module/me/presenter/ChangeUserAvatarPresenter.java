/*
 * Sends two avatar requests and reports each outcome through the ChangeAvatarCallback given to the
 * constructor. uploadUserPhoto sends a file under the form field fileToUpload with a fileType
 * parameter, and passes the response's Data string to the success callback. setUserPhoto posts a
 * photo address and, on success, passes back the address it sent. Both attach the User singleton's
 * sign as the ASPXAUTH header and run asynchronously, so results arrive later through the
 * callback.
 */
package com.example.module.me.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.callback.ProgressCallback;
import com.example.module.me.contract.ChangeAvatarCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserAvatarPresenter {
    /**
     * Receives every result of both requests; it is set once, in the constructor.
     */
    private ChangeAvatarCallback callBack;
    private Context context;

    public ChangeUserAvatarPresenter(ChangeAvatarCallback callBackResult, Context context) {
        callBack = callBackResult;
        this.context = context;
    }

    /**
     * 上传用户头像, 获得更新头像时，需要的图片地址
     *
     * @param file
     * @param fileType 文件类型
     */
    public void uploadUserPhoto(final File file, String fileType) {
        String requestUrl = "https://www.training.example/api/appmfile/ToLead";

        Map<String, String> params = new HashMap<>();
        params.put("fileType", fileType);

        // getSign() is passed as it is here, while setUserPhoto appends an empty string, which
        // turns a null sign into the text "null".
        HttpInfo info = HttpInfo.Builder()
                .addParams(params)
                .setUrl(requestUrl)
                .addHead("ASPXAUTH", User.getInstance().getSign())
                .addUploadFile("fileToUpload", file.getAbsolutePath(), new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWrited, long contentLength, boolean done) {
                    }

                    @Override
                    public void onResponseSync(String filePath, final HttpInfo info) {
                        // 结果在请求线程，回到主线程再回调（回调会弹提示、对话框）
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                        Log.e("uploadUserPhoto", info.getRetDetail());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(info.getRetDetail());
                            // getInt throws when Type is missing or not numeric, which lands in
                            // the catch and reports code 0; Type 1 reports success, and any other
                            // value is passed on with the server Message.
                            int type = jsonObject.getInt("Type");
                            if (type == 1) {
                                // optString yields an empty string when Data is absent, so a
                                // success can carry "".
                                callBack.onUploadUserPhotoSuc(jsonObject.optString("Data"));
                            } else {
                                callBack.onUploadUserPhotoFail(type, jsonObject.optString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 无网络或回复不是 JSON：同样按上传失败回调
                            callBack.onUploadUserPhotoFail(0, "头像上传失败");
                        }
                            }
                        });
                    }
                })
                .build();
        // Returns at once; the outcome arrives only through onResponseSync above.
        OkHttpUtil.getDefault(this).doUploadFileAsync(info);
    }

    /**
     * Asks the server to use photoUrl as the avatar; on Type 1 the callback gets the same photoUrl
     * that was sent, not a value read from the response.
     */
    public void setUserPhoto(final String photoUrl) {
        String url = "https://www.training.example/api/apptraining/SetUserPhoto";

        Map<String, String> params = new HashMap<>();

        params.put("PhotoUrl", photoUrl);

        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");

        HttpInfo info = HttpInfo.Builder()
                .setUrl(url)
                .addHeads(headMap)
                .addParams(params)
                .build();

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(info, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException, Exception {
                        String result = httpInfo.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt gives 0 for a missing or non-numeric Type, so such replies take
                        // the failure branch with code 0.
                        int type = jsonObject.optInt("Type");
                        if (1 == type) {
                            callBack.onSetUserPhotoSuc(photoUrl);
                        } else {
                            callBack.onSetUserPhotoFail(type, jsonObject.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        // Transport failures go to a separate error callback that carries the
                        // HttpInfo text instead of a server code.
                        callBack.onSetUserPhotoError(httpInfo.toString());
                    }

                });
    }

}
