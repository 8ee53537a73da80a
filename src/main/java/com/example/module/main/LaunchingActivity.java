/*
 * Splash screen that requires the privacy consent dialog to be accepted once before moving on.
 * Acceptance is stored as the "readPermissis" flag in a shared-preferences file. When the flag is
 * set, either already at startup or after tapping agree, a Timer fires after 3 seconds and opens
 * MainActivity or LoginActivity depending on login state, then finishes this screen. Declining
 * closes the screen without storing anything. onDestroy cancels the timer and dismisses the
 * dialog.
 */
package com.example.module.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.module.common.Loading.TipDialog;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.bean.User;
import com.example.module.main.Login.view.LoginActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 启屏页
 */
public class LaunchingActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int LOGIN_REDIRECT_OUTSIDE = 500;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private boolean readPermissis = false;
    private TipDialog tipDialog;
    Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_welcome);

        //沉浸式状态栏
        ImmersionBar.with(this).statusBarColor(R.color.white).init();

        // This activity is the dialog's click listener, so the agree and decline buttons are
        // routed to onClick by their view ids.
        TipDialog.Builder builder = new TipDialog.Builder(this)
                .setClickListener(this)
                .setCancelOutside(false)
                .setStrTitle("温馨提示")
                .setStrYes("同意并继续")
                .setStrNo("不同意");
        tipDialog = builder.create();
        tipDialog.getTv_no().setTextColor(Color.parseColor("#999999"));

        setTextHighLightWithClick(tipDialog.getTv_content(), "欢迎使用示例培训平台！示例培训平台非常重视您的隐私和个人信息保护。" +
                        "在您使用示例培训平台前，请认真阅读《隐私政策》，您同意并接受全部条款后方可开始使用示例培训平台。"
                , "《隐私政策》", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(LaunchingActivity.this, WebActivity.class)
                                .putExtra("URL", "http://updates.vendor.example:8080/update/monotouch/client/privacyPolicyApp.html")
                                .putExtra("Title", "隐私政策"));
                    }
                });


        // The preference file name is derived from the package name. The flag read here is written
        // only in onClick.
        sharedPreferences = getSharedPreferences(getPackageName() + "_preference", MODE_MULTI_PROCESS);
        editor = sharedPreferences.edit();
        readPermissis = sharedPreferences.getBoolean("readPermissis", false);

        // Exactly one path schedules the task. Once scheduled, it runs 3000 ms later unless
        // onDestroy cancels the timer first.
        if (readPermissis) {
            timer = new Timer();
            timer.schedule(task, 3000);
        } else {
            tipDialog.show();
        }
    }

    /**
     * The keyword is compiled as a regular expression, so any regex metacharacters in it act as
     * pattern syntax. LinkMovementMethod is what lets a ClickableSpan receive taps, and a
     * highlight color of 0 suppresses the pressed highlight.
     */
    public static void setTextHighLightWithClick(TextView tv, String text, String keyword, final View.OnClickListener onClickListener) {
        tv.setClickable(true);
        tv.setHighlightColor(0);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString s = new SpannableString(text);

        Pattern p = Pattern.compile(keyword);
        Matcher m = p.matcher(s);
        // Every occurrence of the keyword gets its own span, and each span calls the same
        // listener.
        while (m.find()) {
            int start = m.start();
            int end = m.end();

            //设置部分文字点击事件
            ClickableSpan clickableSpan = new MyClickSpan(onClickListener);
            s.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setGravity(Gravity.TOP | Gravity.LEFT);
        tv.setText(s);
    }


    /**
     * run executes on the Timer's background thread. Because a TimerTask may be scheduled only
     * once, this single instance is scheduled either from onCreate or from onClick, never both.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (User.getInstance().isLogin()) {  //表示已经登录
                Intent intent = new Intent(LaunchingActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(LaunchingActivity.this, LoginActivity.class);
                startActivity(intent);
            }
            finish();
        }
    };

    //退出的时候取消定时器
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when the dialog was shown and never accepted.
        if (timer != null) {
            timer.cancel();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_yes) {
            tipDialog.dismiss();
            // commit writes the flag synchronously, so it is stored before navigation starts.
            editor.putBoolean("readPermissis", true);
            editor.commit();
            timer = new Timer();
            timer.schedule(task, 3000);

        } else if (view.getId() == R.id.tv_no) {
            // The flag stays unset, so the dialog appears again on the next launch.
            tipDialog.dismiss();
            finish();
        }
    }
}
