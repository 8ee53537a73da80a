/*
 * Last step of password recovery: shows which account is being recovered, checks the new password
 * typed twice and posts it to the password-update endpoint. The request also carries the account
 * and SMS code held in UrlConfigs. A "Name_update" broadcast, sent once the verification code is
 * accepted, refreshes the account label from UrlConfigs.account. The receiver is registered on the
 * host activity in onCreateView and removed in onDestroy. On success the user singleton is reset,
 * the login screen is started and the host activity is finished.
 */
package com.example.module.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.Validator;
import com.example.module.main.Login.view.LoginActivity;
import com.example.module.main.R;
import com.example.module.main.UrlConfigs;
import com.example.module_video.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ResetPasswordFragment extends Fragment {

    private View view;
    private Button next_oneBtn;
    private ImageView noDataIv;
    private TextView iponeTV;

    private TextView newpassword;
    private TextView againpassword;

    /**
     * Rewrites the account label from UrlConfigs.account, read at delivery time, whenever a
     * "Name_update" broadcast arrives. The action comparison ignores case.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() { // BroadcastReceiver是广播接收者基类，我们定义的接收者应该继承这个类
        public void onReceive(Context context, Intent intent) { // 接收的位置在onReceive中
            String action = intent.getAction(); // 从intent中获取actionString

            if (action.equalsIgnoreCase("Name_update")) { // 若intentActionString和我们定义的一致

                iponeTV.setText("您正在找回的账户是："+ UrlConfigs.account);

            }
        }
    };

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so later calls reuse it while still rebinding
        // widgets and listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_resetpassword, container, false);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Name_update");// 内容为注册监听器那边设置的内容

        // The receiver is registered on the host activity rather than the fragment, and the filter
        // admits only "Name_update". It pairs with the unregisterReceiver call in onDestroy.
        getActivity().registerReceiver(broadcastReceiver, intentFilter); // 注册广播接收者
        initViews();

        initData();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDatas();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration made in onCreateView on the same activity.
        getActivity().unregisterReceiver(broadcastReceiver); // 取消广播接收者
    }


    public void initViews() {
        iponeTV = view.findViewById(R.id.iponeTV);
        newpassword = view.findViewById(R.id.newpassword);
        againpassword = view.findViewById(R.id.againpassword);
        next_oneBtn = view.findViewById(R.id.next_oneBtn);




        // The initial label uses UrlConfigs.Name; the broadcast receiver later replaces it with
        // UrlConfigs.account.
        iponeTV.setText("您正在找回的账户是："+UrlConfigs.Name);
    }



    public void loadDatas() {


    }


    private void initData() {

        next_oneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The account and SMS code come from static fields set by the earlier screens, not
                // from this fragment's widgets.
                String account = UrlConfigs.account;
                String SmgCode = UrlConfigs.SmgCode;
                String newpass = newpassword.getText().toString();
                String againpass = againpassword.getText().toString();

                // Checks run in order and stop at the first failure: empty, length outside 8 to 16
                // inclusive, Validator.ispass rejecting it, empty confirmation, then mismatch. For
                // example, "abc12" stops at the length check, while a 16-character password passes
                // it.
                if (TextUtils.isEmpty(newpass)) {
                    ToastUtil.showToast("请输入新密码");
                    return;
                } else if (newpass.length() < 8 || newpass.length() > 16) {
                    ToastUtil.showToast("密码长度必须为 8~16个字符");
                    return;
                } else if (!Validator.ispass(newpass)) {
                    ToastUtil.showToast("密码必须包含数字、字母、特殊字符中两种");
                    return;
                }else if (TextUtils.isEmpty(againpass)) {
                    ToastUtil.showToast("请再次输入新密码");
                    return;
                } else if (!newpass.equals(againpass)) {
                    ToastUtil.showToast("两次密码不一致");
                    return;
                }

                getChangePwd(account,SmgCode,newpass);

            }
        });

    }




    public void getChangePwd(String account,String SmgCode,String Pwd) {
        String url = "https://www.training.example/api/apptraining/ForgetToUpdatePwd?";
        Map<String, String> headsMap = new HashMap<>();
        headsMap.put("ASPXAUTH", "" + User.getInstance().getSign());

        final Map<String, String> map = new HashMap<>();
        // The server reads the short keys Ac, SmgCode and NewP; the password is sent exactly as
        // typed.
        map.put("Ac", account);
        map.put("SmgCode", SmgCode);
        map.put("NewP", Pwd);

        OkHttpUtil.Builder().build(this)
                .doPostAsync(
                        HttpInfo.Builder().setUrl(url)
                                .addHeads(headsMap)
                                .addParams(map)
                                .setRequestType(1)
                                .build(), new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                final HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                                // Type 401 shows the log-out dialog and type 1 is success. Any
                                // other type shows the server message as a toast when one is
                                // present.
                                if (401 == result.getType()) {

                                    DialogShowUtils.showLoginOutDialog(getActivity());

                                } else {

                                    if (result.getType() == 1) {//成功

                                        ToastUtil.showToast("修改成功");
                                        // The user singleton is reset before LoginActivity starts.
                                        // Finishing the host activity removes the recovery screens
                                        // from the back stack.
                                        User.getInstance().reset();
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);

                                        startActivity(intent);

                                        getActivity().finish();


                                    } else//失败
                                        if (result != null && result.getMessage() != null) {

                                            String message = result.getMessage();

                                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();


                                        }
                                }

                            }

                            // Network failures produce no message and no log here.
                            @Override
                            public void onFailure(HttpInfo info) throws IOException {

                            }
                        });
    }


    /**
     * Toggles between a list and its empty-state image. Size 0 hides the RecyclerView and shows
     * the image; any other size, negatives included, shows the list and hides the image.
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


}
