/*
 * Middle step of account recovery: shows the mobile number found for the account, asks the server
 * to text a verification code to it and then checks the code the user types. It reads
 * UrlConfigs.phoneNumber and UrlConfigs.account during setup, on resume and when a "number_update"
 * broadcast arrives from the account screen. Requesting the code shows the swipe layout's spinner,
 * and a successful reply starts a 60-second countdown on the send button. An accepted code is
 * stored in UrlConfigs with the account. A "Name_update" broadcast then refreshes the password
 * screen, and the host's listener advances the flow.
 */
package com.example.module.main.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.CountDownTimerUtilspass;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.main.R;
import com.example.module.main.UrlConfigs;
import com.example.module_video.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * TargetApi M is needed because View.OnScrollChangeListener, implemented below with an empty body,
 * was added in API 23.
 */
@TargetApi(Build.VERSION_CODES.M)
public class VerificationCodeFragment extends Fragment implements View.OnScrollChangeListener  {

    private View view;
    private TextView numphon;
    private Button next_oneBtn;
    private EditText Code;
    private TextView Codebt;
    /**
     * Account used when requesting an SMS. It is copied from UrlConfigs.account in initViews and
     * again on each "number_update" broadcast.
     */
    private String account;

    /**
     * Used only as a busy spinner: pull-to-refresh is disabled, and refreshing is toggled by the
     * SMS request.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Host callback invoked after the code is accepted; it must be set before that happens, since
     * it is called without a null check.
     */
    private onNextButtonClickListener onNextButtonClickListener;
    private ImageView noDataIv;
    private TextView tv_score;
    private TextView tv_stu;
    RecyclerView rankRv;

    /**
     * Registered for "number_update" only. It refreshes the phone label and the cached account
     * from the static fields that the account screen writes before it broadcasts.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() { // BroadcastReceiver是广播接收者基类，我们定义的接收者应该继承这个类
        public void onReceive(Context context, Intent intent) { // 接收的位置在onReceive中
            String action = intent.getAction(); // 从intent中获取actionString

            if (action.equalsIgnoreCase("number_update")) { // 若intentActionString和我们定义的一致

                numphon.setText("手机号码："+UrlConfigs.phoneNumber);
                account = UrlConfigs.account;



            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so repeated onCreateView calls reuse it while initViews
        // rebinds everything.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_verificationcode, container, false);
        }


        initViews();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("number_update");// 内容为注册监听器那边设置的内容

        // The receiver is registered on the host activity after initViews, so numphon is already
        // bound when a broadcast is handled. It is removed in onDestroy.
        getActivity().registerReceiver(receiver, intentFilter); // 注册广播接收者

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDatas();
    }

    @Override
    public void onStart() {
        super.onStart();




    }


    public void initViews() {
        swipeRefreshLayout = view.findViewById(R.id.message_swipeRefreshLayout);
        // Refreshing is cleared and pulling disabled, so the spinner appears only while
        // getMySendMsg runs.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        next_oneBtn = view.findViewById(R.id.next_oneBtn);
        Codebt = view.findViewById(R.id.Codebt);
        numphon = view.findViewById(R.id.numphon);
        Code = view.findViewById(R.id.Code);
        // Fills the label and account from the static fields now, so values already written by the
        // account screen appear even without a broadcast.
        numphon.setText("手机号码："+UrlConfigs.phoneNumber);
        account=UrlConfigs.account;
        Codebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the cached field, which follows UrlConfigs.account only as of the last
                // setup or broadcast.
                getMySendMsg(account);
            }
        });


        next_oneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifybt();
            }
        });

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(receiver); // 取消广播接收者
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the phone number each time the fragment resumes, picking up changes made while
        // it was off screen.
        numphon.setText("手机号码："+ UrlConfigs.phoneNumber);
        Log.e("abc",UrlConfigs.phoneNumber);
        Log.e("abc",UrlConfigs.account);
    }

    public void loadDatas() {


    }


    private void modifybt() {

        // The code is not trimmed, so only a fully empty field is refused; spaces are sent as
        // typed.
        String code = Code.getText().toString();



        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;

        }
        // Reads the account straight from UrlConfigs rather than from the cached field.
        checkValidateCode(UrlConfigs.account,code);
    }



    public void getMySendMsg(String Account) {
        // The spinner turns on before the request, and both callbacks turn it off 500 ms later.
        swipeRefreshLayout.setRefreshing(true);
        String url = "https://www.training.example/api/apptraining/SendMsg?";
        Map<String, String> headsMap = new HashMap<>();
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
                            public void onSuccess(HttpInfo info) throws IOException, Exception {

                                // new Handler() binds to the looper of the thread running this
                                // callback. The 500 ms delay keeps the spinner visible briefly
                                // even for a fast reply.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        swipeRefreshLayout.setEnabled(false);

                                    }


                                }, 500);
                                final HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                                if (401 == result.getType()) {

                                    DialogShowUtils.showLoginOutDialog(getActivity());

                                } else {

                                    if (result.getType() == 1) {//成功

                                        ToastUtil.showToast("短信已发送");
                                        // The countdown receives the send button, a total of 60000
                                        // ms and a tick of 1000 ms, giving 60 one-second ticks. It
                                        // starts only after a successful send.
                                        CountDownTimerUtilspass downTimerUtils = new CountDownTimerUtilspass(Codebt, 60000, 1000);
                                        downTimerUtils.start();



                                    } else//失败
                                        if (result.getMessage() != null) {

                                            ToastUtil.showToast(result.getMessage());

                                        }
                                }


                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // The failure path only hides the spinner and logs; it starts no
                                // countdown.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        swipeRefreshLayout.setEnabled(false);

                                    }
                                }, 500);

                                LogUtils.e("getMySendMsg", info.getRetDetail());
                            }
                        });
    }



    public void checkValidateCode(String Account,String SmgCode ) {
        String url = "https://www.training.example/api/apptraining/CheckValidateCode?";
        Map<String, String> headsMap = new HashMap<>();
        headsMap.put("ASPXAUTH", "" + User.getInstance().getSign());

        final Map<String, String> map = new HashMap<>();
        // Uses the same Ac and SmgCode keys that ResetPasswordFragment later sends with the new
        // password.
        map.put("Ac", Account);
        map.put("SmgCode", SmgCode);

        OkHttpUtil.Builder().build(this)
                .doPostAsync(
                        HttpInfo.Builder().setUrl(url)
                                .addHeads(headsMap)
                                .addParams(map)
                                .build(), new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                final HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                                if (401 == result.getType()) {

                                    DialogShowUtils.showLoginOutDialog(getActivity());

                                } else {

                                    if (result.getType() == 1) {//成功
                                        // The broadcast goes out before the static fields are
                                        // assigned. When called from modifybt, though, Account
                                        // already equals UrlConfigs.account, and SmgCode is saved
                                        // for the password request.
                                        Intent intent = new Intent("Name_update");
                                        getActivity().sendBroadcast(intent);
                                        UrlConfigs.account=Account;
                                        UrlConfigs.SmgCode=SmgCode;
                                        // Advances the host to the password step; this fails if
                                        // the listener was never set.
                                        onNextButtonClickListener.nextButtonClick();

                                    } else//失败
                                        if (result.getMessage() != null) {

                                            String message = result.getMessage();
                                            ToastUtil.showToast(message);


                                        }
                                }

                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {

                                // Failures of the code check are only logged, and the user sees
                                // nothing.
                                LogUtils.e("getMySendMsg", info.getRetDetail());
                            }
                        });
    }





    /**
     * Size 0 hides the RecyclerView and shows the empty-state image; any other size shows the list
     * and hides the image.
     */
    public void setEmptyNoData(RecyclerView recycleView, ImageView noDataIv, int size) {
        if (size == 0) {
            recycleView.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        } else {
            recycleView.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    public void setOnNextButtonClickListener(onNextButtonClickListener onNextButtonClickListener) {
        this.onNextButtonClickListener = onNextButtonClickListener;
    }


    /**
     * Implemented by the host to move from code entry to the password step.
     */
    public interface onNextButtonClickListener {
        void nextButtonClick();
    }


}
