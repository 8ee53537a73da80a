package com.example.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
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
 * name, for a screen without a route).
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
