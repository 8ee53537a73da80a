/*
 * Takes an ID card number typed by the user, posts it to the account-existence endpoint and, when
 * the server reports the account exists, moves the recovery flow on. For a found account, the
 * returned mobile number and the typed account are written to static fields of UrlConfigs. The
 * host's next-button listener is then called and a "number_update" broadcast is sent, so the
 * verification code screen can read those fields. When no account exists, the server's message is
 * shown instead.
 */
package com.example.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.main.R;
import com.example.module.main.UrlConfigs;
import com.example.module_video.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmAccountFragment extends Fragment {

    private View view;
    private Button next_oneBtn;
    private TextView ID_number;

    /**
     * Host-supplied callback invoked once an account is confirmed. It must be set through
     * setOnNextButtonClickListener before a successful response arrives, because it is called
     * without a null check.
     */
    private onNextButtonClickListener onNextButtonClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused, so a repeated onCreateView returns the
        // same layout. initViews still runs each time and rebinds the widgets and the click
        // listener.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_confirmaccount, container, false);

        }

        initViews();
        return view;
    }


    public void initViews() {

        next_oneBtn = view.findViewById(R.id.next_oneBtn);
        ID_number = view.findViewById(R.id.ID_number);


        next_oneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkRegister();
            }
        });

    }

    /**
     * 比较字符串是否相等，与equals不同之处在于，可以接受null的比较。
     * 即两个为null的字符串忽略大小写相等性验证为true.
     * 半均等条件：一个为null，另一个不为空，验证为false。
     */
    public static boolean ignoreCaseEquals(String searchStr, String dataStr) {
        // A non-null searchStr with a null dataStr falls through to equalsIgnoreCase, which
        // returns false for a null argument. For example, ("abc", "ABC") gives true.
        if (searchStr == null) {
            return dataStr == null;
        }

        return searchStr.equalsIgnoreCase(dataStr);
    }

    public void checkRegister() {
        // Surrounding spaces are trimmed, so input made only of spaces becomes empty and stops at
        // the prompt toast below without any request.
        String idCard = ID_number.getText().toString().trim();


        if (TextUtils.isEmpty(idCard)) {

            ToastUtil.showToast("请输入身份证号");
            return;

        }

        checkAccountExit(idCard);
    }


    public void checkAccountExit(String Account) {
        String url = "https://www.training.example/api/apptraining/CheckAccountExit?";
        Map<String, String> headsMap = new HashMap<>();
        // Prepending "" turns the sign into text, so a null sign is sent as the string "null".
        headsMap.put("ASPXAUTH", "" + User.getInstance().getSign());

        final Map<String, String> map = new HashMap<>();
        map.put("Account", Account);


        OkHttpUtil.Builder().build(this)
                .doPostAsync(
                        HttpInfo.Builder().setUrl(url)
                                .addHeads(headsMap)
                                .addParams(map)
                                .build(), new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                final HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                                // Type 401 shows the log-out dialog and type 1 is success. Any
                                // other type only shows the server message when one is present.
                                if (401 == result.getType()) {

                                    DialogShowUtils.showLoginOutDialog(getActivity());

                                } else {

                                    if (result.getType() == 1) {//成功
                                        //获取到Message


                                        String message = result.getMessage();

                                        // The body is parsed a second time as raw JSON to read the
                                        // Data object's fields by key. getJSONObject throws if
                                        // Data is absent, and that exception leaves onSuccess,
                                        // which declares throws Exception.
                                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                        JSONObject data = jsonObject.getJSONObject("Data");
                                        String ExitFalg = data.optString("ExitFalg");
                                        // optString yields an empty string for a missing key, so
                                        // only the exact text "false" counts as no account. An
                                        // absent ExitFalg therefore takes the found-account
                                        // branch.
                                        if ("false".equals(ExitFalg)) {
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                        } else {

                                            String PhoneNum = data.optString("Mobile");
                                            Log.e("abc", PhoneNum);
                                            // These static fields hand the data to the next step:
                                            // VerificationCodeFragment reads phoneNumber and
                                            // account in its setup and when it receives the
                                            // broadcast below.
                                            UrlConfigs.phoneNumber = PhoneNum.toString();
                                            UrlConfigs.account = Account;
                                            Log.e("abc", Account);
                                            Log.i("abcd", "第一个页面设置过的手机号为" + UrlConfigs.phoneNumber);


                                            // The listener is called first, so the host can switch
                                            // pages, and the broadcast then lets the code screen
                                            // refresh its phone label.
                                            onNextButtonClickListener.nextButtonClick();
                                            Intent intent = new Intent("number_update");
                                            getActivity().sendBroadcast(intent);

                                        }


                                    } else//失败
                                        if (result.getMessage() != null) {

                                            String message = result.getMessage();
                                            Log.e("abc", message);
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();


                                        }
                                }

                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // Transport failures are only logged; the user gets no toast.
                                LogUtils.e("checkAccountExit", info.getRetDetail());
                            }
                        });
    }


    public void setOnNextButtonClickListener(onNextButtonClickListener onNextButtonClickListener) {
        this.onNextButtonClickListener = onNextButtonClickListener;
    }


    /**
     * Implemented by the host to advance to the next recovery step.
     */
    public interface onNextButtonClickListener {
        void nextButtonClick();
    }


}
