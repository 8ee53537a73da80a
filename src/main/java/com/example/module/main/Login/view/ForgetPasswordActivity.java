/*
 * Runs password recovery as three pages in a pager. The first two steps move forward only through
 * their next-button listeners, which set the pager's current item. All three fragments are built
 * up front in a fixed array, and the adapter returns them by index, so each position maps to the
 * same instance. The back control closes the whole flow from any step.
 */
package com.example.module.main.Login.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.widget.NoScrollViewPager;
import com.example.module.main.R;
import com.example.module.main.fragment.ConfirmAccountFragment;
import com.example.module.main.fragment.ResetPasswordFragment;
import com.example.module.main.fragment.VerificationCodeFragment;

/**
 * 找回密码：确认账号、短信验证、重设密码三步
 */
public class ForgetPasswordActivity extends BaseActivity {
    private NoScrollViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        findViewById(R.id.forget_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Step at index 0; its next callback moves the pager to index 1.
        ConfirmAccountFragment confirmAccount = new ConfirmAccountFragment();
        confirmAccount.setOnNextButtonClickListener(new ConfirmAccountFragment.onNextButtonClickListener() {
            @Override
            public void nextButtonClick() {
                // viewPager is assigned further down, but this runs only on a click after onCreate
                // returns, so the field is set by then.
                viewPager.setCurrentItem(1);
            }
        });
        VerificationCodeFragment verificationCode = new VerificationCodeFragment();
        verificationCode.setOnNextButtonClickListener(new VerificationCodeFragment.onNextButtonClickListener() {
            @Override
            public void nextButtonClick() {
                viewPager.setCurrentItem(2);
            }
        });
        // The order in this array defines pager indices 0, 1 and 2, which the next listeners above
        // target.
        final Fragment[] steps = {confirmAccount, verificationCode, new ResetPasswordFragment()};
        viewPager = findViewById(R.id.forget_view_pager);
        // 三步同时创建，后两步的广播接收者在前一步发广播前已注册
        viewPager.setOffscreenPageLimit(steps.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem hands back the prebuilt instances, so the listeners registered above
                // belong to the fragments created here.
                return steps[position];
            }

            @Override
            public int getCount() {
                return steps.length;
            }
        });
    }
}
