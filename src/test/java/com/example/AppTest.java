package com.example;

import android.Manifest;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.home.activity.ScsnnerQrActivity;
import com.example.module.main.Login.view.LoginActivity;
import com.example.module.main.MainActivity;
import com.example.module.main.R;
import com.example.stub.StubServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stand-in server, with the app's setting pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0, "stubs/data.json");
        server.start();
        System.setProperty(OkHttpUtil.SERVER_PROPERTY, server.url());
        RouteMeta lost = RouteMeta.build(RouteType.PROVIDER, LostRoutes.class, "/test/lost", "test", -1, Integer.MIN_VALUE);
        warehouse("routes").put(lost.getPath(), lost);
        warehouse("providersIndex").put(DegradeService.class.getName(), lost);
        LostRoutes.LOST.clear();
    }

    /** Screens of modules not in the app yet: ARouter hands their routes to its DegradeService. */
    public static class LostRoutes implements DegradeService {
        static final List<Postcard> LOST = new ArrayList<>();

        @Override
        public void onLost(Context context, Postcard postcard) {
            LOST.add(postcard);
        }

        @Override
        public void init(Context context) {
        }
    }

    /** The COURSE_ID of the course screen the app opened next, whether that screen's module is in the app yet or not */
    protected static String openedCourseId() throws Exception {
        Object[] id = new Object[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                id[0] = next.getExtras().get("COURSE_ID");
            } else if (!LostRoutes.LOST.isEmpty()) {
                id[0] = LostRoutes.LOST.remove(0).getExtras().get("COURSE_ID");
            }
            return id[0] != null;
        });
        return String.valueOf(id[0]);
    }

    /** The next route that ARouter could not find */
    protected static Postcard lostRoute() throws Exception {
        waitFor(() -> !LostRoutes.LOST.isEmpty());
        return LostRoutes.LOST.remove(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, RouteMeta> warehouse(String name) throws Exception {
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name);
        field.setAccessible(true);
        return (Map<String, RouteMeta>) field.get(null);
    }

    /** Points the app's setting at a port where nothing listens, so its requests fail as on a lost network, until {@link #reconnect()} */
    protected static void disconnect() {
        System.setProperty(OkHttpUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
    }

    protected void reconnect() {
        System.setProperty(OkHttpUtil.SERVER_PROPERTY, server.url());
    }

    /** Loads more while the network is lost, then loads more again once it is back */
    protected void loadMoreAfterAFailure(SmartRefreshLayout refresh) throws Exception {
        settle(refresh);
        disconnect();
        int toasts = ShadowToast.shownToastCount();
        refresh.autoLoadMore();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        settle(refresh);
        reconnect();
        refresh.autoLoadMore();
    }

    /** ARouter, the login-expired dialog and FileProvider (its roots in this test's storage) keep their state in statics, which outlive the test's application. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        setStatic(AlertDialogUtils.class, "is401DialogShow", false);
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        setStatic(ARouter.class, "hasInit", false);
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Fills and submits the login screen */
    protected static LoginActivity login(String account, String password, Intent intent) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.login_account_et)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password_et)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    /** The next activity the app starts */
    protected static Intent waitForStart() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Rows in the list with this id */
    protected static int count(Activity activity, int recyclerView) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(recyclerView)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    protected static View row(RecyclerView list, int position) {
        return row(list, list.getAdapter(), position);
    }

    /** A row of the list, built and bound as the list does, e.g. to tap it */
    @SuppressWarnings("unchecked")
    protected static View row(ViewGroup list, RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The next activity the app starts, which must be of this type */
    protected static Intent started(Class<? extends Activity> type) throws Exception {
        Intent intent = waitForStart();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until what the screen is loading has finished: no request on its way, each answer handed on, each refresh layout in it idle */
    protected static void settle(View screen) throws Exception {
        Field client = OkHttpUtil.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && idle(screen));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean idle(View view) {
        if (view instanceof RefreshLayout && ((RefreshLayout) view).getState() != RefreshState.None) {
            return false;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!idle(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in on the login screen and opens the main screen it leads to */
    protected static MainActivity signIn(String account, String password) throws Exception {
        login(account, password, null);
        return Robolectric.buildActivity(MainActivity.class, waitForStart()).setup().get();
    }

    /** Lays the view out at a phone's width and a tall height, so that a list binds all its rows */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    /** Taps the tree's row as a user does, on the laid-out list */
    protected static void tapTreeRow(RecyclerView tree, int position) throws Exception {
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() > position);
        layOut(tree);
        tree.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the main screen's tab with this title and returns the view of its page, of this type, once shown */
    protected static View showTab(MainActivity main, String title, Class<? extends Fragment> page) throws Exception {
        ViewGroup tabBar = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            if (title.equals(((TextView) tabBar.getChildAt(i)).getText().toString())) {
                tabBar.getChildAt(i).performClick();
            }
        }
        return shownPage(main, page);
    }

    /** The view of the main screen's page of this type, once it is shown */
    protected static View shownPage(MainActivity main, Class<? extends Fragment> page) throws Exception {
        View[] view = new View[1];
        waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.isVisible()) {
                    view[0] = fragment.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** Waits for the login-expired dialog that asks to log in again */
    protected static void waitForReloginDialog() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView title = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_title_tv);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exitLogin), title.getText().toString());
    }

    /** NV21 preview frame that shows a QR code of this text */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /** Taps the host's scan icon, takes the location fix, and shows the camera this QR text (null: backs out) */
    protected static void scan(Activity main, int icon, String text) throws Exception {
        main.findViewById(icon).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (request[0] = shadowOf(main).getNextStartedActivityForResult()) != null && request[0].requestCode == 100);
        ScsnnerQrActivity scanner = Robolectric.buildActivity(ScsnnerQrActivity.class, request[0].intent).setup().get();
        if (text == null) {
            scanner.onBackPressed();
        } else {
            Field field = ScsnnerQrActivity.class.getDeclaredField("camera");
            field.setAccessible(true);
            Camera camera = (Camera) field.get(scanner);
            Camera.Size size = camera.getParameters().getPreviewSize();
            shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
        }
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(request[0].intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Grants location and camera, and gives the device a network location fix */
    protected static void giveLocationFix(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.84);
        fix.setLongitude(113.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 20 s");
            }
            Thread.sleep(20);
        }
    }
}
