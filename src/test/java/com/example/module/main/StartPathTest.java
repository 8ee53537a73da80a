/*
 * These tests follow the start path: the first-run consent dialog with its privacy link, agreeing
 * or refusing, login form checks, a login that is saved so a restart skips the login screen, a
 * login that returns its result to a caller, and the ARouter route to login. Each test builds the
 * activities with Robolectric and checks dialogs, toasts, started intents, preferences and the
 * User singleton.
 */
package com.example.module.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.AppTest;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.bean.User;
import com.example.module.main.Login.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartPathTest extends AppTest {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstRunAsksConsentAndAgreeGoesToLoginAfterTheDelay() throws Exception {
        // On a first run the readPermissis preference is unset, so the consent dialog is already
        // showing once setup returns.
        Activity activity = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView content = dialog.findViewById(R.id.tv_content);
        // The consent text carries clickable spans; the first one opens the privacy-policy page in
        // WebActivity.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("Title"));

        dialog.findViewById(R.id.tv_yes).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing starts nothing at once; LoginActivity only appears later, after the launch
        // delay.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
        // Consent is stored as readPermissis in the package-named "_preference" file, which is
        // what lets a later launch skip the dialog.
        assertTrue(app().getSharedPreferences(app().getPackageName() + "_preference", 0).getBoolean("readPermissis", false));
    }

    @Test
    public void disagreeClosesTheApp() {
        Activity activity = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        // Refusing consent finishes the launch activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        // A non-empty password isolates the empty-account check; the next call isolates the empty
        // password.
        login("", "x", null);
        waitFor(() -> "请输入账号".equals(ShadowToast.getTextOfLatestToast()));
        login("zhangsan", "", null);
        waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivity activity = login("zhangsan", "wrong", null);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the login screen open and leaves the user signed out.
        assertFalse(activity.isFinishing());
        assertFalse(User.getInstance().isLogin());
    }

    @Test
    public void loginOpensTheMainScreenAndARestartSkipsLogin() throws Exception {
        LoginActivity activity = login("zhangsan", "Train@2024", null);
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // User.load reads the saved user back, proving the login was persisted with the display
        // name.
        User.load(app());
        assertTrue(User.getInstance().isLogin());
        assertEquals("张三", User.getInstance().getUsername());
        // commit writes synchronously, so the consent flag is stored before the new
        // LaunchingActivity reads it.
        app().getSharedPreferences(app().getPackageName() + "_preference", 0).edit().putBoolean("readPermissis", true).commit();
        Robolectric.buildActivity(LaunchingActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void loginWithCallbackReturnsItsResult() throws Exception {
        // With login_callback set, a successful login finishes with RESULT_OK and starts no main
        // screen.
        LoginActivity activity = login("lisi", "Study#2024", new Intent().putExtra("login_callback", true));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void routeOpensTheLoginScreen() {
        // The route path resolves to LoginActivity through ARouter, without naming the class.
        ARouter.getInstance().build("/main/LoginActivity").navigation();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }
}
