/*
 * These Robolectric tests cover the main module's account flows: loading user info at sign-in,
 * asking to log in again on an unknown token, the three-page forgot-password pager, the
 * version-update check, and notice pushes. Each test drives real activities, fragments and
 * services by clicking their views, then checks toasts, dialogs, started intents and the saved
 * User singleton. The field posted is shared with onUserInfo and is only filled while the test is
 * registered with the default EventBus. The forgot-password helpers forgetPassword, requestCode,
 * submitCode and newPassword must run in that order, because each one acts on the pager page the
 * previous one reached.
 */
package com.example.module.main;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.AppTest;
import com.example.module.common.Loading.TipDialog;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.bean.User;
import com.example.module.common.bean.UserInfo;
import com.example.module.main.Login.view.ForgetPasswordActivity;
import com.example.module.main.Login.view.LoginActivity;
import com.example.module.main.fragment.ConfirmAccountFragment;
import com.example.module.main.fragment.ResetPasswordFragment;
import com.example.module.main.fragment.VerificationCodeFragment;
import com.example.module.main.gtpush.PushIntentService;
import com.example.module.main.version.CheckVersion;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTest {
    /**
     * Stays null until a UserInfo event reaches onUserInfo, so the condition posted != null marks
     * the moment the main screen finished loading the profile.
     */
    private UserInfo posted;

    /**
     * EventBus calls this for each posted UserInfo, but only between register(this) and
     * unregister(this) in a test.
     */
    @Subscribe
    public void onUserInfo(UserInfo userInfo) {
        posted = userInfo;
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Casts to TextView, so an id naming another kind of view throws ClassCastException, and an id
     * absent from the dialog throws NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenLoadsTheUserInfo() throws Exception {
        // Registration comes before signIn so the UserInfo post made while the main screen loads
        // cannot be missed; the finally keeps a failed wait from leaving this instance subscribed
        // for later tests.
        EventBus.getDefault().register(this);
        try {
            signIn("lisi", "Study#2024");
            waitFor(() -> posted != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // These checks only pass if the User singleton already holds lisi's credits by the time
        // the UserInfo event arrives.
        assertEquals("30", User.getInstance().getTotalCredit());
        assertEquals("10", User.getInstance().getTrainningCredit());
    }

    @Test
    public void anUnknownTokenAsksToLogInAgainAndLoginReturnsToTheCaller() throws Exception {
        // A saved, logged-in user whose sign is one the server does not hold, so MainActivity
        // starts as signed in and its first request is refused.
        User user = User.getInstance();
        user.setSign("expired");
        user.setLogin(true);
        user.save();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.exitLogin), text(dialog, R.id.dialog_title_tv));

        // Confirming clears the login flag and starts LoginActivity for a result, with
        // login_callback true so a later login returns to this main screen instead of opening a
        // new one.
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        assertFalse(User.getInstance().isLogin());
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("login_callback", false));
    }

    /**
     * The forget-password screen is built from the intent the login screen started, so it receives
     * whatever extras that click put in it.
     */
    private ForgetPasswordActivity forgetPassword() {
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        loginActivity.findViewById(R.id.login_forget_tv).performClick();
        return Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(loginActivity).getNextStartedActivity()).setup().get();
    }

    /** The view of the forgot-password step of this class */
    private static View step(ForgetPasswordActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type the manager holds; that view
        // may still be null if the fragment has not created it. The AssertionError makes a step
        // that was never added fail the test with its type name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not added");
    }

    /**
     * Pages as these tests use them: 0 asks for the account, 1 for the SMS code, 2 for the new
     * password.
     */
    private static int page(ForgetPasswordActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.forget_view_pager)).getCurrentItem();
    }

    /** Submits the account on step 1 and asks for a code on step 2; returns the code the stand-in printed */
    private String requestCode(ForgetPasswordActivity activity, String account) throws Exception {
        // Entering a known account must move the pager to page 1, whose header then shows the
        // phone number tied to that account.
        View confirm = step(activity, ConfirmAccountFragment.class);
        ((EditText) confirm.findViewById(R.id.ID_number)).setText(account);
        confirm.findViewById(R.id.next_oneBtn).performClick();
        waitFor(() -> page(activity) == 1);
        View verify = step(activity, VerificationCodeFragment.class);
        assertEquals("手机号码：13800000001", ((TextView) verify.findViewById(R.id.numphon)).getText().toString());
        // System.out is swapped for a buffer during the click because the verification code is
        // only readable from what gets printed there; the finally restores the console even if the
        // wait fails.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            verify.findViewById(R.id.Codebt).performClick();
            waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(console);
        }
        // After a code is sent the code button stops taking clicks, so a second request cannot be
        // made straight away.
        assertFalse(verify.findViewById(R.id.Codebt).isClickable());
        // Takes the six digits after the phone number, e.g. a printed line ending in "13800000001:
        // verification code 482913" yields "482913"; find() fails the test when no such line was
        // printed.
        Matcher code = Pattern.compile("13800000001: verification code (\\d{6})").matcher(printed.toString("UTF-8"));
        assertTrue(code.find());
        return code.group(1);
    }

    /**
     * Fills the code field on page 1 and presses its next button; the result shows only as a toast
     * or a page change.
     */
    private static void submitCode(ForgetPasswordActivity activity, String code) {
        View verify = step(activity, VerificationCodeFragment.class);
        ((EditText) verify.findViewById(R.id.Code)).setText(code);
        verify.findViewById(R.id.next_oneBtn).performClick();
    }

    @Test
    public void forgotPasswordRefusesAnEmptyFieldAnUnknownAccountAndAWrongCode() throws Exception {
        ForgetPasswordActivity activity = forgetPassword();
        View confirm = step(activity, ConfirmAccountFragment.class);
        // An empty account field is refused first, then an unknown account; neither one leaves
        // page 0.
        confirm.findViewById(R.id.next_oneBtn).performClick();
        waitFor(() -> "请输入身份证号".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) confirm.findViewById(R.id.ID_number)).setText("nobody");
        confirm.findViewById(R.id.next_oneBtn).performClick();
        waitFor(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, page(activity));

        String code = requestCode(activity, "440100199001010011");
        // An empty code gives its own toast before any check against the sent code.
        submitCode(activity, "");
        waitFor(() -> "请输入验证码".equals(ShadowToast.getTextOfLatestToast()));
        // Picks a code that cannot match: a sent code of 000000 is answered with 111111, and any
        // other, e.g. 482913, with 000000.
        submitCode(activity, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, page(activity));
    }

    /**
     * Fills both password fields on page 2 and presses next; validation happens on that click.
     */
    private static void newPassword(ForgetPasswordActivity activity, String password, String again) {
        View reset = step(activity, ResetPasswordFragment.class);
        ((EditText) reset.findViewById(R.id.newpassword)).setText(password);
        ((EditText) reset.findViewById(R.id.againpassword)).setText(again);
        reset.findViewById(R.id.next_oneBtn).performClick();
    }

    @Test
    public void forgotPasswordSetsANewPassword() throws Exception {
        ForgetPasswordActivity activity = forgetPassword();
        submitCode(activity, requestCode(activity, "zhangsan"));
        waitFor(() -> page(activity) == 2);
        // Page 2 names the account being recovered, here the one entered on page 0.
        assertEquals("您正在找回的账户是：zhangsan", ((TextView) step(activity, ResetPasswordFragment.class).findViewById(R.id.iponeTV)).getText().toString());

        // Each refusal tests one rule in turn: "short1" has 6 characters, below 8; "onlyletters"
        // has 11 but only letters, one kind of the three; the third pair differs only in its last
        // digit.
        newPassword(activity, "short1", "short1");
        waitFor(() -> "密码长度必须为 8~16个字符".equals(ShadowToast.getTextOfLatestToast()));
        newPassword(activity, "onlyletters", "onlyletters");
        waitFor(() -> "密码必须包含数字、字母、特殊字符中两种".equals(ShadowToast.getTextOfLatestToast()));
        newPassword(activity, "NewPass2025", "NewPass2024");
        waitFor(() -> "两次密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        newPassword(activity, "NewPass2025", "NewPass2025");
        // A valid pair starts LoginActivity and finishes the forget-password screen.
        assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The old password is now refused and the new one opens the main screen, so the change
        // reached the server.
        login("zhangsan", "Train@2024", null);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login("zhangsan", "NewPass2025", null);
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    private TipDialog updateDialog() throws Exception {
        // Both checks are needed: the latest dialog may be some other kind, or a TipDialog already
        // dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        return (TipDialog) ShadowDialog.getLatestDialog();
    }

    private void installedVersion(String name) {
        // Changes the package info Robolectric keeps for this app, so the update check compares
        // the offered version with this name.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = name;
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        // Storage permissions are granted first so the download can write the APK without a
        // permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installedVersion("1.9"); // the stand-in offers 1.10
        // The offer is only shown if "1.10" counts as newer than "1.9", which a plain string
        // comparison would not give.
        MainActivity main = signIn("zhangsan", "Train@2024");
        TipDialog dialog = updateDialog();
        assertEquals("有新版本啦", text(dialog, R.id.tv_title));
        // The update action sits on tv_no, and after it is clicked the same dialog reuses tv_yes
        // for installing.
        assertEquals("更新", text(dialog, R.id.tv_no));

        dialog.findViewById(R.id.tv_no).performClick();
        waitFor(() -> dialog.isShowing() && "安装".equals(text(dialog, R.id.tv_yes)));
        // The download must have left a non-empty file at Constants.APK_SAVE_PATH before install
        // is offered.
        File apk = new File(Constants.APK_SAVE_PATH);
        assertTrue(apk.length() > 0);
        dialog.findViewById(R.id.tv_yes).performClick();
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer through a content URI, not a file URI.
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void theSameVersionShowsNothing() throws Exception {
        installedVersion("1.10");
        EventBus.getDefault().register(this);
        try {
            signIn("zhangsan", "Train@2024");
            waitFor(() -> posted != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // the update file is read on its own thread: give it time to answer
        long end = System.currentTimeMillis() + 1500;
        // Runs for about 1.5 s, idling the main looper every 50 ms so that any answer the update
        // thread posts is handled before the check; only a dialog shown within that window is
        // seen.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // An installed 1.10 against an offered 1.10 shows no update dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TipDialog);
    }

    @Test
    public void anUpdateFileOfSeveralChunksOffersItsNewerVersion() throws Exception {
        installedVersion("1.9");
        // Sixty note lines come to 1610 bytes (ten lines of 26 bytes and fifty of 27), and with
        // the 36-byte version and URL prefix the file holds 1646 bytes.
        StringBuilder notes = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            notes.append(i).append(". fixes and improvements\n");
        }
        File file = new File(app().getCacheDir(), "androidupdate_new.ini");
        // The update file is semicolon-separated: version, APK URL, then the release notes.
        Files.write(file.toPath(), ("1.10;https://update.example/app.apk;" + notes).getBytes("UTF-8"));
        // down_file is called directly with a file: URI, skipping the network, and "/sdcard/" as
        // its second argument.
        new CheckVersion(app()).down_file(file.toURI().toString(), "/sdcard/");
        // Idling the main looper runs whatever down_file posted there before the preferences are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // A newer version is recorded in the "share" preferences as the VersionUpdate flag, the
        // version name and the APK URL.
        SharedPreferences share = app().getSharedPreferences("share", 0);
        assertTrue(share.getBoolean("VersionUpdate", false));
        assertEquals("1.10", share.getString("ver", ""));
        assertEquals("https://update.example/app.apk", share.getString("apkURL", ""));
    }

    /**
     * Hands the payload to PushManager.transmit, checks that PushIntentService is the service
     * started for it, then builds that service and runs one start command so the payload is
     * handled before the method returns.
     */
    private void push(String payload) {
        PushManager.getInstance().transmit(app(), payload);
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(PushIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PushIntentService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void aNoticePushOpensTheNoticeAndAskForLoginWhenSignedOut() throws Exception {
        signIn("zhangsan", "Train@2024");
        // A Notice push while signed in opens WebActivity with a URL ending in the notice id, here
        // 7, and the push's title.
        push("{\"Type\":\"Notice\",\"Id\":7,\"Title\":\"放假通知\"}");
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL").endsWith("GetNoticeInfoContent?id=7"));
        assertEquals("放假通知", web.getStringExtra("Title"));

        // After reset the same kind of push opens the login screen instead of the notice.
        User.getInstance().reset();
        push("{\"Type\":\"Notice\",\"Id\":8,\"Title\":\"考试通知\"}");
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
