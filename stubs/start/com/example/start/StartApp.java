package com.example.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.main.LaunchingActivity;
import com.example.module.main.MainActivity;
import com.example.module.main.R;
import com.example.stub.StubServer;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: Robolectric is the host that runs the app here. It starts the
 * stand-in server, points the app's setting at it, launches the manifest's launcher activity, lets
 * the looper and timers run, follows each screen the app opens, then writes a PNG screenshot of the
 * screen it reached and prints the texts on it. Run by the README's start command.
 * Options (-D): start.seconds (how long to run, default 8), start.consent=agree (taps 同意并继续),
 * start.account and start.password (signs in on the login screen), start.png (the screenshot file),
 * start.tab (the main screen's tab to show, from 0), start.route (an ARouter path to open from the main
 * screen) with start.extra.NAME=int:1, string:text or boolean:true for its extras, start.activity (a screen's class
 * name, for a screen without a route), start.avatar=camera or gallery (on the me tab,
 * changes the avatar: taps it and the popup's entry, and answers the camera or gallery and the crop with a picture).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(Integer.getInteger("stub.port", 0), "stubs/data.json");
        server.start();
        System.setProperty(OkHttpUtil.SERVER_PROPERTY, server.url());
        System.out.println("Stand-in server on " + server.url());

        // The decoder is a device: each video the stand-in names runs ten minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 200));
        Activity activity = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
        boolean signedIn = false;
        boolean routed = false;
        boolean avatarAsked = false;
        if (System.getProperty("start.avatar") != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 8);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (activity instanceof LaunchingActivity && dialog != null && dialog.isShowing()
                    && "agree".equals(System.getProperty("start.consent"))) {
                dialog.findViewById(R.id.tv_yes).performClick();
            }
            EditText account = activity.findViewById(R.id.login_account_et);
            if (account != null && !signedIn && System.getProperty("start.account") != null) {
                account.setText(System.getProperty("start.account"));
                ((EditText) activity.findViewById(R.id.login_password_et)).setText(System.getProperty("start.password", ""));
                activity.findViewById(R.id.login_btn).performClick();
                signedIn = true;
            }
            View avatar = activity.findViewById(R.id.myAvatarIv);
            if (avatar != null && avatar.isShown() && !avatarAsked && System.getProperty("start.avatar") != null
                    && ((TextView) activity.findViewById(R.id.personalUserNameTv)).length() > 0) {
                avatarAsked = true;
                avatar.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                menu.findViewById("gallery".equals(System.getProperty("start.avatar")) ? R.id.second : R.id.first).performClick();
            }
            if (activity instanceof MainActivity && !routed) {
                routed = true;
                if (System.getProperty("start.tab") != null) {
                    ((ViewGroup) activity.findViewById(R.id.main_tab_bar)).getChildAt(Integer.getInteger("start.tab")).performClick();
                }
                if (System.getProperty("start.route") != null) {
                    route(activity, System.getProperty("start.route"));
                }
                if (System.getProperty("start.activity") != null) {
                    activity.startActivity(new Intent(activity, Class.forName(System.getProperty("start.activity"))));
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && answerPicture(activity, next)) {
                next = null;
            }
            if (next != null) {
                System.out.println("Opens " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        printTexts(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            System.out.println("Dialog:");
            printTexts(dialogView);
        }
        String file = System.getProperty("start.png", "target/start.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        server.stop();
    }

    /**
     * The camera, the gallery and uCrop's crop screen are devices or native code that this host cannot run: the start plays their
     * part and answers each with a picture it makes, where the app asked for it (the camera's file, which the app's file provider
     * names under shundeganbu/ of the external storage; the crop's output). False for any other screen.
     */
    private static boolean answerPicture(Activity activity, Intent intent) throws IOException {
        Intent data = new Intent();
        File file;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            Uri shot = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            file = new File(Environment.getExternalStorageDirectory(), "shundeganbu/" + shot.getLastPathSegment());
        } else if (Intent.ACTION_PICK.equals(intent.getAction())) {
            file = new File(activity.getCacheDir(), "picked.png");
            data.setData(Uri.fromFile(file));
        } else if (intent.getComponent() != null && UCropActivity.class.getName().equals(intent.getComponent().getClassName())) {
            Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            file = new File(output.getPath());
            data.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
        } else {
            return false;
        }
        System.out.println("Answers " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction()) + " with a picture");
        Bitmap picture = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 136, 229));
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, data);
        return true;
    }

    /** Opens an ARouter path with the start.extra.* options as extras */
    private static void route(Activity from, String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        for (String key : System.getProperties().stringPropertyNames()) {
            if (!key.startsWith("start.extra.")) {
                continue;
            }
            String name = key.substring("start.extra.".length());
            String[] value = System.getProperty(key).split(":", 2);
            if ("int".equals(value[0])) {
                postcard.withInt(name, Integer.parseInt(value[1]));
            } else if ("boolean".equals(value[0])) {
                postcard.withBoolean(name, Boolean.parseBoolean(value[1]));
            } else {
                postcard.withString(name, value[1]);
            }
        }
        postcard.navigation(from);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
