/*
 * Login screen that checks the two inputs locally, posts them asynchronously, and on a success
 * response stores the returned profile in the User singleton before leaving. The button is
 * disabled while a request is in flight and re-enabled on either outcome, which blocks double
 * submits. The callback flag in the launching intent decides whether it returns RESULT_OK to the
 * caller or opens the main screen; either way it finishes itself. The forget link opens the
 * recovery flow.
 */
package com.example.module.main.Login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.utils.ToastUtils;
import com.example.module.main.Constants;
import com.example.module.main.MainActivity;
import com.example.module.main.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页。extra "login_callback" 为 true 时，登录成功后返回结果给调用方，不再打开主页
 */
@Route(path = "/main/LoginActivity")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText accountEt;
    private EditText passwordEt;
    private Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEt = findViewById(R.id.login_account_et);
        passwordEt = findViewById(R.id.login_password_et);
        loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        findViewById(R.id.login_forget_tv).setOnClickListener(this);
        // Prefills the account saved by an earlier login; a null account leaves the field empty.
        String account = User.getInstance().getUserAccount();
        if (account != null) {
            accountEt.setText(account);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            login();
        } else if (v.getId() == R.id.login_forget_tv) {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        }
    }

    private void login() {
        // Only the account is trimmed; the password is sent exactly as typed, so surrounding
        // spaces count.
        final String account = accountEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        // The checks run in order, so with both fields blank only the account prompt shows.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShortToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }
        // Disabled here and re-enabled as the first step of both callbacks.
        loginBtn.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("Account", account);
        params.put("Password", password);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(Constants.LOGIN).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                // Re-enabled before parsing, so a malformed body that makes the JSONObject
                // constructor throw still leaves the button usable.
                loginBtn.setEnabled(true);
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                // Type 1 is the only success value; anything else, including a missing Type
                // (optInt gives 0), shows the server Message.
                if (jsonObject.optInt("Type") != 1) {
                    ToastUtils.showShortToast(jsonObject.optString("Message"));
                    return;
                }
                // getJSONObject throws if Data is absent, unlike the opt calls below, which fall
                // back to a default instead of throwing.
                JSONObject data = jsonObject.getJSONObject("Data");
                User user = User.getInstance();
                user.setSign(data.optString("Sign"));
                user.setUserId(data.optString("UserId"));
                user.setUsername(data.optString("Username"));
                // Falls back to the typed account when the response omits UserAccount, so the next
                // launch can still prefill the field.
                user.setUserAccount(data.optString("UserAccount", account));
                user.setTotalCredit(data.optString("TotalCredit"));
                user.setTrainningCredit(data.optString("TrainningCredit"));
                user.setLogin(true);
                // save() comes last so it captures every field set above, including the login
                // flag.
                user.save();
                // Defaults to false: without the extra, a normal login opens MainActivity.
                if (getIntent().getBooleanExtra("login_callback", false)) {
                    setResult(RESULT_OK);
                } else {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                // Finishing in both branches removes the login screen from the back stack.
                finish();
            }

            @Override
            public void onFailure(HttpInfo info) {
                loginBtn.setEnabled(true);
                // Covers transport failures only; server-side rejections arrive in onSuccess with
                // a Type other than 1.
                ToastUtils.showShortToast("登录失败，请检查网络");
            }
        });
    }
}
