/*
 * Sends an H5 course time node to the progress upload endpoint, signed the same way as
 * PlayVideoPresenter.uploadTimeNode. Unlike that method, it writes nothing locally and takes no
 * action on the reply. An offline device or a failed request therefore leaves no stored progress.
 */
package com.example.module_video.presenter;

import android.content.Context;

import com.example.module.common.Constants;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.utils.EncryptionUtils;
import com.example.module.common.utils.NetworkStatus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 提交进度
 */
public class UploadH5TimePresenter {

    /**
     * Used only to check connectivity before sending.
     */
    private Context mContext;
    public UploadH5TimePresenter( Context context ) {
        this.mContext = context ;
    }

    public void   uploadH5Time(String TimeNode , String CourseId ){
        // A TimeNode of "000000" returns at once, before any signing or network check.
        if (TimeNode.equals("000000")){
            return;
        }

        // The field order matches PlayVideoPresenter.uploadTimeNode: the private key leads the
        // signed string, the signature leads the token text, and then come appid, date-time,
        // version, user id, CourseId and TimeNode.
        String sign =   EncryptionUtils.encodeHmacSHA1(Constants.SignInfo.privateKey + "&"
                + Constants.SignInfo.appid + "&"
                + EncryptionUtils.getSystemDateTime()+"&"
                + Constants.SignInfo.version + "&"
                + User.getInstance().getUserId() + "&"
                + CourseId + "&"
                + TimeNode );

        String str = sign + "&"
                + Constants.SignInfo.appid + "&"
                + EncryptionUtils.getSystemDateTime() + "&"
                + Constants.SignInfo.version + "&"
                + User.getInstance().getUserId() + "&"
                + CourseId + "&"
                + TimeNode ;

        String token  =  EncryptionUtils.str2HexStr( str  );

        // No request is sent when getNetWorkStatus returns zero or less, and nothing is queued for
        // later.
        if (NetworkStatus.getNetWorkStatus(    mContext) > 0 ){

            String url = "https://www.course-platform.example/api/mobile/UploadTimeNode" ;
            Map<String, String> params = new HashMap<>();
            params.put("TimeNode", TimeNode);
            params.put("CourseId", CourseId);
            params.put("jytoken", token);

            Map<String, String> map_header = new HashMap<>();
            map_header.put("ASPXAUTH",""+ User.getInstance().getSign() );

            OkHttpUtil.getDefault(this)
                    .doPostAsync(
                            HttpInfo.Builder()
                                    .setUrl( url )
                                    .addParams( params )
                                    .addHeads( map_header )
                                    .setRequestType( 1 )
                                    .build()
                            , new Callback() {
                                // Both callbacks are empty, so every reply, including a "401", is
                                // ignored.
                                @Override
                                public void onFailure(HttpInfo info) throws IOException {

                                }

                                @Override
                                public void onSuccess(HttpInfo info) throws IOException, JSONException {


                                }
                            }
                    );
        }

    }
}
