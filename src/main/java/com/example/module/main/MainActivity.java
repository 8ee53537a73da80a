package com.example.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.User;
import com.example.module.common.bean.UserInfo;
import com.example.module.common.event.EventChangeFragmnet;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.courses.StudyFragment;
import com.example.module.home.HomeFragment;
import com.example.module.main.gtpush.PushIntentService;
import com.example.module.main.presenter.LoginByScanCodePresenter;
import com.example.module.main.presenter.MainCommonCallBack;
import com.example.module.main.presenter.UserInfoPresenter;
import com.example.module.main.version.CheckVersionone;
import com.example.module.trainclass.PxbFragment;
import com.example.module_article.NoticeFragment;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * 主页：底部标签切换各模块的页面
 */
public class MainActivity extends BaseActivity implements MainCommonCallBack.UserInfoInterface {
    private static final int REQUEST_LOGIN = 101;
    private static final int REQUEST_SCAN_CODE = 100;

    /** 标签页的位置 -> 页面：0 首页，1 学习，2 培训班，3 通知，4 我的 */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private final SparseArray<TextView> tabs = new SparseArray<>();
    private LinearLayout tabBar;
    private int current = -1;
    private UserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = findViewById(R.id.main_tab_bar);
        addTab(0, "首页", HomeFragment.newInstance());
        addTab(1, "学习", StudyFragment.newInstance());
        addTab(2, "培训班", PxbFragment.newInstance());
        addTab(3, "通知", NoticeFragment.newInstance());
        selectTab(0);
        userInfoPresenter = new UserInfoPresenter(this, this);
        userInfoPresenter.GetUserInfo();
        new CheckVersionone(this).startCheck();
        PushManager.getInstance().initialize(getApplicationContext());
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 其他页面请求切换标签页，如首页“更多课程”切到学习页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventChangeFragmnet event) {
        if (fragments.get(event.getPosition()) != null) {
            selectTab(event.getPosition());
        }
    }

    @Override
    public void onGetUserInfoSuc(UserInfo userInfo) {
        User.getInstance().setTotalCredit(userInfo.getTotalCredit());
        User.getInstance().setTrainningCredit(userInfo.getTrainningCredit());
        User.getInstance().save();
        EventBus.getDefault().post(userInfo);
    }

    @Override
    public void onGetUserInfoFail(int type, String message) {
        if (type == 401) {
            AlertDialogUtils.show401Dialog(null, this, true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void onGetUserInfoError(String msg) {
        ToastUtils.showShortToast("获取用户信息失败");
    }

    /** 登录失效后重新登录回来，再取一次用户信息；首页扫码回来，处理二维码 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            userInfoPresenter.GetUserInfo();
        } else if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_OK && data != null) {
            onScanResult(data);
        }
    }

    /**
     * 培训班签到码为 JSON，如 {"TrainingId":12,"SignType":"Sign"}，用扫码前的定位签到；
     * 其余二维码为网页端登录的 token
     */
    private void onScanResult(Intent data) {
        int type = data.getIntExtra("result_type", 0);
        String text = data.getStringExtra("result_string");
        if (type == 1 && text != null) {
            LoginByScanCodePresenter presenter = new LoginByScanCodePresenter(this);
            JSONObject sign = trainingSign(text);
            if (sign != null) {
                presenter.onMainSign(sign.optInt("TrainingId"), sign.optString("SignType"),
                        Double.parseDouble(data.getStringExtra("longitude")), Double.parseDouble(data.getStringExtra("latitude")),
                        data.getStringExtra("address"));
            } else {
                presenter.LoginByScan(text);
            }
        } else if (type == 0) {
            ToastUtils.showShortToast("解析二维码失败,请扫描正确的二维码");
        }
    }

    /** 含 TrainingId 的 JSON 对象为签到码，否则返回 null */
    private static JSONObject trainingSign(String text) {
        try {
            JSONObject json = new JSONObject(text);
            return json.has("TrainingId") ? json : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private void addTab(final int position, String title, Fragment fragment) {
        fragments.put(position, fragment);
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_text));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position);
            }
        });
        tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tabs.put(position, tab);
    }

    /** 显示第 position 个页面，隐藏当前页面 */
    private void selectTab(int position) {
        if (position == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments.get(current));
            tabs.get(current).setSelected(false);
        }
        Fragment fragment = fragments.get(position);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        transaction.commit();
        tabs.get(position).setSelected(true);
        current = position;
    }
}
